/*
 * Holds the server's answer to a payment list query: route, use and pay type codes, lists of
 * cards, third-party, wallet, cash, guarantee and other options, plus strings and nested models
 * used to show them. Each field carries a SerializeField index from 0 to 31 in declaration order.
 * Fields from index 15 on also carry a ProtoBufferField tag from 1 to 17, so the tag equals the
 * index minus 14. The constructor sets a fixed service code on the CtripBusinessBean base. clone()
 * starts from super.clone(), then replaces each list field with the result of
 * BusinessListUtil.cloneList and the ticket model with its own clone().
 */
package ctrip.android.pay.foundation.server.service;









import ctrip.android.pay.foundation.server.model.TouchPayInformationModel;import ctrip.android.pay.foundation.server.model.PointZoneModel;import ctrip.android.pay.foundation.server.model.PDiscountInformationModel;import ctrip.android.pay.foundation.server.model.FinanceExtendPayWayInformationModel;import ctrip.business.handle.protobuf.ProtoBufferField;import ctrip.android.pay.foundation.server.model.RecommendModel;import ctrip.android.pay.foundation.server.model.CardInstallmentModel;import ctrip.android.pay.foundation.server.model.AuthenticationUserInformationModel;import ctrip.android.pay.foundation.server.enumModel.BasicPayTypeEnum;
import ctrip.android.pay.foundation.server.model.CashABInformationModel;
import ctrip.android.pay.foundation.server.model.CreditCardModel;
import ctrip.android.pay.foundation.server.model.GuaranteeInformationModel;
import ctrip.android.pay.foundation.server.model.SelectPayTypeInfoModel;
import ctrip.android.pay.foundation.server.model.ShowSortEntityModel;
import ctrip.android.pay.foundation.server.model.ThirdPartyInformationModel;
import ctrip.android.pay.foundation.server.model.TicketInformationModel;
import ctrip.android.pay.foundation.server.model.WalletInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.android.pay.foundation.server.basicModel.BasicItemSettingModel;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessListUtil;
import ctrip.business.privateClass.BusinessLogUtil;

import java.util.ArrayList;

/**
 * Payment method list returned for a PaymentListSearchRequest; clone() deep-copies every list and
 * the ticket model.
 */
public class PaymentListSearchResponse extends CtripBusinessBean implements Cloneable {

	/**
	 * Int4 at index 0 and not required; the initializer 0 is the Hybrid code in the format, so an
	 * unset route reads as Hybrid rather than Native.
	 */
	@SerializeField(serverType = "",
			type = SerializeType.Int4,
			format = "0=跳转Hybrid;1=跳转Native",
			require = false,
			index = 0)
	public int paymentRoute = 0;

	/**
	 * Required Int10 code for how the payment is used; the format lists 1, 2 and 4, so the default
	 * 0 matches none of them.
	 */
	@SerializeField(serverType = "",
			type = SerializeType.Int10,
			format = "1 = Pay = 支付;2 = Guarantee = 担保;4= PreAuth=预授权",
			require = true,
			index = 1)
	public int rUseEType = 0;

	/**
	 * payEType values are powers of two (1, 2, 4 ... 64), so one response can combine several pay
	 * types, e.g. 6 means credit plus third party.
	 */
	@SerializeField(serverType = "BasicPayType",
			type = SerializeType.EnumB,
			format = "1=Traval=游票;2=Credit=信用卡;4=Third=第三方;8=AliPay=支付宝储蓄卡外列;16=Cash=现金支付;" +
					"32=Wallet=钱包支付;64=Guarantee=担保方式",
			require = true,
			index = 2)
	public int payEType = 0;

	/**
	 * Only 1 has a meaning in the format (decimals may be shown); the default 0 and any other
	 * value carry no listed meaning.
	 */
	@SerializeField(serverType = "",
			type = SerializeType.Int10,
			format = "1=支持小数显示",
			require = false,
			index = 3)
	public int merchantSupport = 0;

	/**
	 * Starts as an empty list, as every list field here does, and is the first field clone()
	 * replaces.
	 */
	@SerializeField(serverType = "SelectPayTypeInfo",
			type = SerializeType.List,
			format = "",
			require = false,
			index = 4)
	public ArrayList<SelectPayTypeInfoModel> selectPaytypeList = new ArrayList<SelectPayTypeInfoModel>();

	/**
	 * Required Int10 with no format given, so the declaration alone does not say how the value is
	 * scaled or coded.
	 */
	@SerializeField(serverType = "",
			type = SerializeType.Int10,
			format = "",
			require = true,
			index = 5)
	public int foreignCardCharge = 0;

