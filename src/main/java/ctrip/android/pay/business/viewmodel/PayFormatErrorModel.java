/*
 * Wraps a single flag telling whether entered card data is malformed; it is false by default.
 */
package ctrip.android.pay.business.viewmodel;

import ctrip.business.ViewModel;

/**
 * 卡格式是否错误
 */
public class PayFormatErrorModel extends ViewModel {

    public boolean isFormatError = false;
}
