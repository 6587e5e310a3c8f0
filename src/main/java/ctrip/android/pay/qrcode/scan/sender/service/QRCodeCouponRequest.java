/*
 * Request bean for a coupon query, carrying version, platform, source, URL and a list of
 * QRCardInfoModel bank cards. The list is the one non-string, non-int field. Its clone therefore
 * does a second step after super.clone(): it gives the copy a list produced by
 * BusinessListUtil.cloneList instead of the reference the first step carried over.
 */
package ctrip.android.pay.qrcode.scan.sender.service;

import ctrip.android.pay.foundation.server.model.QRCardInfoModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;
import ctrip.business.util.BusinessListUtil;

import java.util.ArrayList;

public class QRCodeCouponRequest extends CtripBusinessBean implements Cloneable {

    @SerializeField(index = 0, length = 0, require = true, format = "", serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(tag = 1, type = Datatype.INT32, label = Label.OPTIONAL)
    public int serviceVersion = 0;
    /**
     * The format string lists platform codes 1 to 7, covering iOS, Android, hybrid, H5 and Windows
     * Phone variants. The field's default of 0 is not among them.
     */
    @SerializeField(index = 1, length = 0, require = true, format = "1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid", serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(tag = 2, type = Datatype.INT32, label = Label.OPTIONAL)
    public int platform = 0;
    @SerializeField(index = 2, length = 0, require = true, format = "", serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = Datatype.STRING, label = Label.OPTIONAL)
    public String source = "";
    @SerializeField(index = 3, length = 0, require = false, format = "", serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 4, type = Datatype.STRING, label = Label.OPTIONAL)
    public String url = "";
    /**
     * Serialized as a repeated MESSAGE under tag 5, one entry per element. The list starts empty
     * rather than null, so iterating it before any card is added visits zero elements.
     */
    @SerializeField(index = 4, length = 0, require = false, format = "", serverType = "QRCardInfo", type = SerializeType.List)
    @ProtoBufferField(tag = 5, type = Datatype.MESSAGE, label = Label.REPEATED)
    public ArrayList<QRCardInfoModel> bankCardList = new ArrayList<>();
    
    /**
     * Uses the same realServiceCode as QRCodeCouponResponse.
     */
    public QRCodeCouponRequest() {
    	realServiceCode = "31000322";
    }
    
    @SuppressWarnings("unchecked")
	@Override
    public QRCodeCouponRequest clone() {
        // result is declared before the try so it can be returned after the catch. It is null if
        // super.clone() throws, or the copy still sharing bankCardList if only cloneList throws.
        QRCodeCouponRequest result = null;
        try{
            result = (QRCodeCouponRequest)super.clone();
            result.bankCardList = BusinessListUtil.cloneList(this.bankCardList);
       
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
}
