/*
 * Holds the server's reply to a bound payment method list lookup: a result code with messages,
 * wallet, bank card, touch-pay and third-party data, display and sort settings, finance and
 * discount lists, signing and token strings, and a few flags. Each public field carries two sets
 * of annotations, one for the SerializeField format and one for protobuf, so that either wire
 * format can fill the same object. The constructor stamps the inherited service code, and clone
 * builds a copy whose nested models and lists are cloned rather than shared.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.basicModel.BasicListResInformationModel;
import ctrip.android.pay.foundation.server.model.BindBankCardInformationModel;
import ctrip.android.pay.foundation.server.model.BindBasicItemSettingModel;
import ctrip.android.pay.foundation.server.model.BindSelectPayTypeInfoModel;
import ctrip.android.pay.foundation.server.model.BindWalletInformationModel;
import ctrip.android.pay.foundation.server.model.FinanceExtendPayWayInformationModel;
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel;
import ctrip.android.pay.foundation.server.model.ShowSortEntityModel;
import ctrip.android.pay.foundation.server.model.ThirdPayInformationModel;
import ctrip.android.pay.foundation.server.model.TouchPayInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.util.BusinessListUtil;

import java.util.ArrayList;

/**
 * Implementing Cloneable is what lets super.clone() in clone succeed, and every field starts
 * non-null, so a freshly built response can be read before any data arrives.
 */
public class BindPayListSearchResponse extends CtripBusinessBean implements Cloneable {

