/*
 * Callback contract: onResult delivers one risk subtype result, onFinished signals completion.
 */
package ctrip.android.pay.business.risk;

import ctrip.android.pay.business.viewmodel.RiskSubtypeInfo;

public interface RiskSubtypeCallback {
    void onResult(RiskSubtypeInfo singleSubmitRiskInfo);

    void onFinished();
}
