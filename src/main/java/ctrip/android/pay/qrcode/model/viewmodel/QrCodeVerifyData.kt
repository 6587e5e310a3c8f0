package ctrip.android.pay.qrcode.model.viewmodel

import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum
import ctrip.android.pay.qrcode.fragment.QrCodeVerifyFragment
import ctrip.business.ViewModel

/**
 * 验证相关数据实体
 * 来源于用户操作
 */
data class QrCodeVerifyData(var style: Int = STYLE_NONE) : ViewModel() {

    // <editor-fold desc="variables">

    /*-----用户操作数据-----*/
    /**
     * 卡片ID
     */
    var cardInfoId = ""
    /**
     * cardInfoId 对应的卡片类型
     */
    internal var cardTypeCategory: PaymentCardTypeCategoryEnum = PaymentCardTypeCategoryEnum.NULL
    /**
     * 手机号
     */
    var phone: String? = null

    /*-----页面更新属性-----*/
    /**
     * 标题
     */
    var title: CharSequence? = null
    /**
     * 商户名称
     */
    var merchant: CharSequence? = null
    /**
     * 价格
     */
    var price: CharSequence? = null
    /**
     * 提示信息
     */
    var remind: CharSequence? = null

    /*-----回调-----*/
    /**
     * 取消回调
     *
     * @see OnCancelListener
     */
    var onCancelListener: OnCancelListener? = null
    /**
     * 确定回调
     *
     * @see OnConfirmListener
     */
    var onConfirmListener: OnConfirmListener? = null
    /**
     * 点击忘记密码回调
     *
     * @see OnForgotPasswordListener
     */
    var onForgotPasswordListener: OnForgotPasswordListener? = null


    /*-----其他-----*/
    /**
     * 是否需要显示左边的按钮
     */
    var showLeftButton: Boolean = true
    /**
     * 是否需要显示右边的按钮
     */
    var showRightButton: Boolean = true
    /**
     * 左边按钮文案
     *
     * 默认值: 取消
     */
    var leftButtonText: CharSequence? = "取消"
    /**
     * 右边边按钮文案
     *
     * 默认值: 确定
     */
    var rightButtonText: CharSequence? = "确定"

    // </editor-fold>

    // <editor-fold desc="method">
    companion object {
        // <editor-fold desc="common">
        /**
         * 无意义
         * style默认值
         */
        const val STYLE_NONE: Int = 0xff //255
        // </editor-fold>

        // <editor-fold desc="普通支付">

        /**
         * 指纹
         */
        const val STYLE_FINGERPRINT = 1
        /**
         * 短信验证码
         */
        const val STYLE_SMS_CODE = 2
        /**
         * 密码
         */
        const val STYLE_PASSWORD = 3
        // </editor-fold>

        // <editor-fold desc="二维码支付">
        /**
         * 扫码, 开通码登, 免密-指纹
         */
        const val STYLE_OPEN_QR_CODE_FINGER = 4
        /**
         * 扫码, 开通码登, 免密-密码
         */
        const val STYLE_OPEN_QR_CODE_PASSWORD = 5
        /**
         * 扫码, 开通减免密-密码
         */
        const val STYLE_PASSWORD_OPEN_FREE_VERIFICATION = 6
        /**
         * 扫码, 开通减免密-指纹
         */
        const val STYLE_FINGER_OPEN_FREE_VERIFICATION = 7
        // </editor-fold>

        /**
         * 滑动验证取消场景
         *  场景1：关闭图标点击弹框消失
         */
        const val CANCEL_SCENE_CLOSE_ICON = 1
        /**
         * 滑动验证取消场景
         *  场景2：切换验证方式按钮点击弹框消失
         */
        const val CANCEL_SCENE_CANCEL_BUTTON = 2
    }

    /**
     * 支付验证回调监听
     */
    interface OnConfirmListener {

        /**
         * @param f       Fragment
         * @param data String, 参数数据
         *
         * @return true  如果 Fragment 不需要自己处理消失，否则返回 false
         */
        fun onConfirm(f: QrCodeVerifyFragment?, data: String?): Boolean
    }

    /**
     * 支付取消回调监听
     */
    interface OnCancelListener {

        /**
         * @param f       Fragment
         * @param from 取消场景
         *
         * @return true 用户消费了事件，Fragment 不需要自己处理消失，否则返回 false
         * @see QrCodeVerifyData.CANCEL_SCENE_CLOSE_ICON
         * @see QrCodeVerifyData.CANCEL_SCENE_CANCEL_BUTTON
         */
        fun onCancel(f: QrCodeVerifyFragment, from: Int): Boolean
    }

    /**
     * 忘记密码点击回调监听
     */
    interface OnForgotPasswordListener {

        /**
         * @param f       Fragment
         *
         * @return true  如果 Fragment 消费了该事件，否则返回 false 框架自行处理
         */
        fun onForgotPassword(f: QrCodeVerifyFragment): Boolean
    }
    // </editor-fold>
}
