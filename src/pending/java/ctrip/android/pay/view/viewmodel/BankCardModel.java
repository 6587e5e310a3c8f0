/*
 * Groups the parameters that arrive on the bank card page and the results it produces. These are
 * the display name, the foreign card fee rate and note, which inputs to show, and the selected
 * bound card or bind card data. It also holds order data, the new-card and expiring flags, and the
 * agreement title and state.
 */
package ctrip.android.pay.view.viewmodel;

import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.business.ViewModel;

/**
 * 银行卡页面的viewModel，从首页跳过来的一些参数与结果都会在这里面放着。
 *
 */
public class BankCardModel extends ViewModel{

	/**
	 * 当前银行卡名称，用于显示在页面中
	 */
	public String bankName;
	/**
	 * 表示外币付款的费率。
	 */
	public int foreignCardFeeRate;

	/**
	 * 外币费的补充说明。
	 */
	public String foreignCardContent = "";
	/**
	 * 创建银行卡页面的inputModel
	 */
	public BankCardInputItemModel bankCardInputItemModel = null;

	public LogoModel logo = new LogoModel();
	/**
	 * 已经绑定的银行卡
	 */
	public CreditCardViewItemModel selectCardModel;
	/**
	 * 订单相关，包括订单号、金额等
	 */
	public PayOrderModel payOrderModel = new PayOrderModel();

	/**
	 *用于标注是新增卡还是已绑定的卡。
	 */
	public boolean isNewCard = false;

	/**
	 * 是否已点击协议
	 */
	public boolean agreementChecked;

	/**
	 * 协议标题
	 */
	public String agreementTitle;
	
	/**
	 * 标记即将过期。
	 */
	public boolean isGoingExpired = false;

	/**
	 * 获取新卡号的时候会用到。
	 */
	public BindCardInformationModel selectBindCardModel;
	
}
