/*
 * Response bean for the pay-list service requested by QRCodePayListRequest. It returns a result
 * code, messages, a default card record ID, and lists of QRCardInfoModel bank cards and
 * QRCouponInfoModel coupons. It also holds a TouchPayInformationModel, a QROrderInfoModel and a
 * bank icon URL. clone replaces both lists through BusinessListUtil.cloneList and clones each
 * nested model that is non-null. Each of those four fields in the copy thus comes from a clone
 * call rather than from the reference super.clone() copied. The int and strings need no such step.
 */
package ctrip.android.pay.qrcode.scan.sender.service;

import ctrip.android.pay.foundation.server.model.QRCardInfoModel;
import ctrip.android.pay.foundation.server.model.TouchPayInformationModel;
import ctrip.android.pay.qrcode.scan.sender.service.model.QRCouponInfoModel;
import ctrip.android.pay.qrcode.scan.sender.service.model.QROrderInfoModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;
import ctrip.business.util.BusinessListUtil;

import java.util.ArrayList;

public class QRCodePayListResponse extends CtripBusinessBean implements Cloneable {
    
	/**
	 * The format annotation documents 0 as success, 1 as failure, 5 as no card and 6 as no
	 * password. Other values are not listed, and the default of 0 matches success.
	 */
	@SerializeField(index = 0, length = 0, require = true, format = "0: 成功;1: 失败;5：无卡;6：无密码;", serverType = "", type = SerializeType.Int4)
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
	@SerializeField(index = 4, length = 0, require = false, format = "", serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 5, type = Datatype.STRING, label = Label.OPTIONAL)
    public String defaultCardRecordID = "";
    /**
     * Both lists start empty rather than null and are repeated MESSAGE fields under tags 6 and 7.
     */
    @SerializeField(index = 5, length = 0, require = false, format = "", serverType = "QRCardInfo", type = SerializeType.List)
    @ProtoBufferField(tag = 6, type = Datatype.MESSAGE, label = Label.REPEATED)
    public ArrayList<QRCardInfoModel> bankCardList = new ArrayList<QRCardInfoModel>();
    @SerializeField(index = 6, length = 0, require = false, format = "", serverType = "QRCouponInfo", type = SerializeType.List)
    @ProtoBufferField(tag = 7, type = Datatype.MESSAGE, label = Label.REPEATED)
    public ArrayList<QRCouponInfoModel> couponList = new ArrayList<QRCouponInfoModel>();
    /**
     * touchPayInfoModel is the only nested model marked require = true, though its serialize type
     * is still NullableClass and its protobuf label OPTIONAL.
     */
    @SerializeField(index = 7, length = 0, require = true, format = "", serverType = "TouchPayInformation", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 8, type = Datatype.MESSAGE, label = Label.OPTIONAL)
    public TouchPayInformationModel touchPayInfoModel = new TouchPayInformationModel();
    /**
     * Like touchPayInfoModel, this starts as a fresh empty instance, so a response that never sets
     * it still holds a non-null model.
     */
    @SerializeField(index = 8, length = 0, require = false, format = "", serverType = "QROrderInfo", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 9, type = Datatype.MESSAGE, label = Label.OPTIONAL)
    public QROrderInfoModel orderInfoModel = new QROrderInfoModel();
    @SerializeField(index = 9, length = 0, require = false, format = "", serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 10, type = Datatype.STRING, label = Label.OPTIONAL)
    public String bankIcoUrl = "";
    
    /**
     * Sets the same realServiceCode as QRCodePayListRequest.
     */
    public QRCodePayListResponse() {
     	realServiceCode = "31000320";
     }

	@SuppressWarnings("unchecked")
	@Override
    public QRCodePayListResponse clone() {
		QRCodePayListResponse result = null;
        try{
            result = (QRCodePayListResponse)super.clone();
            // The lists are replaced first. If either cloneList call throws, the remaining lines
            // are skipped. The returned copy then shares every later list and model with this
            // object.
            result.bankCardList = BusinessListUtil.cloneList(this.bankCardList);
            result.couponList = BusinessListUtil.cloneList(this.couponList);
            // Each nested model is cloned only when non-null, so a null model stays null in the
            // copy.
            if (touchPayInfoModel != null) result.touchPayInfoModel = this.touchPayInfoModel.clone();
            if (orderInfoModel != null) result.orderInfoModel = this.orderInfoModel.clone();
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
}
