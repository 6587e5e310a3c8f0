/*
 * Holds the state of one fast-pay session. FastPayBuilder fills the order fields from the caller's
 * JSON, and the other fields carry pay-list, submit, card, wallet, discount and risk data, many of
 * them starting at non-null defaults. isValid gates the flow on having a request id, getItemValue
 * looks up bound item settings by type, and payModelHashCodeKey gives each instance its own cache
 * key.
 */
package ctrip.android.pay.fastpay.sdk.model;

import ctrip.android.pay.business.cache.PayPageCache;
import ctrip.android.pay.business.common.model.PayAccountInfoModel;
import ctrip.android.pay.business.filter.FilterRule;
import ctrip.android.pay.business.viewmodel.BankCardInfosViewPageModel;
import ctrip.android.pay.business.viewmodel.BindToPayModel;
import ctrip.android.pay.business.viewmodel.FastPayPwdSaveModel;
import ctrip.android.pay.business.viewmodel.OrderSubmitPaymentModel;
import ctrip.android.pay.business.viewmodel.PreSelectViewModel;
import ctrip.android.pay.business.viewmodel.RiskControlInfo;
import ctrip.android.pay.business.viewmodel.TakeSpandInfoModel;
import ctrip.android.pay.fastpay.viewmodel.SelectedPayInfo;
import ctrip.android.pay.fastpay.widget.AgreementWidget;
import ctrip.android.pay.fastpay.widget.PayTypeListController;
import ctrip.android.pay.fastpay.widget.WalletViewHolder;
import ctrip.android.pay.foundation.server.basicModel.BasicListResInformationModel;
import ctrip.android.pay.foundation.server.model.BindBankCardInformationModel;
import ctrip.android.pay.foundation.server.model.BindBasicItemSettingModel;
import ctrip.android.pay.foundation.server.model.BindSelectPayTypeInfoModel;
import ctrip.android.pay.foundation.server.model.BindWalletInformationModel;
import ctrip.android.pay.foundation.server.model.FinanceExtendPayWayInformationModel;
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel;
import ctrip.android.pay.foundation.server.model.QuickPayRestrictEntityModel;
import ctrip.android.pay.foundation.server.model.ThirdPayInformationModel;
import ctrip.android.pay.foundation.server.model.TouchPayInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Page cache for one fast-pay session. The order, request id (orderId), business type and
 * insurance list are PayPageCache's.
 */
public class FastPayOrderModel extends PayPageCache {
    /**
     * Read from the entry's "payee" key; 0 when the key is absent.
     */
    public int payee;//支付服务类型
    /**
     * Read from "paytype"; 0 when the key is absent.
     */
    public int payType;
    /**
     * FastPayBuilder overwrites this with a caller-dependent value, which stays "" for callers
     * other than 1, 2 and 3.
     */
    public String paymentNotifyUrl = "";
    public String icoResourceUrl = "";
    public int sceneCode;
    public boolean isUseExportChannel;
    /**
     * Read from "sback", which is required only for caller 2 with operate code 11003.
     */
    public String backUrl;//支付完成后的跳转地址
    public WalletViewHolder.WalletData walletData;
    public PayTypeListController.PayTypeListData payTypeListData;
    public AgreementWidget.AgreementData agreementData;
    public String brandId = "";
    public String bizParam;//bizParam字典
    public boolean isLoading = false;
    public boolean isUnified = false;
    /**
     * Bit set: FastPayBuilder ORs in 0x08 for "isrealtimepay" and 0x01 for "isneedcardrisk".
     */
    public int payFlags = 0x00;//支付锁位
    public int basicListStatus;
    /**
     * Stays false when "showOrderAmount" is absent from the entry.
     */
    public boolean showOrderAmount;// 是否显示支付金额
    public String payTitle = "";//支付标题
    public String paySubTitle = "";//支付描述
    /**
     * The raw "discountidlist" string from the entry, or "" when it is absent.
     */
    public String discountIdList = "";//营销优惠列表
    public String lastErrorMessage = "";
    public String vChainToken;
    /**
     * FastPayBuilder fills its payTypeBitMap and subTypeBitMap from the entry JSON.
     */
    public QuickPayRestrictEntityModel quickPayRestrict = new QuickPayRestrictEntityModel();//快钱支付限制
    public BindBankCardInformationModel bankCardInfo = new BindBankCardInformationModel();
    public ArrayList<ThirdPayInformationModel> thirdPayList = new ArrayList<>();
    public FastPayPwdSaveModel fastPayPwdSave = new FastPayPwdSaveModel();
    public String paySign = "";//支付签名
    /**
     * The pay-list answer's result code; -1 once the pay type dispatcher has acted on it.
     */
    public int listResultCode = -1;
    /**
     * The bind-pay submit answer's result code; -1 until the latest request is answered.
     */
    public int submitResultCode = -1;
    public boolean isShowHeader = true;
    public boolean isFingerPay = false;
    public String priceText = "";//页面显示金额
    public boolean isNeedRisk = false;
    public boolean isOnlyWallet = false;
    public String riskCode;
    public boolean loanPayEnabled = false;
    public String password = "";
    public TouchPayInfoModel touchPayInfo = new TouchPayInfoModel();
    public boolean isTouchPayAvailable;
    public String faceRegToken = "";

