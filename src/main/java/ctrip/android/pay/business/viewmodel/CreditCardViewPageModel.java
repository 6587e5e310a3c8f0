/*
 * Holds the selected card and the data entered for it on the card-selection page: holder, ID, CVV,
 * SMS code, issuing bank, cached operation type and billing address. Its clone gives the copy its
 * own card and ID objects.
 */
package ctrip.android.pay.business.viewmodel;

import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel;
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum;
import ctrip.business.ViewModel;
import ctrip.foundation.util.LogUtil;

public class CreditCardViewPageModel extends ViewModel implements Cloneable {
	private static final long serialVersionUID = -5003609338114745921L;

	@Override
	public CreditCardViewPageModel clone() {
		CreditCardViewPageModel clone = null;
		try {
			clone = (CreditCardViewPageModel) super.clone();
			IDCardChildModel newIdCard = new IDCardChildModel();
			// The copy gets its own ID and card through their clone methods. A null original is
			// replaced by a fresh empty instance, so the clone never holds null in these two
			// fields, even when this object does.
			clone.idCard = this.idCard != null ? idCard.clone() : newIdCard;
			CreditCardViewItemModel newCreditCard = new CreditCardViewItemModel();
			clone.selectCreditCard = this.selectCreditCard != null ? selectCreditCard.clone() : newCreditCard;
		} catch (Exception e) {
			// If super.clone fails, null is returned; a failure after that returns the partly
			// copied clone.
			LogUtil.d("Exception", e);
		}
		return clone;
	}

	//当前选中的信用卡
	public CreditCardViewItemModel selectCreditCard = new CreditCardViewItemModel();

	//持卡人姓名
	public String cardHolderName = "";

	//持卡人证件
	public IDCardChildModel idCard = new IDCardChildModel();

	//cvv安全码
	public String cvvNo = "";

	//是否保存到常用卡
	public boolean saveAsUsedCard = false;
	
	public boolean isNewCard = false;

	//手机验证码
	public String verifyNo = "";
	//发卡行国家及发卡行
	public String cardBankCountry = "";
	public String cardBank = "";
	
	// 缓存的操作类型
	public PayCardOperateEnum operateEnum;
	
	/**
	 * billAddress is not cloned here, so unless super.clone copies it, the clone shares it with
	 * the original.
	 */
	public BillAddressViewModel billAddress = new BillAddressViewModel();
}
