/*
 * Wraps a bound bank card model for the quick-pay card list. It builds one display label from the
 * bank name and the card type, and passes the card description through unchanged as the number
 * text. Strings are resolved through the application context taken in the constructor, so no view
 * or activity context is needed.
 */
package ctrip.android.pay.view.sdk.quickpay;

import android.content.Context;
import android.text.TextUtils;

import ctrip.android.pay.R;

import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.base.component.CtripBaseApplication;
import ctrip.business.ViewModel;

public class QuickPayCardInfoWarpModel extends ViewModel {
    public String mImgServerUrl;
    public BindCardInformationModel mBankCardInformationModel;

    public QuickPayCardInfoWarpModel (BindCardInformationModel model) {
        mBankCardInformationModel = model;
        context = CtripBaseApplication.getInstance().getApplicationContext();
    }

    private Context context = null;

    public String getCardName () {
        StringBuffer stringBuffer = new StringBuffer();

        // Longer names are cut: a 15-character bank name keeps its first 12 characters, then a
        // space, then the card-type label. A null or empty name gives only the label.
        final int MAX_LENGTH = 12;

        String cardName = mBankCardInformationModel.cardBankName;
        if (!TextUtils.isEmpty(cardName)) {
            int length = cardName.length();
            length = length > MAX_LENGTH ? MAX_LENGTH : length;
            stringBuffer.append(cardName , 0 , length);
            stringBuffer.append(" ");
        }
        // cardType 1 表示信用卡
        if (mBankCardInformationModel.cardType == 1){
            stringBuffer.append(context.getString(R.string.credit_card));
        }else{
            stringBuffer.append(context.getString(R.string.debit_card));

        }
        return stringBuffer.toString();
    }

    public String getCardNumber () {
        return mBankCardInformationModel.cardDesc;
    }
}
