/*
 * Contract for a view that holds ID-card text and an ID-card child model, and also receives the
 * IdCardListener callbacks.
 */
package ctrip.android.pay.view;

import ctrip.android.pay.business.bankcard.callback.IdCardListener;
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel;

public interface PayIdCardView extends IdCardListener {

    public void clear();

    public void setIdCardChild(IDCardChildModel idCardChildModel, int requestCode, String idCardName);

    public void setText(String text);

    /**
     * 获取证件
     */
    public String getText();

}
