/*
 * Pairs a risk-control submit request with the backend's raw risk subtype data. Both start as new
 * instances, and @Keep prevents code shrinking from removing the class.
 */
package ctrip.android.pay.view.viewmodel;

import androidx.annotation.Keep;

import ctrip.android.pay.business.risk.RiskSubmitRequestInfo;
import ctrip.android.pay.business.viewmodel.RiskSubtypeInfo;
import ctrip.business.ViewModel;

/**
 * 风控相关的数据结构模型
 */
@Keep
public class ThirdRiskControlModel extends ViewModel {

    public RiskSubmitRequestInfo requestInfo = new RiskSubmitRequestInfo();
    public RiskSubtypeInfo subtypeInfo = new RiskSubtypeInfo();//后台返回原始数据
}
