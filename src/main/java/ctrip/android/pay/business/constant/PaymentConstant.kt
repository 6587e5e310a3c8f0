/*
 * Shared payment constants kept in a companion object, so they are read as PaymentConstant.NAME
 * without an instance. The three integer values are the pay button's states. The string values are
 * keys under which payment values are stored and read back by name.
 */
package ctrip.android.pay.business.constant

class PaymentConstant {
    companion object {
        /** 支付按钮 */
        /* 普通状态 */
        const val BUTTON_TYPE_NORMAL = 0
        /* 支付按钮 */
        const val BUTTON_TYPE_PAY = 1
        /* 支付中按钮状态 */
        const val BUTTON_TYPE_PAY_LOADING = 2
        /* 我的账户 */
        const val KEY_MY_ACCOUNT = "accountinfo"
        /** 恢复到充值返回到账户域 */
        const val KEY_BACK_TO_WALLET = "backToWallet"
        /** 优惠参与优惠金额 */
        const val KEY_BUSINESS_PARTICIPATE_DISC_AMOUNT = "participateDiscAmount"
        /** 优惠券ID */
        const val KEY_BUSINESS_PAY_COUPON_ID = "couponID"
        /** 优惠Tag */
        const val KEY_BUSINESS_PAY_GOODS_TAG = "goodstag"
        /** 在线帮助URL */
        const val KEY_BUSINESS_PAY_ONLINE_HELP_URL = "onlineHelpURL"
        /** 获取支付页一定是需要选中的分期还是不需要选中分期 */
        const val KEY_SUPPORT_INSTALLMENT = "SupportInstallment"
        /**
         * 跳过二次确认
         */
        const val KEY_RESTRICT_BIT = "restrict_bit"
        /**
         * Like every key here, the string itself identifies the entry, so changing it breaks any
         * lookup still made with the old string.
         */
        const val KEY_SELECTED_INSTALLMENT_NUMBER = "SelectedInstallmentNumber"
        /** 用户传递过来的优惠Id列表 */
        const val KEY_DISCOUNT_ID_LIST = "discount_id_list"
    }
}
