package ctrip.android.pay.business.common.util

import androidx.annotation.Keep

/**
 * !!!注意，这里不能存放通用常量，只存放支付业务相关特有常量
 */
@Keep
object PayBusinessConsts {


    /**
     * 快捷支付提交结果码
     */
    object FastPaySubmitResultCode {
        /**
         * 成功
         */
        const val SUCCESS: Int = 0
        /**
         * 卡额度不足
         */
        const val CARD_AMOUNT_NOT_ENOUGH: Int = 12

        /**
         * 商旅卡额度不足
         */
        const val GIFT_CARD_AMOUNT_NOT_ENOUGH: Int = 5

        /**
         * 卡即将过期
         */
        const val CARD_GOING_EXPIRE: Int = 26

        /**
         * 优惠信息无法使用
         */
        const val DISCOUNT_CANT_USE: Int = 23

        /**
         * 支付失败
         */
        const val FAILURE: Int = 2

        /**
         * 支付密码错误
         */
        const val PASSWORD_INCORRECT: Int = 3

        /**
         * 订单已提交
         */
        const val ORDER_SUBMITTED: Int = 4

        /**
         * 没有设置支付密码
         */
        const val PASSWORD_NOT_SETUP: Int = 6

        /**
         * 成功
         */
        const val SUCCESS13: Int = 13

        /**
         * 实时支付成功
         */
        const val REAL_TIME_PAY_SUCCESS: Int = 8

        /**
         * 验证失败
         */
        const val FINGER_VERIFY_FAILURE: Int = 9

        /**
         * 需要风控
         */
        const val NEED_RISK_CONTROL: Int = 16 // 需要风控

        /**
         * 风控校验失败
         */
        const val RISK_CONTROL_VERIFY_FAILURE: Int = 17

        /**
         * 需要开通微信免密支付
         */
        const val NEED_OPEN_WECHAT_WITHOUT_HOLD: Int = 18

        /**
         * 需要开通支付宝免密支付
         */
        const val NEED_OPEN_ALIPAY_WITHOUT_HOLD: Int = 19

        /**
         * 需要提交密码
         */
        const val NEED_PASSWORD_SUBMIT: Int = 20

        /**
         * 风险管控被拒绝
         */
        const val RISK_CONTROL_REFUSED: Int = 21

        /**
         * 校验支付密码失败
         */
        const val NEED_PASSWORD_SUBMIT_FAILURE: Int = 22

        /**
         * 订单已支付
         */
        const val PAYMENT_HAS_SUBMITTED: Int = 24

        /**
         * 付款金额与订单金额不一致
         */
        const val RATE_ALERT: Int = 44

        /**
         * 需要人脸验证风控
         */
        const val FACE_VERIFY_RC: Int = 41

        /**
         * 获取第三方支付token
         */
        const val GET_THIRDPAY_TOKEN: Int = 42

        /**
         * 人脸验证失败
         */
        const val FACE_VERIFY_ERROR: Int = 48


        /**
         * 需要让用户录卡
         */
        const val CARD_INFO_COMPLETE: Int = 49

        /**
         * 展示风控提示
         */
        const val SHOW_ALERT_RC: Int = 51

        /**
         * 需要让用户重新绑定第三方支付，否则支付失败
         */
        const val REBIND_OPEN_THIRDPAY_WITHOUT_HOLD: Int = 52 // 需要让用户绑定 thirdpay，否则支付失败
    }



}
