/*
 * Hotel order header whose isValid checks only checkin, checkout, night and room, so title and
 * content may be empty in a valid header.
 */
package ctrip.business.pay.bus.model;

import com.hotfix.patchdispatcher.ASMUtils;

import ctrip.business.ViewModel;
import ctrip.foundation.util.StringUtil;

/**
 * 酒店业务订单头
 */
public class PaymentHotelTitleModel extends ViewModel {
    public String title;//String	酒店名
    public String checkin;//String	入住时间
    public String checkout;//String	离店时间
    public String night;//String	晚数
    public String room;//String	房间数
    public String content;//String	具体房型

    public boolean isValid() {
        if (ASMUtils.getInterface("21f2af078650fed393603d2ecb5297bf", 1) != null) {
            return (Boolean) ASMUtils.getInterface("21f2af078650fed393603d2ecb5297bf", 1).accessFunc(1, new Object[0], this);
        } else if (StringUtil.emptyOrNull(checkin) || StringUtil.emptyOrNull(checkout) || StringUtil.emptyOrNull(night) || StringUtil.emptyOrNull(room)) {
            return false;
        }
        return true;
    }
}
