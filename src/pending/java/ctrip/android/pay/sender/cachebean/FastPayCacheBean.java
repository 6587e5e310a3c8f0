/*
 * Holds the state of a fast-pay or bind-card flow: business and pay type codes, the request ID,
 * order and card models, the display settings list, password, fingerprint and touch-pay data, the
 * selected payment info and the invoice fee fields. Every reference field except requestID and
 * sBack gets a value at its declaration, so a fresh bean has only those two nulls. Callers share
 * the bean by reading and writing its public fields directly. The one method looks up a display
 * text in payDisplaySettingsList by item type.
 */
package ctrip.android.pay.sender.cachebean;

import ctrip.android.pay.foundation.server.basicModel.BasicListResInformationModel;
import ctrip.android.pay.foundation.server.model.BindBankCardInformationModel;
import ctrip.android.pay.foundation.server.model.BindBasicItemSettingModel;
import ctrip.android.pay.foundation.server.model.TouchPayInfoModel;
import ctrip.android.pay.sender.model.BindToPayModel;
import ctrip.android.pay.sender.model.OrderSubmitPaymentModel;
import ctrip.android.pay.sender.model.PayOrderInfoViewModel;
import ctrip.android.pay.sender.model.b;
import ctrip.business.cache.CacheBean;
import ctrip.business.handle.PriceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FastPayCacheBean extends CacheBean {
	public int busType;
	public int payType;
	public int payee;
	public boolean requestBind;
	public String requestID;
	public String sBack;

	/**
	 * -1无操作，0绑卡remand_cardbind，1非预授权payandbind，2预授权 payandbind
	 */
	public int fastPayOperationCode = 0;

	/**
	 * 正在支付的订单信息
	 */
	public PayOrderInfoViewModel orderInfoModel = new PayOrderInfoViewModel();

	/**
	 * 正在显示的列表项（可能是绑定卡的列表项，也可能是快捷支付的列表项）
	 */
	public int payExtend = 0;

	/** restapi 连续两次绑卡不请求支付 中转参数**/
	public boolean cardBinded;

	public boolean autoApplyBill = false;

	/**
	 * 要显示的支付列表项（恒荣不显示发票 就在写订单时就判断好， 不支持电子发票的支付流程中的bankID也不插入）
	 */
	public ArrayList<BindBasicItemSettingModel> payDisplaySettingsList = new ArrayList<BindBasicItemSettingModel>();

	/**
	 * 用于绑卡时页面显示下载银行卡信息
	 */
	public BindBankCardInformationModel bankCardInfo = new BindBankCardInformationModel();

	public String paySign = "";

	/**
	 * 0显示2001点击完成
	 **/
	public int bindPayResult = -1;

	/**
	 * 完成后显示2002点击完成
	 **/
	public int fastPayResult = -1;
	
	/**
	 * 密码
	 */
	public String password = "";
	
	public TouchPayInfoModel touchPayInfo = new TouchPayInfoModel();

	public OrderSubmitPaymentModel orderSubmitPaymentModel = new OrderSubmitPaymentModel();

	public boolean hasSetTicketPassword = false;//是否设置了旅游券密码
	public boolean hasOpenFingerPay = false;//是否开通指纹支付
	
	public String payToken = "";
	public BindToPayModel bindToPayModel = new BindToPayModel();
	
	/**
	 * <CardBankID,CardBankName>参考为<"2" ,"招商银行">
	 */
	public Map<String, String> cardNameMap = new HashMap<String, String>();

	/**
	 * 绑卡列表，用于校验绑卡支付卡号
	 */
	public BasicListResInformationModel basicLisResInfo = new BasicListResInformationModel();
	
	public boolean isNativeSupportFinger = false;
	
	public b selectedPayInfo = new b();
	
	/**
	 * 发票信息及邮寄费用
	 */
	public boolean needInvoice = false;
	public PriceType invoiceDeliveryFee = new PriceType();
	public boolean includeInTotalPrice = true;
	
	/**
	 * Empty on purpose; every default comes from the field initializers above, which Java runs
	 * before this body.
	 */
	public FastPayCacheBean() {
	}

	/**
	 * Linear scan in list order: the first item whose itemType equals type supplies the value, so
	 * later duplicates are never read; with no match it returns "", which looks the same as a
	 * matching item whose value is empty.
	 */
	public String getStringFromPayDisplaySettings(int type) {
		for (BindBasicItemSettingModel model : payDisplaySettingsList) {
			if (model.itemType == type) {
				return model.itemValue;
			}
		}
		return "";
	}
}
