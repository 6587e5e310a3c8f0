/*
 * Ties an EditText to an expected length, a position index and an item type. It also holds a
 * PayFormatErrorModel that records whether recognized or typed input has a format error.
 */
package ctrip.android.pay.business.viewmodel;

import android.widget.EditText;

import ctrip.business.ViewModel;

public class CursorAutoNextModel extends ViewModel {

    public EditText editText = null;

    public int length = 0;

    public int index = 0;

    public int itemType = 0;

    // 识别、直接输入格式是否错误
    public PayFormatErrorModel payFormatErrorModel = new PayFormatErrorModel();
}
