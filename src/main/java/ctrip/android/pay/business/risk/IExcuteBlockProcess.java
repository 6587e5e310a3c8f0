/*
 * Callbacks to run a blocked risk step with its info, or to return.
 */
package ctrip.android.pay.business.risk;

import ctrip.android.pay.business.viewmodel.RiskSubtypeInfo;

public interface IExcuteBlockProcess {
    public void excuteBlockProcess(RiskSubtypeInfo info);

    public void backFromRiskCtrl();
}
