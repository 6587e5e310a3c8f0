/*
 * A plain holder of set-password entry parameters, where every field starts empty and an
 * isFullScreen of false means half-screen display.
 */
package ctrip.android.pay.business.password.model

import ctrip.business.ViewModel

/**
 * 设置密码唯一入口参数
 */
class PaySetPasswordInitModel : ViewModel() {
    var source = "" //调用来源
    var passwordToken = ""//设密码令牌passwordToken
    var ext = "" //保存设密码输入参数ext
    var isFullScreen = false //客户端展示风格：true为全屏，默认半屏
}
