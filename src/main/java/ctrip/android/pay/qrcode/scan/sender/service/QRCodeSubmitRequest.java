/*
 * Request bean for the submit service. It carries version, platform, source and URL, plus a
 * PassportInformationModel, lists of QRCardInfoModel cards and QRCouponInfoModel coupons, and
 * rvCode and refId strings. Its list element types are the same ones used by the coupon and
 * pay-list beans, so card and coupon objects from those beans fit these lists. clone copies the
 * passport model when non-null, then both lists.
 */
package ctrip.android.pay.qrcode.scan.sender.service;

import ctrip.android.pay.foundation.server.model.PassportInformationModel;
import ctrip.android.pay.foundation.server.model.QRCardInfoModel;
import ctrip.android.pay.qrcode.scan.sender.service.model.QRCouponInfoModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;
import ctrip.business.util.BusinessListUtil;

import java.util.ArrayList;

public class QRCodeSubmitRequest extends CtripBusinessBean implements Cloneable {
    
	/**
	 * serviceVersion, platform and source are marked require = true. Every field after them is
	 * optional for SerializeField and OPTIONAL or REPEATED for protobuf.
	 */
	@SerializeField(index = 0, length = 0, require = true, format = "", serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(tag = 1, type = Datatype.INT32, label = Label.OPTIONAL)
    public int serviceVersion = 0;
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
     * The passport model may be absent on the wire but starts as an empty instance. clone guards
     * against it having been set to null.
     */
    @SerializeField(index = 4, length = 0, require = false, format = "", serverType = "PassportInformation", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 5, type = Datatype.MESSAGE, label = Label.OPTIONAL)
    public PassportInformationModel passPortModel = new PassportInformationModel();
    /**
     * Both lists start empty and use the MESSAGE type with a REPEATED label, one entry per
     * element.
     */
    @SerializeField(index = 5, length = 0, require = false, format = "", serverType = "QRCardInfo", type = SerializeType.List)
    @ProtoBufferField(tag = 6, type = Datatype.MESSAGE, label = Label.REPEATED)
    public ArrayList<QRCardInfoModel> bankCardList = new ArrayList<QRCardInfoModel>();
    @SerializeField(index = 6, length = 0, require = false, format = "", serverType = "QRCouponInfo", type = SerializeType.List)
    @ProtoBufferField(tag = 7, type = Datatype.MESSAGE, label = Label.REPEATED)
    public ArrayList<QRCouponInfoModel> couponList = new ArrayList<QRCouponInfoModel>();
    @SerializeField(index = 7, length = 0, require = false, format = "", serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 8, type = Datatype.STRING, label = Label.OPTIONAL)
    public String rvCode = "";
    @SerializeField(index = 8, length = 0, require = false, format = "", serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 9, type = Datatype.STRING, label = Label.OPTIONAL)
    public String refId = "";
    
    
    public QRCodeSubmitRequest() {
      	realServiceCode = "31000321";
    }

	@SuppressWarnings("unchecked")
	@Override
    public QRCodeSubmitRequest clone() {
		// On failure the catch prints the stack trace and returns result. That is null when
		// super.clone() threw, otherwise a partly copied object.
		QRCodeSubmitRequest result = null;
        try{
            result = (QRCodeSubmitRequest)super.clone();
            // The passport model is handled before the lists. A throw in either cloneList call
            // therefore leaves the passport already replaced by its clone, while the lists not yet
            // reached are still shared with the original.
            if (passPortModel != null) result.passPortModel = this.passPortModel.clone();
            result.bankCardList = BusinessListUtil.cloneList(this.bankCardList);
            result.couponList = BusinessListUtil.cloneList(this.couponList);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
}
