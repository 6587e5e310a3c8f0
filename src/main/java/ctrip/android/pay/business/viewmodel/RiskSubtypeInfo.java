/*
 * Records one payment type's risk-check state: the verification code typed in, the reference ID,
 * the password, a passed flag, and the selected card or bound-card info.
 */
package ctrip.android.pay.business.viewmodel;

import ctrip.android.pay.foundation.server.enumModel.BasicPayTypeEnum;
import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.business.ViewModel;
import ctrip.foundation.util.LogUtil;

public class RiskSubtypeInfo extends ViewModel implements Cloneable {

    public BasicPayTypeEnum risk_PayType = null;
    public String verifyCodeFromInput = "";
    public String referenceID = "";
    public String password = "";
    public boolean riskCtrlPassed = false;

    /**
     *  选中的银行卡
     */
    public CreditCardViewItemModel selectBankCard = null;

    /**
     *  绑卡信息
     */
    public BindCardInformationModel bindCardInformationModel = null;

    @Override
    public RiskSubtypeInfo clone(){
        RiskSubtypeInfo clone = null;
        try {
            // Neither card model is cloned here, so unless super.clone copies them, the clone
            // shares them with the original. A failure is logged and null is returned.
            clone = (RiskSubtypeInfo) super.clone();
        } catch (Exception e) {
            LogUtil.d("Exception", e);
        }
        return clone;
    }
}
