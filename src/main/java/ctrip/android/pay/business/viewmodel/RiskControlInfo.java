/*
 * Keeps per-payment-type risk-check details in a map keyed by pay type. The map starts null, and
 * reset sets it back to null.
 */
package ctrip.android.pay.business.viewmodel;

import ctrip.android.pay.foundation.server.enumModel.BasicPayTypeEnum;
import ctrip.business.ViewModel;
import ctrip.foundation.util.LogUtil;

import java.util.HashMap;

public class RiskControlInfo extends ViewModel implements Cloneable {
    public HashMap<BasicPayTypeEnum, RiskSubtypeInfo> riskTypeInfoMap = null;

    public void reset() {
        riskTypeInfoMap = null;
    }

    @Override
    public RiskControlInfo clone(){
        RiskControlInfo clone = null;
        try {
            // Nothing here copies the map, so unless super.clone does, the clone shares it. A
            // failure is logged and null is returned.
            clone = (RiskControlInfo) super.clone();
        } catch (Exception e) {
            LogUtil.d("Exception", e);
        }
        return clone;
    }
}
