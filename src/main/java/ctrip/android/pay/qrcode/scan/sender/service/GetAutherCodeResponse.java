/*
 * Response bean matching GetAutherCodeRequest, with the same service code. It holds a numeric
 * result, a sub code, debug and result messages, an authCode string and a respCode string. Until a
 * value is assigned, each field keeps its default of 0 or an empty string, never null. As in the
 * request, each SerializeField index maps to a ProtoBufferField tag one higher.
 */
package ctrip.android.pay.qrcode.scan.sender.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class GetAutherCodeResponse extends CtripBusinessBean implements Cloneable {
    
	/**
	 * Only result and resultMessage are marked require = true. The other four strings are optional
	 * in the SerializeField encoding, and every ProtoBufferField here is labelled OPTIONAL.
	 */
	@SerializeField(index = 0, length = 0, require = true, format = "", serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(tag = 1, type = Datatype.INT32, label = Label.OPTIONAL)
    public int result = 0;
	@SerializeField(index = 1, length = 0, require = false, format = "", serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = Datatype.STRING, label = Label.OPTIONAL)
    public String subCode = "";
	@SerializeField(index = 2, length = 0, require = false, format = "", serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = Datatype.STRING, label = Label.OPTIONAL)
    public String debugMessage = "";
    @SerializeField(index = 3, length = 0, require = true, format = "", serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 4, type = Datatype.STRING, label = Label.OPTIONAL)
    public String resultMessage = "";
    @SerializeField(index = 4, length = 0, require = false, format = "", serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 5, type = Datatype.STRING, label = Label.OPTIONAL)
    public String authCode = "";
    @SerializeField(index = 5, length = 0, require = false, format = "", serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 6, type = Datatype.STRING, label = Label.OPTIONAL)
    public String respCode = "";
    
    /**
     * Sets the inherited realServiceCode to the same value that GetAutherCodeRequest sets.
     */
    public GetAutherCodeResponse() {
    	realServiceCode = "31001502";
    }
    
    
	/**
	 * Follows the request's pattern: super.clone() alone is enough for int and String fields. Any
	 * exception yields null after its stack trace is printed.
	 */
	@Override
    public GetAutherCodeResponse clone() {
        try{
        	GetAutherCodeResponse cloneObj = (GetAutherCodeResponse)super.clone();
            return cloneObj;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
