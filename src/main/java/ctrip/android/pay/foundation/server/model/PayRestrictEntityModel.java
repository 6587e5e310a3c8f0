/*
 * Describes limits on which payment methods may be used. It holds bit masks for pay types and
 * sub-types, black and white lists of payment-way entities, card-number segments, a restrictBit
 * value, and discount and name lists as strings. Each field has a SerializeField index, and
 * sENameList alone also carries a protobuf tag. clone is the one method with extra work: after
 * super.clone it replaces the copy's three list fields through BusinessListUtil.cloneList.
 */
package ctrip.android.pay.foundation.server.model;


import ctrip.business.handle.protobuf.ProtoBufferField;import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessListUtil;
import ctrip.business.privateClass.BusinessLogUtil;

import java.util.ArrayList;

/**
 * 限制实体对象
 */
public class PayRestrictEntityModel extends CtripBusinessBean implements Cloneable {
    /**
     * Index 5 sits between cardNumSegmentList at 4 and restrictBit at 6; the highest index used in
     * this model is 7.
     */
    @SerializeField(index = 5, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String sENameList = "";

    public PayRestrictEntityModel() {
        super.realServiceCode = "31000101";
    }

    /**
     * A bit mask whose values the format text gives as 1 gift card, 2 credit card, 4 third party,
     * 8 wallet and 16 cash; for example 9 = 1 + 8 allows gift card and wallet.
     */
    @SerializeField(format = "1=礼品卡 2=信用卡(这个是大类，包含银联信用卡、直连信用卡、银联储蓄卡) 4=第三方(包含支付宝储蓄卡外列);8=钱包支付(包含礼品卡和钱包余额);16=现金支付;", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Int10)
    public int payTypeList = 0;
    /**
     * Another bit mask whose nine values, listed in the format text, are powers of two from 1 to
     * 256; for example 5 = 1 + 4 picks the first and third listed sub-types.
     */
    @SerializeField(format = "1=银联信用卡 2=直连信用卡 4=银联储蓄卡8=支付宝储蓄卡外列 16= 任我游礼品卡 32=任我行礼品卡 64 = 钱包余额 128 = 第三方支付宝支付 256 = 第三方微信支付", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Int10)
    public int subTypeList = 0;
    /**
     * serverType names the element type, which is the element class name without its Model suffix;
     * the two lists below follow the same pattern.
     */
    @SerializeField(format = "", index = 2, length = 0, require = false, serverType = "BlackPaymentWayEntity", type = SerializeType.List)
    public ArrayList<BlackPaymentWayEntityModel> blackPaymentWayIDList = new ArrayList<BlackPaymentWayEntityModel>();
    @SerializeField(format = "", index = 3, length = 0, require = false, serverType = "WhitePaymentWayEntity", type = SerializeType.List)
    public ArrayList<WhitePaymentWayEntityModel> whitePaymentWayIDList = new ArrayList<WhitePaymentWayEntityModel>();
    @SerializeField(format = "", index = 4, length = 0, require = false, serverType = "CardNumSegmentEntity", type = SerializeType.List)
    public ArrayList<CardNumSegmentEntityModel> cardNumSegmentList = new ArrayList<CardNumSegmentEntityModel>();
    @SerializeField(format = "", index = 6, length = 0, require = false, serverType = "", type = SerializeType.Int10)
    public int restrictBit = 0;
    @SerializeField(format = "", index = 7, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String discountIDList = "";

    /**
     * 深度拷贝
     */
    public PayRestrictEntityModel clone() {
        PayRestrictEntityModel newPayRestrictEntityModel = null;
        try {
            newPayRestrictEntityModel = (PayRestrictEntityModel) super.clone();
            // Each list field of the copy is set to what BusinessListUtil.cloneList returns for
            // the original's list, and a new list field needs the same step here. If super.clone
            // fails, null is returned. If a later cloneList throws, the exception is logged and
            // the partly built copy is returned.
            newPayRestrictEntityModel.blackPaymentWayIDList = BusinessListUtil.cloneList(blackPaymentWayIDList);
            newPayRestrictEntityModel.whitePaymentWayIDList = BusinessListUtil.cloneList(whitePaymentWayIDList);
            newPayRestrictEntityModel.cardNumSegmentList = BusinessListUtil.cloneList(cardNumSegmentList);
        } catch (Exception Exception) {
            BusinessLogUtil.d("Exception", Exception);
        }
        return newPayRestrictEntityModel;
    }

}
