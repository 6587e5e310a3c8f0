/*
 * A key and a value, shown as a left title and right text.
 */
package ctrip.android.pay.view.viewmodel;

import ctrip.business.ViewModel;

public class TextItemModel extends ViewModel{

	/**
	 * 左侧显示的文字标题
	 */
	public String Key = "";
	/**
	 * 右侧显示的文字内容
	 */
	public String Value = "";
}
