/*
 * Carries the verify type, password and token used to save the fast-pay password.
 */
package ctrip.android.pay.view.viewmodel;

import ctrip.business.ViewModel;

/**
 * 快速支付密码保存
 */
public class FastPayPwdSaveModel extends ViewModel {
	public int verifyType = 0;
	public String pwd = "";
	public String token = "";
}
