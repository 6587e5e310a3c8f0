/*
 * Callback that receives a RiskSubtypeInfo through onRiskSubtype.
 */
package ctrip.android.pay.view.risk;

import ctrip.android.pay.sender.model.RiskSubtypeInfo;

public interface RiskSubtypeCallback {
      void onRiskSubtype(RiskSubtypeInfo riskSubtypeInfo);
}