	/**
	 * ticketInfoModel is a NullableClass even though it is required, so it may arrive as null;
	 * clone() guards against that.
	 */
	@SerializeField(serverType = "TicketInformation",
			type = SerializeType.NullableClass,
			format = "",
			require = true,
			index = 6)
	public TicketInformationModel ticketInfoModel = new TicketInformationModel();

	/**
	 * Required list at index 7; clone() copies it right after the ticket model, following field
	 * order.
	 */
	@SerializeField(serverType = "CreditCard",
			type = SerializeType.List,
			format = "",
			require = true,
			index = 7)
	public ArrayList<CreditCardModel> creditCardList = new ArrayList<CreditCardModel>();

	@SerializeField(serverType = "ThirdPartyInformation",
			type = SerializeType.List,
			format = "",
			require = true,
			index = 8)
	public ArrayList<ThirdPartyInformationModel> thirdPartyList = new ArrayList<ThirdPartyInformationModel>();

	@SerializeField(serverType = "WalletInformation",
			type = SerializeType.List,
			format = "",
			require = false,
			index = 9)
	public ArrayList<WalletInformationModel> walletInfoList = new ArrayList<WalletInformationModel>();

	@SerializeField(serverType = "CashABInformation",
			type = SerializeType.List,
			format = "",
			require = false,
			index = 10)
	public ArrayList<CashABInformationModel> cashInfoList = new ArrayList<CashABInformationModel>();

	@SerializeField(serverType = "GuaranteeInformation",
			type = SerializeType.List,
			format = "",
			require = false,
			index = 11)
	public ArrayList<GuaranteeInformationModel> guaranteeInfoList = new ArrayList<GuaranteeInformationModel>();

	@SerializeField(serverType = "ShowSortEntity",
			type = SerializeType.List,
			format = "",
			require = false,
			index = 12)
	public ArrayList<ShowSortEntityModel> showSortList = new ArrayList<ShowSortEntityModel>();

	/**
	 * Dynamic type with an empty-string default; as a String it is immutable, so clone() needs no
	 * extra copy step for it.
	 */
	@SerializeField(serverType = "",
			type = SerializeType.Dynamic,
			format = "",
			require = false,
			index = 13)
	public String payPromptNote = "";

	/**
	 * Last field with only a SerializeField annotation; every field from here back to index 0 has
	 * no protobuf tag.
	 */
	@SerializeField(serverType = "BasicItemSetting",
			type = SerializeType.List,
			format = "",
			require = false,
			index = 14)
	public ArrayList<BasicItemSettingModel> payDisplaySettingsList = new ArrayList<>();

