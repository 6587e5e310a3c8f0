/*
 * Wraps a bound-card model to produce display text. The name is the bank name cut to at most
 * twelve characters, followed by a localized credit or debit label. The number is the card
 * description.
 */
package ctrip.android.pay.business.viewmodel;

import android.text.TextUtils;

import ctrip.android.pay.business.R;
import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.business.ViewModel;

public class PayCardInfoWarpModel extends ViewModel {
    public BindCardInformationModel mBankCardInformationModel; //绑卡信息模型
    private static final int CARD_TYPE_CREDIT = 1;             //信用卡
    private static final int MAX_CARD_NAME_LENGTH = 12;        //银行卡名称最大12字符

    /**
     * The model is stored as given, and both getters dereference it, so a null model makes them
     * throw NullPointerException.
     */
    public PayCardInfoWarpModel(BindCardInformationModel model) {
        mBankCardInformationModel = model;
    }

    public String getCardName() {
        int len = 0;
        StringBuffer stringBufferName = new StringBuffer();

        String cardBankName = mBankCardInformationModel.cardBankName;
        if (!TextUtils.isEmpty(cardBankName)) {
            len = cardBankName.length();
            // append(CharSequence, start, end) copies only the first min(len, 12) characters. For
            // example, a 15-character name keeps its first 12 characters and then gets a space.
            stringBufferName.append(cardBankName, 0, len <= MAX_CARD_NAME_LENGTH ? len: MAX_CARD_NAME_LENGTH)
                .append(" ");
        }

        // Only cardType 1 gets the credit label; every other value, including 0, gets the debit
        // label.
        if (CARD_TYPE_CREDIT == mBankCardInformationModel.cardType) {
            stringBufferName.append(PayResourcesUtilKt.getString(R.string.pay_credit_card));
        } else {
            stringBufferName.append(PayResourcesUtilKt.getString(R.string.pay_debit_card));
        }
        return stringBufferName.toString();
    }

    public String getCardNumber() {
        return mBankCardInformationModel.cardDesc;
    }

}
