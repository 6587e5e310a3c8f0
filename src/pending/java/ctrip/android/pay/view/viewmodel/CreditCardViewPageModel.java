/*
 * Holds the state of the credit card page. This covers the selected card, holder, ID, CVV, SMS
 * code, issuing country and bank, billing address and the save option. It also records the
 * operation in progress, named by the nested PayCardOperateEnum. clone copies the model and gives
 * the copy its own clones of the ID and selected card.
 */
package ctrip.android.pay.view.viewmodel;

import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.android.personinfo.idcard.IDCardChildModel;
import ctrip.business.ViewModel;
import ctrip.foundation.util.LogUtil;

public class CreditCardViewPageModel extends ViewModel implements
		Cloneable {

	private static final long serialVersionUID = -5003609338114745921L;

	/**
	 * 当前选择的信用卡
	 */
	public CreditCardViewItemModel selectCreditCard = new CreditCardViewItemModel();

	/**
	 * 持卡人姓名
	 */
	public String cardHolderName = "";

	/**
	 * 证件信息
	 */
	public IDCardChildModel idCard = new IDCardChildModel();

	/**
	 * cvv验证码
	 */
	public String cvvNo = "";

	/**
	 * 是否保存为常用卡
	 */
	public boolean saveAsUsedCard = false;
	
	
	public boolean isNewCard = false;
	/**
	 * 短信验证码
	 */
	public String verifyNo = "";
	
	/**
	 * 发卡国家
	 */
	public String cardBankCountry = "";
	
	/**
	 * 发卡银行
	 */
	public String cardBank = "";
	
	
	/**
	 * 账单地址
	 */
	public BillAddressViewModel billAddress = new BillAddressViewModel();

	/**
	 * 验证短信验证码时使用的枚举
	 *
	 */
	public static enum PayCardOperateEnum{
		/**
		 * 添加
		 */
		ADD,
		/**
		 * 短验
		 */
		CHECK,
		/**
		 * 更新
		 */
		UPDATE,
		/**
		 * 更新手机号
		 */
		UPDATEPHONE,

		/**
		 * 补短信验证码
		 */
		REBIND_CARD
	}

	/**
	 * 重绑、更新、添加类型
	 */
	public PayCardOperateEnum operateEnum;

	public CreditCardViewPageModel clone(){
		CreditCardViewPageModel model = null;
		try {
			model = (CreditCardViewPageModel)super.clone();
			IDCardChildModel idCardChildModel = new IDCardChildModel();
			// A null ID is replaced by a fresh empty IDCardChildModel, so a successful copy never
			// has a null ID.
			model.idCard = this.idCard != null ? (IDCardChildModel)this.idCard.clone():idCardChildModel;
			
			CreditCardViewItemModel creditCardViewItemModel = new CreditCardViewItemModel();
			// The selected card follows the same rule: clone it if present, otherwise use a new
			// empty item.
			model.selectCreditCard = this.selectCreditCard != null ? (CreditCardViewItemModel)this.selectCreditCard.clone():creditCardViewItemModel;
		} catch (Exception e) {
			// An exception is only logged, so the method returns null, or a partly filled copy if
			// it fails after super.clone.
			LogUtil.d("Exception", e);
		}
		return model;
	}

}
