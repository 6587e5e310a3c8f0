/*
 * Integer pay result codes 0 to 2; Value has source retention, so it does not survive compilation.
 */
package ctrip.business.pay.bus.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @功能描述 开放给其他模块，用于通知当前支付结果
 */
public final class PayStatus {
        @Retention(RetentionPolicy.SOURCE)
        public @interface Value {}

        public static final int SUCCESS = 0;//成功
        public static final int FAILURE = 1;//失败
        public static final int CANCEL = 2; //用户点击返回并且选择离开该页面
}
