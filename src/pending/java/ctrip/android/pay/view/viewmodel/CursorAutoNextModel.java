package ctrip.android.pay.view.viewmodel;

import android.widget.EditText;

import ctrip.business.ViewModel;

/**
 * 输入一段时间后自动获得焦点自动定位光标的对象
 */
public class CursorAutoNextModel extends ViewModel{
	
	/**
	 * 要主动切换焦点的editText
	 */
	public EditText editText = null;
	
	/**
	 *要满足的切换焦点的文本长度
	 */
	public int length = 0;

	/**
	 * 要切换的editText
	 */
	public int index = 0;
	
	/**
	 * 当前对象的类型，用于校验
	 */
	public int cardItem = 0;
	
	/**
	 * 展示错误信息的对象
	 */
	public PayFormatErrorModel payFormatErrorModel = new PayFormatErrorModel();
}
