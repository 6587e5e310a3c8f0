/*
 * Base result of a server call: a numeric result that defaults to -1, plus a message.
 */
package ctrip.android.pay.view.viewmodel;

import ctrip.business.ViewModel;

public class PayServerResult extends ViewModel {
	
	/**
	 * 服务器返回结果
	 */
	public int result = -1;
	
	/**
	 * 提示信息
	 */
	public String reulstMessage = "";

}
