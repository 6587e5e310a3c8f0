/*
 * Text for a currency choice: the fee tip, the conversion note, rows of title and content, and a
 * bottom tip. All of them start empty rather than null.
 */
package ctrip.android.pay.view.viewmodel;

import ctrip.business.ViewModel;

import java.util.ArrayList;

public class PayChooseCurrencyViewModel extends ViewModel {
    /*手续费*/
    public String feeTip = "";
    /*按最优汇率换算*/
    public String charge = "";
    /*文案内容*/
    public ArrayList<PayTextModel> currencyInfos = new ArrayList<PayTextModel>();
    /*底部提示*/
    public String bottomTip = "";
}
