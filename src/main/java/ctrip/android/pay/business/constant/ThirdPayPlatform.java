/*
 * Holds integer codes for third-party payment platforms; WECHAT is 1.
 */
package ctrip.android.pay.business.constant;

import androidx.annotation.Keep;

@Keep
public final class ThirdPayPlatform {
    public static final int WECHAT = 1;//微信适配
}
