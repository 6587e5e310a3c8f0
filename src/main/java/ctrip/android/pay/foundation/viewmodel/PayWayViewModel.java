/*
 * Holds a payment channel's brand, type, channel id and charge mode; clone copies it through the
 * superclass and returns null, after logging, if that throws.
 */
package ctrip.android.pay.foundation.viewmodel;

import ctrip.business.ViewModel;
import ctrip.foundation.util.LogUtil;

public class PayWayViewModel extends ViewModel implements Cloneable {
    public String brandID = "";
    public String brandType = "" ;
    public String channelID = "" ;
    public int chargeMode = 0;

    public PayWayViewModel clone() {
        PayWayViewModel ret = null;
        try {
            ret = (PayWayViewModel) super.clone();
        } catch (Exception e) {
            LogUtil.d("Exception", e);
        }
        return ret;
    }
}
