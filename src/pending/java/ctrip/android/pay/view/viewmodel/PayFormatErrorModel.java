package ctrip.android.pay.view.viewmodel;

import ctrip.business.ViewModel;

/**
 * 用来控制是否提示错误信息
 * 
 */
public class PayFormatErrorModel extends ViewModel{

	/**
	 * 当前是否有错误信息
	 */
	public boolean isFormatError = false;
}
