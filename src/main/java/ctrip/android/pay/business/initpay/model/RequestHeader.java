/*
 * Common pay request attributes, with defaults for version and scene.
 */
package ctrip.android.pay.business.initpay.model;

import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.business.ViewModel;

/**
 * 公共请求属性
 */
public class RequestHeader extends ViewModel {
    /**交互协议版本号*/
    public String version = "1.0";
    /**请求业务场景*/
    public String scene = "INP";
    /**请求ID*/
    public String requestId = "";
    /**用户唯一标识*/
    public String uid = "";

    public RequestHeader(){
        // Scene becomes ONP instead of INP when CtripPayInit reports SMS verification with
        // take-spend support.
        if (CtripPayInit.INSTANCE.isSupportSMSVerifyWithTakeSpend()) {
            scene = "ONP";
        }
    }
}
