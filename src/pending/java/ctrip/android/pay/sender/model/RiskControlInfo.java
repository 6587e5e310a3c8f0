/*
 * Holds risk-control details keyed by basic pay type; clone gives a copy whose map can be changed
 * without touching this one.
 */
package ctrip.android.pay.sender.model;

import ctrip.android.pay.foundation.server.enumModel.BasicPayTypeEnum;
import ctrip.business.ViewModel;
import ctrip.foundation.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 信用卡风控信息
 */

public class RiskControlInfo extends ViewModel implements Cloneable{
    /**
     * Null means no risk data; entries with null values are kept as null by clone.
     */
    public HashMap<BasicPayTypeEnum, RiskSubtypeInfo> riskTypeInfoMap = null;

    public RiskControlInfo(){

    }

    /**
     * After reset the map is null, not empty, so readers must check for null.
     */
    public void reset(){
        riskTypeInfoMap = null;
    }

    /** 【深复制】 */
    public RiskControlInfo clone() {
        RiskControlInfo o = null;
        try {
            o = (RiskControlInfo)super.clone();
            if (this.riskTypeInfoMap != null) {
                // The copy gets its own map; enum keys are shared and each non-null value is
                // cloned.
                o.riskTypeInfoMap = new HashMap<BasicPayTypeEnum, RiskSubtypeInfo>();
                for (Map.Entry<BasicPayTypeEnum, RiskSubtypeInfo> entry : this.riskTypeInfoMap.entrySet()) {
                    o.riskTypeInfoMap.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().clone());
                }
            }
        } catch (Exception e) {
            // Failures are only logged, so the result is null if super.clone threw.
            LogUtil.d("Exception",e);
        }

        return o;
    }
}
