/*
 * Rental car order header whose isValid, unless a patch handler answers, is true only when all six
 * string fields are non-empty.
 */
package ctrip.business.pay.bus.model;

import com.hotfix.patchdispatcher.ASMUtils;

import ctrip.business.ViewModel;
import ctrip.foundation.util.StringUtil;

/**
 * 租车业务订单头
 */
public class PaymentCarTitleModel extends ViewModel {
    public String carmodel;//String	车型
    public String takecartime;//String	取车时间
    public String takecaraddress;//String	取车点
    public String recartime;//String	还车时间
    public String recaraddress;//String	还车点
    public String useduration;//String	用车时长

    public boolean isValid() {
        // When a patch handler is present, its Boolean is returned instead of running the field
        // checks.
        if (ASMUtils.getInterface("cabef833e3e8c4f09e29ec873ff2b92d", 1) != null) {
            return (Boolean) ASMUtils.getInterface("cabef833e3e8c4f09e29ec873ff2b92d", 1).accessFunc(1, new Object[0], this);
        } else if (StringUtil.emptyOrNull(carmodel) || StringUtil.emptyOrNull(takecartime) || StringUtil.emptyOrNull(takecaraddress)
                || StringUtil.emptyOrNull(recartime) || StringUtil.emptyOrNull(recaraddress) || StringUtil.emptyOrNull(useduration)) {
            return false;
        }
        return true;
    }
}
