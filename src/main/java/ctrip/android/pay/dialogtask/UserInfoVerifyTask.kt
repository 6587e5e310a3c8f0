package ctrip.android.pay.dialogtask

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.auth.cache.AuthExpiry
import ctrip.android.pay.business.task.ChainedTask
import ctrip.android.pay.foundation.server.service.ShowUserInfoServiceResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.CreditCardUtil
import ctrip.android.pay.sender.cache.PaymentState as PaymentCacheBean
import ctrip.android.pay.sender.callback.PaymentRequestSender
import ctrip.android.pay.view.auth.PayAuthManager
import ctrip.android.pay.view.sdk.base.CtripPayBaseActivity
import ctrip.business.comm.SOTPClient
import ctrip.foundation.util.StringUtil

/**
 * 实名认证前期检查
 *
 *      根据风控等级, 获取对应的认证弹框, 并显示
 */
class UserInfoVerifyTask(activity: FragmentActivity?, val cacheBean: PaymentCacheBean?) : ChainedTask(activity, null, cacheBean) {

    override fun isBlocked(): Boolean {
        return false
    }

    /**
     * 根据风控等级, 调用对应弹框
     */
    override fun shouldSkip(): Boolean {
        // Returning true means this task has taken over the chain and a dialog or request will
        // later call runNextOrComplete or runNextOrFail; false lets the chain move past it untouched.
        return canVerifyUserInfo() && checkPayTypeValue(cacheBean?.riskLevel)
    }

    /**
     * Every condition must hold: a logged-in member, an expired auth, and nonzero userInfoSaveFlag and
     * riskLevel; a null cacheBean short-circuits before any field access.
     */
    private fun canVerifyUserInfo() =
            cacheBean != null && !cacheBean.orderInfo.payOrderCommModel.isNonMemberLogin &&
                    AuthExpiry.isAuthExpired() && cacheBean.userInfoSaveFlag != 0 &&
                    cacheBean.riskLevel != 0

    private fun checkPayTypeValue(riskLevel: Int?): Boolean {
        // Risk levels outside 1 to 5, including null, return false so the task is skipped.
        return  when (riskLevel) {
            1 -> checkCardVerify()
            2 -> showVerifyDialog(2)
            3 -> applyCardInfoFallback()
            4 -> showVerifyDialog(4)
            5 -> checkSecondaryVerify()
            else -> false
        }
    }

    /**
     * 有可用卡时按类型1认证, 钱包支付时按类型2认证
     */
    private fun checkCardVerify(): Boolean {
        // Card list takes priority over wallet; when neither applies the task is skipped.
        return if (hasCardList(cacheBean!!)) showVerifyDialog(1)
        else if (isWalletPayType()) showVerifyDialog(2)
        else false
    }

    /**
     * 卡信息合法时, 请求用户实名信息
     */
    private fun applyCardInfoFallback() =
            if (CreditCardUtil.isIllegalsCardinfoId(cacheBean?.cardInfoID)) false
            else {
                // currentUserInfoSaveFlag is set before the request so the later response handling sees the
                // new flag.
                cacheBean?.apply { currentUserInfoSaveFlag = 1 }
                requestUserInfo()
                // True is returned at once, though the request is still in flight; the task
                // finishes later through its callbacks.
                true
            }

    /**
     * 有券名称时按类型5认证, 否则按类型4认证
     */
    private fun checkSecondaryVerify(): Boolean {
        return if (!StringUtil.emptyOrNull(cacheBean?.wechatMiniProgramUrl)) showVerifyDialog(5)
        else  showVerifyDialog(4)
    }

    private fun isWalletPayType() : Boolean{
        // Bit 2 of userInfoSaveFlag must be set and selectPayType must be 4; a null payInfo or
        // cacheBean yields false.
        return cacheBean?.run{ (userInfoSaveFlag and 2) == 2
                && payInfo?.run { selectPayType == 4 } ?: false } ?: false
    }

    /**
     * 检查是否有可用的卡列表
     */
    companion object UserInfoFlagChecker {

        /**
         * Bit 4 of userInfoSaveFlag marks card support; both it and a non-empty accountInfos are
         * needed, so userInfoSaveFlag 6 with an empty list gives false.
         */
        fun hasCardList(mCacheBean: PaymentCacheBean) =
                (mCacheBean.userInfoSaveFlag and 4) == 4 && !CommonUtil.isListEmpty(mCacheBean.accountInfos)

    }

    /**
     * 请求用户实名信息; 姓名、证件类型、证件号齐全时弹框认证, 否则结束任务
     */
    private fun requestUserInfo() {
        if (cacheBean == null) runNextOrFail()
        else {
            val activity = getActivity()
            PaymentRequestSender.sendGetPayShowUserInfo(cacheBean, activity?.supportFragmentManager, object : PaySOTPCallback<ShowUserInfoServiceResponse> {

                override fun onSucceed(response: ShowUserInfoServiceResponse) {
                    // Only results 0 and 2 count as success here; any other result ends the task.
                    if (response.result == 0 || response.result == 2) {
                        val showUserInfo = cacheBean?.showUserInfo
                        // Reads showUserInfo from the cache bean rather than the response, so the
                        // request is relied on to have filled it in.
                        val hasIdInfo =
                            !TextUtils.isEmpty(showUserInfo?.userName)
                            && !TextUtils.isEmpty(showUserInfo?.IDTypeStr)
                            && !TextUtils.isEmpty(showUserInfo?.IDNo)
                        if (hasIdInfo) showVerifyDialog(3)
                        else if (hasCardList(cacheBean!!) && !checkPayTypeValue(1)){
                            runNextOrFail()
                        }else if (!hasCardList(cacheBean!!)){
                            runNextOrFail()
                        }
                    }
                    else {
                        runNextOrFail()
                    }
                }

                // A network failure cancels the task rather than continuing the chain.
                override fun onFailed(errorInfo: SOTPClient.SOTPError?) { runNextOrFail() }

            })
        }
    }

    /**
     * 弹框认证
     */
    private fun showVerifyDialog(way: Int): Boolean {
        // The context must be a CtripPayBaseActivity; any other activity type throws here.
        PayAuthManager.create(getActivity()!! as CtripPayBaseActivity, cacheBean, way, object :
            PayAuthManager.AuthCallback{
            // Every auth result, whatever resultKey is, moves the chain on.
            override fun onAuthResult(resultKey: Int) {
                // 认证完成

                runNextOrComplete()
            }
        }).startAuth()
        // Always true, so callers treat the dialog as having taken over the chain.
        return true
    }

}