    public OrderSubmitPaymentModel orderSubmitPayment = new OrderSubmitPaymentModel();
    public BindToPayModel bindToPay = new BindToPayModel();
    public BasicListResInformationModel basicListResInfo = new BasicListResInformationModel();
    public SelectedPayInfo selectedPayInfo = new SelectedPayInfo();
    public BindWalletInformationModel bindWalletInfo = new BindWalletInformationModel();
    public ArrayList<BindSelectPayTypeInfoModel> bindSelectPayTypes = new ArrayList<>();
    public PayAccountInfoModel payAccountInfo = new PayAccountInfoModel();
    public String payerName = "";
    public String payerPhone = "";
    public String cmdCode = "";
    public FilterRule riskControlVerifyCodeRule = new FilterRule();
    public String phoneNumber = "";
    public RiskControlInfo riskControlInfo = new RiskControlInfo();
    public String seqId = "";
    public BankCardInfosViewPageModel bankCardInfosViewPage = null;
    public TakeSpandInfoModel takeSpandInfo = new TakeSpandInfoModel();
    /**
     * Its payCategory and sCardInfoId come from the entry, with sCardInfoId falling back to the
     * numeric "cardInfoId".
     */
    public PreSelectViewModel preSelectInfo = new PreSelectViewModel();
    public FinanceExtendPayWayInformationModel financeExtendPayWayInfo = new FinanceExtendPayWayInformationModel();
    public boolean hasBindCard;
    public boolean isRealName = false;
    public String agreementTitle = "";
    public List<Integer> payTypeList = new ArrayList<>();
    public boolean wechatQuickEnabled;//微信快捷支付是否可用
    public boolean alipayQuickEnabled;//支付宝快捷支付是否可用
    public PDiscountInformationModel selectedDiscount = null;
    public PDiscountInformationModel defaultDiscount = null;
    public List<PDiscountInformationModel> discountList;// 营销优惠列表
    public boolean isPayLaterEnabled;//是否开通后付费
    public ArrayList<BindBasicItemSettingModel> bindBasicItemSettings = new ArrayList<>();
    /** What the card step (1001) chooses a card for: its pay way. */
    public SelectedBrandCard fastPaySelectedBrandSelectedCard = new SelectedBrandCard();
    /** The key the card step caches this model under in PayDataStore. */
    public final String payModelHashCodeKey = "FAST_PAY_MODEL_" + System.identityHashCode(this);

    /**
     * True when the model holds an order (a request id, as isOrderIdEmpty is false):
     * FastPayActivity runs the flow on true and finishes at once on false.
     */
    public boolean isValid() {
        return !isOrderIdEmpty();
    }

    /**
     * A plain holder whose payType starts as "" rather than null.
     */
    public static class SelectedBrandCard {
        public String payType = "";
    }

    /**
     * Scans bindBasicItemSettings in order and returns the value of the first entry whose itemType
     * equals key, so later duplicates are ignored. Returns "" when nothing matches or the list is
     * empty.
     */
    public String getItemValue(int key) {
        for (BindBasicItemSettingModel model : bindBasicItemSettings) {
            if (model.itemType == key) {
                return model.itemValue;
            }
        }
        return "";
    }

}
