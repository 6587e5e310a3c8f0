/*
 * Keeps the risk-control state for one pay type: the code the user entered, the reference id and
 * password returned by the first and second risk calls, whether the check passed, and the selected
 * card.
 */
package ctrip.android.pay.sender.model;

import ctrip.android.pay.foundation.server.enumModel.BasicPayTypeEnum;
import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.business.ViewModel;
import ctrip.foundation.util.LogUtil;

/**
 * Description: 某一种支付方式的风控信息保持MAP
 */

public class RiskSubtypeInfo extends ViewModel implements Cloneable{
    public BasicPayTypeEnum risk_PayType = null;
    /** 在输入界面输入的验证码（如果有） */
    public String verifyCodeFromInput = "";
    /** 针对该风控方式，第一次风控调用返回的数据 checkTicket（可能为空）*/
    public String referenceID = "";
    /** 针对该风控方式，第二次风控调用返回的数据 密码*/
    public String password = "";
    /** 针对该风控方式，是否已经进行过风控check */
    public boolean riskCtrlPassed = false;
    /**用户选中的卡信息*/
    public CreditCardViewItemModel selectBankCard = null;

    /**
     * Bound card data kept beside selectBankCard; null until assigned.
     */
    public BindCardInformationModel bindCardInformationModel = null;


    public  RiskSubtypeInfo(){

    }

    /** 【深复制】 */
    public RiskSubtypeInfo clone() {
        RiskSubtypeInfo o = null;
        try {
            // Only super.clone is applied, so the card objects are not cloned separately; on
            // failure the exception is logged and null is returned.
            o = (RiskSubtypeInfo)super.clone();
        } catch (Exception e) {
            LogUtil.d("Exception",e);
        }
        return o;
    }
}
