/*
 * Holds wallet card-binding state: the card operation and number, routing flags, token payment
 * info, the installment choice and whether to go back to the wallet.
 */
package ctrip.android.pay.foundation.viewmodel

import ctrip.android.pay.foundation.server.model.TokenPaymentInfoModel
import ctrip.business.ViewModel

class WalletBindCardModel : ViewModel() {

    // 卡操作
    var cardOpration: Int = 0

    // 卡号
    var cardNo: String = ""

    // 是否是添加卡页面唤起
    var isWalletBindCard: Boolean = false

    // 二级路由是否成功
    var isSecondRouteSuccess: Boolean = false

    // token支付信息
    var tokenPaymentInfoModel: TokenPaymentInfoModel = TokenPaymentInfoModel()

    //是否支持分期
    var supportInstallment: Boolean = false

    // 选中的分期数: 如不分期传-1
    var selectedInstallmentNumber: Int = -1

    // 是否返回钱包
    var backToWallet: Boolean = false

    /**
     * Resets only the wallet-bind flag and the token inside the existing token model. Every other
     * field, including cardNo and the installment choice, keeps its value.
     */
    fun clear() {
        this.isWalletBindCard = false
        this.tokenPaymentInfoModel.token = ""
    }
}
