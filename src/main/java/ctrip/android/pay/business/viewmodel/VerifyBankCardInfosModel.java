/*
 * Describes which card details the verification form has to collect, through the isNeed flags,
 * along with the order, request and booking context. Every flag starts false, lastGuranteeDay
 * starts null, and busType has no initializer, so it defaults to 0.
 */
package ctrip.android.pay.business.viewmodel;

import ctrip.business.ViewModel;

import java.util.Calendar;

/**
 * 验证绑卡数据模型
 */
public class VerifyBankCardInfosModel extends ViewModel {
    public Calendar lastGuranteeDay = null;//最晚保价日

    public boolean isAboardBooking = false;

    public int useEType = 0;

    public int busType;
    public String phoneRegularExpression = "";

    public long orderID = 0L;
    public String requestID = "";
    public boolean isNeedExpireDate = false;
    public boolean isNeedCvv = false;
    public boolean isNeedCardHolder = false;
    public boolean isNeedIdType = false;
    public boolean isNeedIdCardNumber = false;
    public boolean isNeedMobilePhone = false;
    public boolean isNeedPhoneVerifyCode = false;
}
