/*
 * Adds display text for one wallet entry on top of WalletDetailInfoWarpModel: the usable amount, a
 * name chosen by sub-type and a balance line. mIsAvailable, mUseMoney and
 * mWalletDetailInformationModel come from the base class, and labels come from the application
 * context captured at construction.
 */
package ctrip.android.pay.sender.model;

import android.content.Context;

import com.baidu.wallet.R;

import ctrip.android.pay.foundation.server.model.WalletDetailInformationModel;
import ctrip.android.pay.view.PayAmountUtil;
import ctrip.base.component.CtripBaseApplication;
import ctrip.business.handle.PriceType;

/**
 * 钱包信息类，继承基础类WalletDetailInfoWarpModel
 * 
 */
public class PayWalletDetailWarpModel extends WalletDetailInfoWarpModel {
	public boolean mIsSelectable = false;
	private Context appContext = null;

	public PayWalletDetailWarpModel(WalletDetailInformationModel walletDetailInformationModel) {
		super(walletDetailInformationModel);
		appContext= CtripBaseApplication.getInstance().getApplicationContext();
	}

	/**
	 * 获取展示金额的字符串
	 */
	public String getPriceText() {
		// An unavailable wallet shows the "not available" text instead of an amount.
		if (!mIsAvailable) {
			return appContext.getString(R.string.pay_quick_wallet_no_available);
		}
		// mUseMoney is wrapped in a PriceType so its display value can be formatted.
		String priceText = PayAmountUtil.formatPrice(new PriceType(mUseMoney).getPriceValueForDisplay());
		return priceText;
	}

	/**
	 * 获取钱包名称提示
	 */
	public String getNameText() {
		String nameText = "";
		// Sub-types 1 to 3 pick specific gift card names and 4 picks the cash label; any other
		// value falls back to the generic gift card name.
		switch (mWalletDetailInformationModel.walletSubPayType) {
		case 1:
			nameText = appContext.getString(R.string.pay_quick_you_gift_card);
			break;
		case 2:
			nameText = appContext.getString(R.string.pay_quick_xing_gift_card);
			break;
		case 3:
			nameText = appContext.getString(R.string.pay_quick_zhu_gift_card);
			break;
		case 4:	
			nameText = appContext.getString(R.string.pay_cash);
			break;	
		default:
			nameText = appContext.getString(R.string.pay_gift_card);
			break;
		}
		return nameText;
	}

	/**
	 * 获取钱包余额提示
	 */
	public String getBalanceText() {
		// Joins the balance label, the currency label and the formatted walletSubAmount with no
		// separators.
		StringBuffer buffer = new StringBuffer();
		buffer.append(appContext.getString(R.string.trip_all_balance))
				.append(appContext.getString(R.string.pay_rmb))
				.append(PayAmountUtil.formatPrice(mWalletDetailInformationModel.walletSubAmount.getPriceValueForDisplay()));
		return buffer.toString();
	}
}
