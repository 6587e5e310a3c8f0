/*
 * Carries the card details entered on the bank card page, such as CVV2, holder, ID card, phone,
 * SMS code and reference ID. Expiry is stored only through setExpireDate, which reshapes common
 * inputs into a year-month form ending in "01".
 */
package ctrip.android.pay.view.viewmodel;

import ctrip.android.personinfo.idcard.IDCardChildModel;
import ctrip.business.ViewModel;
import ctrip.foundation.util.StringUtil;

public class BankCardInfosViewPageModel extends ViewModel{
	/**
	 * CVV2
	 */
	public String cVV2 = "";

	/**
	 * 有效期
	 */
	private String expireDate = "";
	/**
	 * 持卡人姓名
	 */
	public String cardHolder = "";

	/**
	 *  设置存储时间时，检测到是6位就会变成20150101的形式。在进行时间选择器取下标时是材不到位置。在选择日期后，在日期的最后加了“01”
	 * @param expireDate
	 */
	public void setExpireDate(String expireDate) {
		// Null becomes empty so the length checks can run; lengths 0 to 3, 5 and 8 are stored with
		// only the slashes removed.
		if (expireDate == null) {
			expireDate = "";
		}
		expireDate = expireDate.replace("/", "");
		int length = expireDate.length();
		// Four digits are read as MMYY: "12/25" becomes "1225", then "20" + "25" + "12" + "01" =
		// "20251201".
		if (length == 4) {
			//月和年各两位
			expireDate = "20"+expireDate.substring(2)+expireDate.substring(0,2)+"01";
		}else if (length >= 6 && length != 8) {
			//表示日期类型
			expireDate = StringUtil.subString(expireDate,6)+"01";
		}
		this.expireDate = expireDate;
	}

	public String getExpireDate() {
		return expireDate;
	}

	
	public IDCardChildModel idCard = null;

	/**
	 * 手机号码。
	 */
	public String mobilephone = "";

	public String referenceID = "";

	public String verifyCode = "";

	public int cardStatus = -1;
}
