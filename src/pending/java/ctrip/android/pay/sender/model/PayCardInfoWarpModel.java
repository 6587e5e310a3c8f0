/*
 * Wraps a bound bank card model to produce display strings: a name built from the bank name and
 * card type, and the card description as stored. Labels come from the application context captured
 * at construction.
 */
package ctrip.android.pay.sender.model;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.wallet.R;

import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.base.component.CtripBaseApplication;
import ctrip.business.ViewModel;

/**
 * 卡信息类
 * 
 */
public class PayCardInfoWarpModel extends ViewModel {
	/** 卡信息实体类*/
	public BindCardInformationModel mBankCardInformationModel = null;
	/**图片地址 */
	public String mImgServerUrl;
	private Context appContext = null;

	public PayCardInfoWarpModel( BindCardInformationModel bankCardInformationModel) {
		mBankCardInformationModel = bankCardInformationModel;
		// Captures the application context once, so getCardName can read string resources without
		// a Context from the caller.
		appContext= CtripBaseApplication.getInstance().getApplicationContext();
	}

	/**
	 * 根据银行名称和卡类型，拼装成完整的卡名称
	 */
	public String getCardName() {
		// A bank name longer than 12 characters is cut to its first 12, followed by a space and
		// then the credit or debit label; cardType 1 means credit and any other value debit. An
		// empty bank name gives just the label.
		StringBuffer cardNameBuffer = new StringBuffer();
		String bankName = mBankCardInformationModel.cardBankName;
		if (!TextUtils.isEmpty(bankName)) {
			int bankNameLen = bankName.length();
			cardNameBuffer.append(bankName, 0, bankNameLen <= 12 ? bankNameLen
					: 12).append(" ");
		}
		if (mBankCardInformationModel.cardType==1) {
			cardNameBuffer.append(appContext.getString(R.string.credit_card));
		} else {
			cardNameBuffer.append(appContext.getString(R.string.debit_card));
		}
		return cardNameBuffer.toString();
	}

	/**
	 * 获取卡号拼装
	 */
	public String getCardNumber() {
		return mBankCardInformationModel.cardDesc;
	}

}