    /**
     * First field with a ProtoBufferField tag (1, optional message); it is a NullableClass like
     * ticketInfoModel, but clone() does not re-clone it, so the copy holds whatever super.clone()
     * left in this field.
     */
    @SerializeField(index = 15, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public AuthenticationUserInformationModel authenticationUserInfoModel = new AuthenticationUserInformationModel();

    /**
     * Repeated message at tag 2; clone() replaces it with a cloneList copy, the same way it
     * handles the older lists.
     */
    @SerializeField(index = 16, format = "", length = 0, require = false, serverType = "", type = SerializeType.List)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<CardInstallmentModel> cardInstallmentList = new ArrayList<CardInstallmentModel>();

    @SerializeField(index = 17, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String ctripQuickPayAgreementTitle = "";

    @SerializeField(index = 18, format = "", length = 0, require = false, serverType = "", type = SerializeType.List)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<RecommendModel> recommendList = new ArrayList<RecommendModel>();

    /**
     * Int10 for SerializeField but INT32 for protobuf; both paths start from the default 0.
     */
    @SerializeField(index = 19, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int userInfoSaveFlag = 0;

    @SerializeField(index = 20, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String abTestInfo = "";

    @SerializeField(index = 21, format = "", length = 0, require = false, serverType = "", type = SerializeType.List)
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<FinanceExtendPayWayInformationModel> fncExPayWayInfoList = new ArrayList<FinanceExtendPayWayInformationModel>();

    /**
     * Boolean at index 22 with tag 8; it defaults to false and, being primitive, reaches the copy
     * through super.clone() with no extra step.
     */
    @SerializeField(index = 22, format = "", length = 0, require = false, serverType = "", type = SerializeType.Boolean)
    @ProtoBufferField(tag = 8, type = ProtoBufferField.Datatype.BOOL, label = ProtoBufferField.Label.OPTIONAL)
    public boolean isUnified = false;

    @SerializeField(index = 23, format = "", length = 0, require = false, serverType = "", type = SerializeType.List)
    @ProtoBufferField(tag = 9, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<PDiscountInformationModel> pDiscountInfoList = new ArrayList<PDiscountInformationModel>();

    /**
     * Optional message at tag 10; like authenticationUserInfoModel, it is not re-cloned in
     * clone().
     */
    @SerializeField(index = 24, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 10, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public PointZoneModel pointZoneModel = new PointZoneModel();

    @SerializeField(index = 25, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 11, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int selectedInstallmentStatus = 0;

    @SerializeField(index = 26, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 12, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String selectedInstallmentTip = "";

    @SerializeField(index = 27, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 13, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String specifyRecommendInfo = "";

    /**
     * Tag 14; the third NullableClass model that clone() leaves as super.clone() set it.
     */
    @SerializeField(index = 28, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 14, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public TouchPayInformationModel touchPayInfoModel = new TouchPayInformationModel();

    @SerializeField(index = 29, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 15, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String payOrderInfo = "";

    /**
     * Int4 at index 30 and tag 16; it defaults to 0, and no code in this class reads it.
     */
    @SerializeField(index = 30, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(tag = 16, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int result = 0;

    /**
     * Last field at index 31 and tag 17, so a field appended after it keeps both sequences by
     * taking index 32 and tag 18.
     */
    @SerializeField(index = 31, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 17, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String payToken = "";

	/**
	 * Each instance built here sets realServiceCode on the base bean before any field is filled;
	 * the code value is used as given.
	 */
	public PaymentListSearchResponse(){
		super.realServiceCode = "31000101";
	}

	/**
	 * Covariant return type, so callers get a PaymentListSearchResponse with no cast; any
	 * Exception inside is caught and only logged.
	 */
	@Override
	public PaymentListSearchResponse clone() {
		// Null is returned when super.clone() throws, because the exception is only logged.
		PaymentListSearchResponse _result = null;
		try {
			// Fields not reassigned below keep what super.clone() gave the copy: primitives,
			// Strings, and the authentication, point-zone and touch-pay models.
			Object obj = super.clone();
			// If super.clone() returned some other class, the ClassCastException is caught below
			// and null is returned, because _result is still null at that point.
			_result = (PaymentListSearchResponse) obj;
			// Each list is copied through BusinessListUtil.cloneList so the clone never shares a
			// mutable list with the original; a list field added later must be copied here too.
			_result.selectPaytypeList = BusinessListUtil.cloneList(selectPaytypeList);

			// Only non-null models are cloned; a null stays null in the copy.
			if(ticketInfoModel != null)
			_result.ticketInfoModel = ticketInfoModel.clone();

			// Lists are copied in declaration order, so a failure partway leaves the later lists
			// as super.clone() set them on the copy.
			_result.creditCardList = BusinessListUtil.cloneList(creditCardList);

			_result.thirdPartyList = BusinessListUtil.cloneList(thirdPartyList);

			_result.walletInfoList = BusinessListUtil.cloneList(walletInfoList);

			_result.cashInfoList = BusinessListUtil.cloneList(cashInfoList);

			_result.guaranteeInfoList = BusinessListUtil.cloneList(guaranteeInfoList);

			_result.showSortList = BusinessListUtil.cloneList(showSortList);

			_result.payDisplaySettingsList = BusinessListUtil.cloneList(payDisplaySettingsList);

			// The protobuf-tagged lists (cardInstallmentList, recommendList, fncExPayWayInfoList,
			// pDiscountInfoList) are copied the same way as the older ones.
			_result.cardInstallmentList = BusinessListUtil.cloneList(cardInstallmentList);

			_result.recommendList = BusinessListUtil.cloneList(recommendList);

			_result.fncExPayWayInfoList = BusinessListUtil.cloneList(fncExPayWayInfoList);

			// pDiscountInfoList is the last field reassigned; once this line completes, the copy
			// is fully built.
			_result.pDiscountInfoList = BusinessListUtil.cloneList(pDiscountInfoList);

		} catch (Exception _ex) {
			// Logs through BusinessLogUtil.d with the label "Exception" and swallows the error, so
			// callers see no exception and must check the returned value instead.
			BusinessLogUtil.d("Exception", _ex);
		}

		// Null comes back only when the failure happened before the cast assignment. A later
		// failure returns the copy with some fields still as super.clone() left them. For example,
		// a throw while copying creditCardList leaves thirdPartyList through pDiscountInfoList
		// uncopied.
		return _result;
	}
}
