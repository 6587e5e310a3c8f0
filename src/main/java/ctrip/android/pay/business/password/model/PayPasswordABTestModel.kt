package ctrip.android.pay.business.password.model

import ctrip.business.ViewModel

/**
 * Both fields start as empty strings, but callers may still set null.
 */
class PayPasswordABTestModel : ViewModel() {
    /**
     * ab实验
     */
    var payCfafo: String? = "" //"A": "设密码3走支付uuid,B: "带上其他的业务uuid"
    var newFingerSwitch: String? = "" //"A"开启指纹弹窗 ; B'' 为关闭
}
