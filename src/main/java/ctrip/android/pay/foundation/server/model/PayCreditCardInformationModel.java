/*
 * Describes one card used in a payment: payment way, brand and channel IDs, operation type, bill
 * address and issuing country, amount and exchange rate, status flags, and nested models for DCC
 * and for adding, checking and updating a card. Fields at indexes 0 to 14 carry only
 * SerializeField annotations, while those at 15 to 21 also carry ProtoBufferField tags 1 to 7.
 * Every reference field starts non-null, so code reading a fresh instance need not test for null.
 * clone(), however, can put nulls back into the nested models.
 */
package ctrip.android.pay.foundation.server.model;


import ctrip.business.handle.protobuf.ProtoBufferField;import ctrip.business.CtripBusinessBean;
import ctrip.android.pay.foundation.server.enumModel.BasicOperateTypeEnum;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * 支付卡信息
 */
public class PayCreditCardInformationModel extends CtripBusinessBean implements Cloneable {
    /**
     * This is the first of seven dual-annotated fields. The SerializeField index runs 15 to 21
     * while the protobuf tag runs 1 to 7, so the index minus 14 gives the tag throughout this
     * block; for example, installmentNumber at index 19 has tag 5.
     */
    @SerializeField(index = 15, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String bankcode = "";

    /**
     * This field is separate from cardStatusBitMap at index 8, whose format lists the flag values
     * 4, 8 and 16. A bitmap value of 20 combines 16 and 4. Nothing in this class copies either
     * field into the other.
     */
    @SerializeField(index = 16, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int cardStatusMap = 0;

    @SerializeField(index = 17, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int chargeMode = 0;

    @SerializeField(index = 18, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String collectionId = "";

    @SerializeField(index = 19, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int installmentNumber = 0;

    /**
     * Both message-typed fields here are created eagerly even though they are marked
     * NullableClass. clone() does not replace them, so a copy holds whatever super.clone() left in
     * them.
     */
    @SerializeField(index = 20, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public BillAddressInformationModel newBillAddressModel = new BillAddressInformationModel();

    @SerializeField(index = 21, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public PointQueryInformationModel pointInfoModel = new PointQueryInformationModel();

    /**
     * Uses the same fixed realServiceCode as the nested DCC and check-card models.
     */
    public PayCreditCardInformationModel() {
        realServiceCode = "31000301";
    }

    /**
     * 支付方式ID
     */
    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String paymentWayID = "";
    /**
     * 品牌id
     */
    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String brandId = "";
    /**
     * 品牌类型
     */
    @SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String brandType = "";
    /**
     * 绑卡标识id
     */
    @SerializeField(format = "", index = 3, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String bindId = "";
    /**
     * 通道id
     */
    @SerializeField(format = "", index = 4, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String channelId = "";
    /**
     * 操作类型
     */
    @SerializeField(format = "1 = Add = 添加或支付;2= Delete = 删除或取消;4 = Update = 修改;5 = Check = 检测;6 = ReAdd = 重新添加;7 = ReUpdate = 重新更新", index = 5, length = 0, require = true, serverType = "BasicOperateType", type = SerializeType.Enum)
    public BasicOperateTypeEnum operateType = BasicOperateTypeEnum.NULL;
    /**
     * 账单地址
     */
    @SerializeField(format = "", index = 6, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String billAddress = "";
    /**
     * 开卡国家
     */
    @SerializeField(format = "", index = 7, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String bankCountry = "";
    /**
     * 卡状态位
     */
    @SerializeField(format = "4=支持预授权;8=有外卡手续费;16=支持DCC", index = 8, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    public int cardStatusBitMap = 0;
    /**
     * DCC相关信息
     */
    @SerializeField(format = "", index = 9, length = 0, require = false, serverType = "DCCInfoEntity", type = SerializeType.NullableClass)
    public DCCInfoEntityModel dCCInfoModel = new DCCInfoEntityModel();
    /**
     * 汇率
     */
    @SerializeField(format = "", index = 10, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String exchange = "";
    /**
     * 支付金额
     */
    @SerializeField(format = "", index = 11, length = 0, require = true, serverType = "", type = SerializeType.Price)
    public PriceType cardAmount = new PriceType();
    /**
     * 添加卡信息
     */
    @SerializeField(format = "", index = 12, length = 0, require = false, serverType = "AddCardInformation", type = SerializeType.NullableClass)
    public AddCardInformationModel addCardInfoModel = new AddCardInformationModel();
    /**
     * 验卡信息
     */
    @SerializeField(format = "", index = 13, length = 0, require = false, serverType = "CheckCardInformation", type = SerializeType.NullableClass)
    public CheckCardInformationModel checkCardInfoModel = new CheckCardInformationModel();
    /**
     * 修改卡信息
     */
    @SerializeField(format = "", index = 14, length = 0, require = false, serverType = "CheckCardInformation", type = SerializeType.NullableClass)
    public CheckCardInformationModel updateCardInfoModel = new CheckCardInformationModel();

    /**
     * Builds the copy in two steps: super.clone() for the object itself, then a separate clone()
     * of each of the four nested models dCCInfoModel, addCardInfoModel, checkCardInfoModel and
     * updateCardInfoModel. Other reference fields, such as cardAmount, newBillAddressModel and
     * pointInfoModel, are not cloned again here.
     */
    @Override
    public PayCreditCardInformationModel clone() {
        PayCreditCardInformationModel result = null;
        try {
            result = (PayCreditCardInformationModel) super.clone();
            // The null check guards only the source field. If the nested clone() itself returns
            // null, as DCCInfoEntityModel.clone() and CheckCardInformationModel.clone() do on
            // failure, that null is stored in the copy.
            if (dCCInfoModel != null) {
                result.dCCInfoModel = dCCInfoModel.clone();

            }
            // AddCardInformationModel.clone() is called the same way. Any exception escaping from
            // it jumps to the catch below and skips the two check-card clones.
            if (addCardInfoModel != null) {
                result.addCardInfoModel = addCardInfoModel.clone();

            }
            if (checkCardInfoModel != null) {
                result.checkCardInfoModel = checkCardInfoModel.clone();

            }
            // updateCardInfoModel has the same CheckCardInformation server type as
            // checkCardInfoModel, but it is cloned by its own separate call.
            if (updateCardInfoModel != null) {
                result.updateCardInfoModel = updateCardInfoModel.clone();

            }
        } catch (Exception e) {
            // result is assigned before the nested clones run, so an exception thrown part way
            // through returns a partly copied object rather than null. Only a failure in
            // super.clone() itself yields null.
            BusinessLogUtil.d("Exception", e);

        }
        return result;
    }

}
