/*
 * Response bean for the coupon query sent by QRCodeCouponRequest, with a result code, result and
 * debug messages, a sub code and a list of QRCouponInfoModel coupons. Its clone mirrors the
 * request's: it copies the object, then sets the copy's list from BusinessListUtil.cloneList.
 * Until assigned, the string fields stay empty and the list stays empty rather than null.
 */
package ctrip.android.pay.qrcode.scan.sender.service;

import ctrip.android.pay.qrcode.scan.sender.service.model.QRCouponInfoModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;
import ctrip.business.util.BusinessListUtil;

import java.util.ArrayList;

public class QRCodeCouponResponse extends CtripBusinessBean implements Cloneable {
    
	/**
	 * The format annotation documents 0 as success and 1 as failure. The default of 0 therefore
	 * reads as success until a value is assigned.
	 */
	@SerializeField(index = 0, length = 0, require = true, format = "0 = Success;1 = Fault =  失败;", serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(tag = 1, type = Datatype.INT32, label = Label.OPTIONAL)
    public int resultCode = 0;
	@SerializeField(index = 1, length = 0, require = true, format = "", serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = Datatype.STRING, label = Label.OPTIONAL)
    public String resultMessage = "";
	@SerializeField(index = 2, length = 0, require = false, format = "", serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = Datatype.STRING, label = Label.OPTIONAL)
    public String debugMessage = "";
	@SerializeField(index = 3, length = 0, require = false, format = "", serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 4, type = Datatype.STRING, label = Label.OPTIONAL)
    public String subCode = "";
    /**
     * Starts as an empty list, so a response with no coupons gives size 0 rather than null unless
     * something assigns null.
     */
    @SerializeField(index = 4, length = 0, require = false, format = "", serverType = "QRCouponInfo", type = SerializeType.List)
    @ProtoBufferField(tag = 5, type = Datatype.MESSAGE, label = Label.REPEATED)
    public ArrayList<QRCouponInfoModel> couponList = new ArrayList<>();
    
    public QRCodeCouponResponse() {
    	realServiceCode = "31000322";
    }
    
    @SuppressWarnings("unchecked")
	@Override
    public QRCodeCouponResponse clone() {
        // If super.clone() fails, null is returned. If cloneList fails afterwards, the copy is
        // still returned, and it shares couponList with this object.
        QRCodeCouponResponse result = null;
        try{
        	result = (QRCodeCouponResponse)super.clone();
        	result.couponList = BusinessListUtil.cloneList(this.couponList);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
}
