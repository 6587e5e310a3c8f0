/*
 * Holds flags for which card fields an operation asks for or checks, plus two bit maps, all
 * defaulting to off or zero.
 */
package ctrip.android.pay.foundation.viewmodel;

import ctrip.business.ViewModel;
import ctrip.foundation.util.LogUtil;

public class PayCardInputCtrlViewModel extends ViewModel implements Cloneable {
    public int cardPolicySubBitMap = 0;
    public boolean needCVV = false;
    public boolean needName = false;
    public boolean needCardType = false;
    public boolean needCardNo = false;
    public boolean needBankCardNO = false;
    public boolean needPhoneNo = false;
    public boolean needVerfyCode = false;
    public boolean needExpireDate = false;
    public boolean needCardBankCountry = false;
    public boolean needCardBank = false;
    public boolean needBillAddress = false;
    public boolean needPassword = false;
    public int billAddressBitmap = 0;

    /**
     * Copying is left to the superclass clone; since every field here is primitive, nothing
     * further needs copying. A failure is logged and null returned.
     */
    public PayCardInputCtrlViewModel clone() {
        PayCardInputCtrlViewModel ret = null;
        try {
            ret = (PayCardInputCtrlViewModel) super.clone();
        } catch (Exception e) {
            LogUtil.d("Exception", e);
        }
        return ret;
    }
}
