/*
 * Request bean for the service code set in its constructor, carrying a service version, a platform
 * number and a URL. Each public field carries two encodings: a SerializeField index and a
 * ProtoBufferField tag one higher (index 0 is tag 1, index 2 is tag 3).
 */
package ctrip.android.pay.qrcode.scan.sender.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class GetAutherCodeRequest extends CtripBusinessBean implements Cloneable {
    @SerializeField(index = 0, length = 0, require = true, format = "", serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(tag = 1, type = Datatype.INT32, label = Label.OPTIONAL)
    public int serviceVersion = 0;
    @SerializeField(index = 1, length = 0, require = true, format = "1=IOS_Native", serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(tag = 2, type = Datatype.INT32, label = Label.OPTIONAL)
    public int platform = 0;
    @SerializeField(index = 2, length = 0, require = true, format = "", serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = Datatype.STRING, label = Label.OPTIONAL)
    public String url = "";
    
    public GetAutherCodeRequest() {
    	realServiceCode = "31001502";
	}

	/**
	 * Copies the object through super.clone(). No field needs a further copy, since all are ints
	 * or immutable strings. On any exception it prints the stack trace and returns null, so a
	 * failed clone reaches the caller as null rather than as a thrown exception.
	 */
	@Override
    public GetAutherCodeRequest clone() {
        try{
            GetAutherCodeRequest cloneObj = (GetAutherCodeRequest)super.clone();
            return cloneObj;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
