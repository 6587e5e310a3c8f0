/*
 * Holds the state for paying with a bank card: the verify-code filter rule, the chosen card, the
 * logo, the order, extra card data, the foreign-card text and the fee rate. Every object field
 * starts as a fresh instance. The exception is selectCardModel, which stays null until a card is
 * picked.
 */
package ctrip.android.pay.view.viewmodel;

import ctrip.android.pay.business.filter.FilterRule;
import ctrip.android.pay.business.viewmodel.BankCardExtraModel;
import ctrip.android.pay.business.viewmodel.PayLogo;
import ctrip.android.pay.business.viewmodel.PayOrderModel;
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.business.ViewModel;

public class BankCardBusinessModel extends ViewModel {
    public FilterRule creditVerifyCodeRule = new FilterRule();
    public CreditCardViewItemModel selectCardModel = null;//选中的卡信息
    public PayLogo logo = new PayLogo();
    public PayOrderModel payOrderModel = new PayOrderModel();
    public BankCardExtraModel bankCardExtraModel = new BankCardExtraModel();
    public String foreignCardContent = ""; //境内外卡文案
    /**
     * Defaults to 0 until it is assigned.
     */
    public int foreignCardFeeRate;
}
