/*
 * Describes a card-entry form. Boolean flags choose which inputs are required, next to naming
 * fields for the card. The BankCardExtraModel is created eagerly, so it is non-null on a new
 * instance.
 */
package ctrip.android.pay.business.viewmodel;

import ctrip.business.ViewModel;

/**
 *  卡信息录入项
 */
public class BankCardInputItemModel extends ViewModel {

    public boolean isNeedBankCardNO = false,isNeedExpireDate=false,isNeedCvv=false,isNeedName=false,
            isNeedIdType=false,isNeedIdCardNumber=false,isNeedMobilePhone=false,isNeedPhoneVerifyCode=false;

    public boolean isGoingExpiredToUpdate = false;

    public String bankCardName = "";

    public String bankCardNum = "";

    public String bankCardNumExtra = "";

    public boolean isForeginCard = false;

    public BankCardExtraModel bankCardExtraModel = new BankCardExtraModel();
}
