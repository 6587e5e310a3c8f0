/*
 * Carries data for updating a bound card: the credit verify code rule, the verification model, the
 * wallet and main order amounts with their currency, an icon URL and the bind card information.
 * Only the two amounts start as objects; the rule and both models start null.
 */
package ctrip.android.pay.business.viewmodel;

import ctrip.android.pay.business.filter.FilterRule;
import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.business.ViewModel;
import ctrip.business.handle.PriceType;

/**
 * UpdateBankCardInfosModel
 *
 * @ClassDesc: 绑卡数据模型
 */
public class UpdateBankCardInfosModel extends ViewModel {

    public FilterRule creditVerifyCodeRule;
    public VerifyBankCardInfosModel verifyBankCardInfosModel = null;

    public PriceType walletAmount = new PriceType();


    public PriceType mainOrderAmount = new PriceType();

    public String icoResourceUrl = "";
    public String mainCurrency = ""; //货币单位

    public BindCardInformationModel bindCardInformationModel = null;

}
