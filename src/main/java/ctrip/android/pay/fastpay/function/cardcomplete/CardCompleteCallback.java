/*
 * Card-completion callback contract. On top of the inherited ID-card child callback, the view asks
 * its host to send a phone verification code, and the result comes back through the given SOTP
 * callback.
 */
package ctrip.android.pay.fastpay.function.cardcomplete;

import ctrip.android.pay.business.callback.IDCardChildCallback;
import ctrip.android.pay.business.viewmodel.BankCardPageModel;
import ctrip.android.pay.business.viewmodel.PhoneVerifyCodeResultModel;
import ctrip.android.pay.foundation.server.service.SendVerificationCodeResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;

public interface CardCompleteCallback extends IDCardChildCallback {

    void sendPhoneVerifyCode(PaySOTPCallback<SendVerificationCodeResponse> resultCallback, BankCardPageModel bankCardPageModel, PhoneVerifyCodeResultModel phoneVerifyCodeResult);
}
