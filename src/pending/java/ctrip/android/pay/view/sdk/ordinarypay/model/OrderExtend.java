/*
 * Holds extra order text; creditCardUseExplain starts empty, and the other three strings start
 * null.
 */
package ctrip.android.pay.view.sdk.ordinarypay.model;

import ctrip.business.ViewModel;

/**
 * the order extend info
 */
public class OrderExtend extends ViewModel {

    /**
     * 信用卡使用说明
     */
    public String creditCardUseExplain = "";

    public String orderSummary;

    public String backTip;

    public String onlineHelpURL;
}