    //0=成功;1=失败;2=账户冻结;3=没有绑卡;4=已绑卡但不能用;5=只包含第三方或拿去花 ;6=没有任何支付方式，或者仅微信时不支持微信 仅有scene=1 弹框并返回BU;7=输入预查询并成功返回 scene=1时，卡和拿去花弹页面，三方直接提交  scene=2 所有都直接提交;8=输入的预查询的支付方式不可用 仅有scene=1，指定支付方式不可用，前端弹框并提示用户选择其他支付方式;9=在新场景下，输入的预查询的支付方式不可用 仅有scene=2，指定支付方式不可用，前端直接alert并返回BU;scene=2时，无3,4,5,6,8
    @SerializeField(format = "0=成功;1=失败;2=账户冻结;3=没有绑卡;4=已绑卡但不能用;5=只包含第三方或拿去花 ;6=没有任何支付方式，或者仅微信时不支持微信 仅有scene=1 弹框并返回BU;7=输入预查询并成功返回 scene=1时，卡和拿去花弹页面，三方直接提交  scene=2 所有都直接提交;8=输入的预查询的支付方式不可用 仅有scene=1，指定支付方式不可用，前端弹框并提示用户选择其他支付方式;9=在新场景下，输入的预查询的支付方式不可用 仅有scene=2，指定支付方式不可用，前端直接alert并返回BU;scene=2时，无3,4,5,6,8", index = 0, require = true, type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int resultCode = 0;

    /**
     * Across every field the protobuf tag is the SerializeField index plus one; here index 1 pairs
     * with tag 2, and isUnified's index 25 pairs with tag 26. A new field should take the next
     * index and the next tag together.
     */
    @SerializeField(index = 1, type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String subCode = "";

    /**
     * Like the other Dynamic strings, this defaults to an empty string, so readers can call string
     * methods on it without a null check.
     */
    @SerializeField(index = 2, type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String resultMessage = "";

    @SerializeField(index = 3, type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String debugMessage = "";

    /**
     * This is marked require = true, unlike the wallet and bank card models that follow.
     * NullableClass lets the wire data leave it null, even though a new instance starts with an
     * empty model.
     */
    @SerializeField(index = 4, require = true, serverType = "BasicListResInformation", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public BasicListResInformationModel basicListResInfoModel = new BasicListResInformationModel();

    /**
     * The format string marks bit 0x2 of the wallet data as meaning password.
     */
    @SerializeField(format = "0x2=密码", index = 5, serverType = "BindWalletInformation", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public BindWalletInformationModel walletInfoModel = new BindWalletInformationModel();

    @SerializeField(index = 6, serverType = "BindBankCardInformation", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public BindBankCardInformationModel bankCardInfoModel = new BindBankCardInformationModel();

    /**
     * List fields are typed List for one serializer and REPEATED for protobuf. They start empty,
     * so a reply without entries yields an empty list rather than null.
     */
    @SerializeField(index = 7, serverType = "ThirdPayInformation", type = SerializeType.List)
    @ProtoBufferField(tag = 8, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<ThirdPayInformationModel> thirdPayList = new ArrayList<>();

    @SerializeField(index = 8, type = SerializeType.List, serverType = "BindBasicItemSetting")
    @ProtoBufferField(tag = 9, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<BindBasicItemSettingModel> payDisplaySettingsList = new ArrayList<>();

    @SerializeField(index = 9, require = true, serverType = "TouchPayInformation", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 10, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public TouchPayInformationModel touchPayInfoModel = new TouchPayInformationModel();

    /**
     * The format string maps 0 to the Hybrid route and 1 to the Native route. It also sets length
     * = 0, which switchBitmap and merchantID do not.
     */
    @SerializeField(format = "0=跳转Hybrid;1=跳转Native", index = 10, type = SerializeType.Int10, length = 0)
    @ProtoBufferField(tag = 11, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int paymentRoute = 0;

    @SerializeField(index = 11, type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 12, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String icoResourceUrl = "";

    /**
     * paySign is one of the required string fields, while icoResourceUrl and dataVersion around it
     * are optional.
     */
    @SerializeField(index = 12, require = true, type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 13, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String paySign = "";

    @SerializeField(index = 13, type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 14, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String dataVersion = "";

    //true=已实名;false=未实名
    @SerializeField(format = "true=已实名;false=未实名", index = 14, require = true, type = SerializeType.Boolean)
    @ProtoBufferField(tag = 15, type = ProtoBufferField.Datatype.BOOL, label = ProtoBufferField.Label.OPTIONAL)
    public boolean isRealName = false;

    @SerializeField(index = 15, type = SerializeType.List, serverType = "FinanceExtendPayWayInformation")
    @ProtoBufferField(tag = 16, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<FinanceExtendPayWayInformationModel> fncExPayWayInfoList = new ArrayList<>();

    @SerializeField(index = 16, require = true, type = SerializeType.Int10)
    @ProtoBufferField(tag = 17, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int merchantID = 0;

    /**
     * The flags are tested bit by bit. For example, 5 is 0x1 plus 0x4, meaning proxy purchase is
     * selected by default and the marketing red dot is shown, with 0x2 and 0x8 (the B side) both
     * off.
     */
    @SerializeField(format = "0x1=代购默认选中;0x2=预留;0x4=营销小红点;0x8=B面", index = 17, type = SerializeType.Int10, require = true)
    @ProtoBufferField(tag = 18, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int switchBitmap = 0;

    @SerializeField(index = 18, type = SerializeType.List, serverType = "BindSelectPayTypeInfo")
    @ProtoBufferField(tag = 19, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<BindSelectPayTypeInfoModel> bindSelectPaytypeList = new ArrayList<>();

    @SerializeField(index = 19, type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 20, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String authorizedPayAgreementTitle = "";

    @SerializeField(index = 20, type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 21, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String extendParam = "";

    @SerializeField(index = 21, type = SerializeType.List, serverType = "ShowSortEntity")
    @ProtoBufferField(tag = 22, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<ShowSortEntityModel> showSortList = new ArrayList<>();

    @SerializeField(index = 22, type = SerializeType.List, serverType = "PDiscountInformation")
    @ProtoBufferField(tag = 23, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<PDiscountInformationModel> pDiscountInfoList = new ArrayList<>();

    @SerializeField(index = 23, type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 24, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String payOrderInfo = "";

    @SerializeField(index = 24, type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 25, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String payToken = "";

    /**
     * Unlike isRealName, this flag is not marked required, so it stays false when the reply omits
     * it.
     */
    @SerializeField(index = 25, type = SerializeType.Boolean)
    @ProtoBufferField(tag = 26, type = ProtoBufferField.Datatype.BOOL, label = ProtoBufferField.Label.OPTIONAL)
    public boolean isUnified = false;

    public BindPayListSearchResponse() {
        // Each instance records this code in the inherited realServiceCode field as soon as it is
        // built, before any field is filled.
        super.realServiceCode = "31102001";
    }

    @Override
    public BindPayListSearchResponse clone() {
        // Starting from null means that if super.clone() throws, the method returns null.
        BindPayListSearchResponse response = null;
        try {
            // The shallow copy carries over the primitives and String fields as they are, since
            // Strings are immutable. The object references are then replaced below.
            response = (BindPayListSearchResponse) super.clone();
            // A nested model that is null in the source stays null in the copy through the shallow
            // copy. Only non-null ones get their own clone.
            if (this.basicListResInfoModel != null) {
                response.basicListResInfoModel = this.basicListResInfoModel.clone();
            }
            if (this.walletInfoModel != null) {
                response.walletInfoModel = this.walletInfoModel.clone();
            }
            if (this.bankCardInfoModel != null) {
                response.bankCardInfoModel = this.bankCardInfoModel.clone();
            }
            // Each list field is overwritten with the result of BusinessListUtil.cloneList,
            // replacing the reference the shallow copy shared with the source.
            response.thirdPayList = BusinessListUtil.cloneList(this.thirdPayList);
            response.payDisplaySettingsList = BusinessListUtil.cloneList(this.payDisplaySettingsList);
            if (this.touchPayInfoModel != null) {
                response.touchPayInfoModel = this.touchPayInfoModel.clone();
            }
            response.fncExPayWayInfoList = BusinessListUtil.cloneList(this.fncExPayWayInfoList);
            response.bindSelectPaytypeList = BusinessListUtil.cloneList(this.bindSelectPaytypeList);
            response.showSortList = BusinessListUtil.cloneList(this.showSortList);
            response.pDiscountInfoList = BusinessListUtil.cloneList(this.pDiscountInfoList);
        } catch (Exception e) {
            // Any exception is only printed. By then response is either null, if super.clone
            // failed, or a copy that is deep up to the step that threw.
            e.printStackTrace();
        }

        // Callers receive null when the shallow copy itself failed, so they need to handle a null
        // result.
        return response;
    }
}
