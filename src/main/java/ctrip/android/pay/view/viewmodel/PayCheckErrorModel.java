/*
 * Bundles a format-error description with the error view and the edit field it concerns, so
 * checking code can pass all three together. Each starts null.
 */
package ctrip.android.pay.view.viewmodel;

import ctrip.android.pay.business.component.PayEditText;
import ctrip.android.pay.business.viewmodel.PayFormatErrorModel;
import ctrip.android.pay.view.commonview.PayErrorView;
import ctrip.business.ViewModel;

/**
 * 检查错误封装
 */
public class PayCheckErrorModel extends ViewModel{
    public PayFormatErrorModel payFormatErrorModel = null;
    public PayErrorView errorView = null;// 错误view添加的父布局
    public PayEditText payEditText = null;
}
