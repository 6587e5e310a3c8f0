/*
 * Fills the fast-pay order model from server responses and turns the order model's selection state
 * into requests, flags, logos, dialogs and half-screen fragments. The shared state is a
 * FastPayOrderModel that most functions read or change in place. loadBindPayList waits for
 * IncrementLoader text items, then calls applyBindPayListResponse, which builds the default pay
 * type list and orders it with sortPayListByShowSort. updatePayTypeSelection writes
 * selectedPayInfo.selectPayType, which computeSelectPayTypeFlags and createLoadingProgress later
 * read as a bit set. The remaining functions build logos, merchant ids and limit checks, and open
 * the discount, change-card and description views on a given FragmentManager.
 */
@file:JvmName("FastPayUtilsKt")

package ctrip.android.pay.fastpay.utils

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentManager
import com.ctrip.lib.speechrecognizer.utils.ThreadUtils
import ctrip.android.basebusiness.pagedata.CacheBean
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.dialog.combine.PayCombineLoading
import ctrip.android.pay.business.dialog.helper.PayDialogs
import ctrip.android.pay.business.fragment.DescriptionFragment
import ctrip.android.pay.business.fragment.gotoHalfFragment
import ctrip.android.pay.business.fragment.gotoHalfFragmentWithBackground
import ctrip.android.pay.business.image.PayLogoHelper
import ctrip.android.pay.business.image.TakeSpendInfoUtil
import ctrip.android.pay.business.increment.IncrementLoader
import ctrip.android.pay.business.increment.TextItemsCallback
import ctrip.android.pay.business.takespand.TakeSpendStageViewPageModel
import ctrip.android.pay.business.viewmodel.PayLogo
import ctrip.android.pay.fastpay.FastPayDimen
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.fastpay.fragment.FastPayChangeCardHalfFragment
import ctrip.android.pay.fastpay.function.agreement.AgreementRuleView
import ctrip.android.pay.fastpay.sdk.FastPayActivity
import ctrip.android.pay.fastpay.sdk.PayOrderInfoFiller
import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel
import ctrip.android.pay.foundation.callback2.ProgressDisplay
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.foundation.server.model.BindCardInformationModel
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.server.model.ShowSortEntityModel
import ctrip.android.pay.foundation.server.service.BindPayListSearchResponse
import ctrip.android.pay.foundation.server.service.CommonQueryStageRequest
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.text.CharsSplitter
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.PayComparator
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.viewmodel.TextItemModel
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.comm.SOTPClient
import ctrip.business.handle.PriceType
import ctrip.business.util.ListUtil
import ctrip.foundation.util.StringUtil
import java.util.Collections

/**
 * Returns an empty request when the model or its orderInfo is null; otherwise copies ids,
 * description, currency, amount and token from the order, with payType always set to 16.
 */
fun buildQueryStageRequest(orderModel: FastPayOrderModel?): CommonQueryStageRequest {
    val request = CommonQueryStageRequest()
    if (orderModel != null && orderModel.orderInfo != null) {
        request.businessEType = orderModel.businessType
        request.requestID = orderModel.orderId
        request.orderID = orderModel.orderInfo.orderID
        request.orderDesc = orderModel.orderInfo.orderDesc
        request.payCurrency = orderModel.orderInfo.mainCurrency
        request.payBalance = orderModel.orderInfo.mainOrderAmount
        request.payType = 16
        request.payToken = orderModel.orderInfo.payOrderCommModel.payToken
    }
    return request
}

/**
 * Does nothing, and never calls mainThreadCallBack, when response or orderModel is null.
 * IncrementLoader is keyed by the response's dataVersion and hands the loaded text items to
 * onResult, which posts the final outcome to the UI thread.
 */
fun loadBindPayList(
    response: BindPayListSearchResponse?,
    orderModel: FastPayOrderModel?,
    mainThreadCallBack: PaySOTPCallback<BindPayListSearchResponse>
) {
    if (response == null || orderModel == null) return
    val dataVersion = response.dataVersion
    val callback = object : TextItemsCallback {
        override fun onResult(list: ArrayList<TextItemModel>?) {
            // While the order is loading with no main currency yet, the order info is filled from
            // response.payOrderInfo, and a true result from fillOrderInfo ends in onFailed with
            // code -2 without applying the response. In this branch the response payToken is not
            // copied; the else branch copies it only when it is non-empty.
            if (orderModel.isLoading && TextUtils.isEmpty(orderModel.orderInfo.mainCurrency)) {
                if (PayOrderInfoFiller.fillOrderInfo(orderModel, response.payOrderInfo)) {
                    ThreadUtils.runOnUiThread { mainThreadCallBack.onFailed(SOTPClient.SOTPError(-2, response.resultMessage)) }
                    return
                }
            } else if (!TextUtils.isEmpty(response.payToken)) {
                orderModel.orderInfo.payOrderCommModel.payToken = response.payToken
            }
            // The response is applied before onSucceed is posted, so the UI callback sees the
            // updated order model.
            applyBindPayListResponse(response, orderModel, list)
            ThreadUtils.runOnUiThread { mainThreadCallBack.onSucceed(response) }
        }
    }
    IncrementLoader(dataVersion, callback).load()
}

/**
 * Copies a bind pay list response into the order model; returns at once on null input. itemList
 * and bindBasicItemSettings go through ListUtil clone helpers and bankCardInfo through clone();
 * the other fields are assigned as returned.
 */
fun applyBindPayListResponse(
    response: BindPayListSearchResponse?,
    orderModel: FastPayOrderModel?,
    list: ArrayList<TextItemModel>?
) {
    if (response == null || orderModel == null) return
    orderModel.isUnified = response.isUnified
    orderModel.itemList = ListUtil.cloneViewModelList<TextItemModel>(list)
    orderModel.bankCardInfo = response.bankCardInfoModel.clone()
    orderModel.bindWalletInfo = response.walletInfoModel
    orderModel.thirdPayList = response.thirdPayList
    orderModel.icoResourceUrl = response.icoResourceUrl
    orderModel.bindBasicItemSettings = ListUtil.cloneList(response.payDisplaySettingsList)
    orderModel.paySign = response.paySign
    orderModel.listResultCode = response.resultCode
    orderModel.bindSelectPayTypes = response.bindSelectPaytypeList
    orderModel.basicListResInfo.isPointSupported = response.basicListResInfoModel.isPointSupported
    orderModel.basicListResInfo.isNeedPassword = response.basicListResInfoModel.isNeedPassword
    orderModel.basicListResInfo.payEType = response.basicListResInfoModel.payEType
    // Only bit 0 of switchBitmap enables touch pay: a value of 3 gives 3 and 1 = 1, so true; 2
    // gives 0, so false.
    orderModel.isTouchPayAvailable = (response.switchBitmap and 1) == 1
    // Only the first entry of fncExPayWayInfoList is kept; an empty list leaves the earlier value
    // in place.
    if (!CommonUtil.isListEmpty(response.fncExPayWayInfoList)) {
        orderModel.financeExtendPayWayInfo = response.fncExPayWayInfoList[0]
    }
    orderModel.isRealName = response.isRealName
    orderModel.selectedPayInfo.cardAmount = response.bankCardInfoModel.cardAmount
    // The server's default pay type is used only when resultCode is 7; every other code resets it
    // to 0.
    orderModel.preSelectInfo.defaultPayType =
        if (response.resultCode == 7) response.basicListResInfoModel.defaultPayType else 0
    orderModel.basicListStatus = response.basicListResInfoModel.status
    FastPayTextUtils.hasQuickPayOptions(orderModel)
    orderModel.isPayLaterEnabled = !FastPayTextUtils.isSpecialFlagSet(orderModel)
    // hasBindCard is only ever set to true here, so an empty bind card list does not clear an
    // earlier true.
    if (!CommonUtil.isListEmpty(orderModel.bankCardInfo.bindCardList)) {
        orderModel.hasBindCard = true
    }
    // Pay type codes are added in a fixed default order: 5, 1, 12, 4, 3. With a wallet binding, a
    // bound card and Alipay quick enabled the list is [5, 1, 3], which is kept unless the server
    // show-sort list can reorder it.
    val payList = mutableListOf<Int>()
    if (FastPayTextUtils.hasWalletBinding(orderModel)) {
        payList.add(5)
    }
    if (orderModel.hasBindCard || !orderModel.isPayLaterEnabled) {
        payList.add(1)
    }
    if (orderModel.loanPayEnabled) {
        payList.add(12)
    }
    if (orderModel.wechatQuickEnabled) {
        payList.add(4)
    }
    if (orderModel.alipayQuickEnabled) {
        payList.add(3)
    }
    val showSortList = response.showSortList
    orderModel.payTypeList = sortPayListByShowSort(payList, showSortList)
    orderModel.discountList = response.pDiscountInfoList
    // The response merchantID is used only when the order has no merchant id yet.
    if (StringUtil.emptyOrNull(orderModel.orderInfo.payOrderCommModel.merchantId)) {
        orderModel.orderInfo.payOrderCommModel.merchantId = response.merchantID.toString()
    }
}

/**
 * Returns silently when model or logTrace is null. The discount's promotionId goes in as the
 * second argument of AgreementRuleView.create with an empty first argument, and the trace, click
 * listener and progress host are set before showRule.
 */
fun showDiscountDialog(
    manager: FragmentManager?,
    model: PDiscountInformationModel?,
    logTrace: LogTraceViewModel?,
    loadingProgressListener: ProgressDisplay,
    useClickListener: View.OnClickListener
) {
    if (model == null || logTrace == null) return
    val orderId = model.promotionId
    val builder = AgreementRuleView
    val dialog = builder.create("", orderId, manager)
    dialog.setLogTraceViewModel(logTrace)
    dialog.setClickListener(useClickListener)
    dialog.setProgressHost(loadingProgressListener)
    dialog.showRule()
}

/**
 * Returns null for a null model or when no combined loading applies. Bit 0x80 of selectPayType is
 * tested first, so when both 0x80 and 0x100 are set only the AlipayQuick branch is checked.
 * Example: selectPayType 129 gives 129 and 0x80 = 128, and AlipayQuick status 9 gives 9 and 8 = 8,
 * so loadingType becomes the Alipay type.
 */
fun createLoadingProgress(orderModel: FastPayOrderModel?, manager: FragmentManager?): ProgressDisplay? {
    var loadingType = 0
    if (orderModel == null) return null
    if ((orderModel.selectedPayInfo.selectPayType and 0x80) == 128) {
        if ((FastPayTextUtils.findThirdPayModel(orderModel, "AlipayQuick").status and 8) == 8) {
            loadingType = PayCombineLoading.alipayType
        }
    } else if ((orderModel.selectedPayInfo.selectPayType and 0x100) == 256) {
        if ((FastPayTextUtils.findThirdPayModel(orderModel, "WechatQuick").status and 8) == 8) {
            loadingType = PayCombineLoading.wechatType
        }
    }

    if (loadingType != 0) {
        // The returned display shows and dismisses the combined dialog on the manager captured
        // here.
        return object : ProgressDisplay {
            override fun showProgress() {
                PayDialogs.showCombineDialog(manager, loadingType)
            }

            override fun dismissProgress() {
                PayDialogs.dismissCombineDialog(manager)
            }
        }
    }
    return null
}

/**
 * The callback calls handleBackPress on the given context when it is a FastPayActivity, otherwise
 * on the current activity from CtripPayInit, which is looked up at callback time; with neither it
 * does nothing.
 */
fun createFastPayDialogEvent(context: Context?): CtripDialogHandleEvent {
    return object : CtripDialogHandleEvent {
        override fun callBack() {
            if (context is FastPayActivity) {
                context.handleBackPress()
            } else {
                if (CtripPayInit.getCurrentActivity() is FastPayActivity) {
                    val activity = CtripPayInit.getCurrentActivity() as FastPayActivity
                    activity.handleBackPress()
                }
            }
        }
    }
}

/**
 * Builds a fresh stage page model, copies finance pay way fields and the stage currency only when
 * those sources are non-null, and stores it back into the same bean, which is also returned.
 */
fun fillTakeSpendStageModel(mCacheBean: FastPayOrderModel): FastPayOrderModel {
    val model = TakeSpendStageViewPageModel()
    val financeModel = mCacheBean.financeExtendPayWayInfo
    if (financeModel != null) {
        model.brandId = financeModel.brandId
        model.brandType = financeModel.brandType
        // canUsedBalance is wrapped in a new PriceType built from the source priceValue.
        model.canUsedBalance = PriceType(financeModel.canUsedBalance.priceValue)
        model.channelId = financeModel.channelId
        model.paymentWayID = financeModel.paymentWayID
    }
    val stageInfoModel = mCacheBean.takeSpandInfo.stageInfoModel
    if (stageInfoModel != null) {
        model.payCurrency = stageInfoModel.payCurrency
    }
    // The previously selected stage is carried over into the rebuilt model so the user's choice
    // survives the rebuild.
    model.selectStageInfoModel = mCacheBean.takeSpandInfo.takeSpendStageViewPageModel.selectStageInfoModel
    mCacheBean.takeSpandInfo.takeSpendStageViewPageModel = model
    return mCacheBean
}

fun updatePayTypeSelection(
    orderModel: FastPayOrderModel?,
    payType: Int,
    model: BindCardInformationModel? = null,
    discount: PDiscountInformationModel? = null
) {
    /**
     * 以下代码将支付方式、卡信息、优惠等信息同步到FastPayOrderModel中
     */
    orderModel?.selectedPayInfo?.selectPayType =
        payType or (if (orderModel?.walletData?.selected == true) 1 else 0)
    // The selected card changes only when a card model is passed.
    model?.let {
        orderModel?.selectedPayInfo?.selectedCard = it
    }
    // The wallet flag is read for selectPayType above before this line overwrites it. Example:
    // wallet selected and payType 2 gives selectPayType 3, then selected becomes false because
    // payType is not 1.
    orderModel?.walletData?.selected = payType == 1
    // Discount keys come from the source matching payType: 2 the card, 128 AlipayQuick, 256
    // WechatQuick, 1024 the finance pay way; any other type uses an empty string.
    val discountKeys = when (payType) {
        2 -> {
            model?.supportedDiscountKeys
        }

        128 -> {
            FastPayTextUtils.findThirdPayModel(orderModel, "AlipayQuick")?.supportedDiscountKeys
        }

        256 -> {
            FastPayTextUtils.findThirdPayModel(orderModel, "WechatQuick")?.supportedDiscountKeys
        }

        1024 -> {
            orderModel?.financeExtendPayWayInfo?.supportedDiscountKeys
        }

        else -> {
            ""
        }
    }
    // An explicitly passed discount wins; otherwise the discount is looked up in discountList by
    // the split keys.
    if (discount == null) {
        orderModel?.selectedDiscount = DiscountFilterUtil.findDiscountByKey(
            orderModel?.discountList,
            CharsSplitter(discountKeys)
        )
    } else {
        orderModel?.selectedDiscount = discount
    }
    // The second agreement shows only when selectPayType is exactly 1024 and the status check
    // passes; with the wallet bit added the value is 1025, so the flag is false.
    var flag =
        TakeSpendInfoUtil.isStatusBit16(orderModel?.financeExtendPayWayInfo) && orderModel?.selectedPayInfo?.selectPayType == 1024
    orderModel?.agreementData?.isShowSecondAgreement = flag
}

/**
 * Maps selectPayType bits to another bit set: wallet to 1, bit 2 to 2, both 128 and 256 to 4, 1024
 * to 0x80; a null model gives 0. Example: 1025 with wallet data present gives 1 or 0x80 = 129, and
 * 258 gives 2 or 4 = 6.
 */
fun computeSelectPayTypeFlags(orderModel: FastPayOrderModel?): Int {
    var selectPayType = 0
    // The wallet bit requires walletData to be non-null, even when bit 1 of selectPayType is set.
    if (orderModel?.walletData != null && (orderModel?.walletData?.selected == true || orderModel?.walletData?.onlySelect == true
        || ((orderModel?.selectedPayInfo?.selectPayType
            ?: 0) and 1) == 1)
    ) {
        selectPayType = 1
    }
    if (((orderModel?.selectedPayInfo?.selectPayType
            ?: 0) and 2) == 2
    ) {
        selectPayType = selectPayType or 2
    }
    if (((orderModel?.selectedPayInfo?.selectPayType
            ?: 0) and 0x80) == 128
    ) {
        selectPayType = selectPayType or 4
    }
    if (((orderModel?.selectedPayInfo?.selectPayType
            ?: 0) and 0x100) == 256
    ) {
        selectPayType = selectPayType or 4
    }
    if (((orderModel?.selectedPayInfo?.selectPayType
            ?: 0) and 0x400) == 1024
    ) {
        selectPayType = selectPayType or 0x80
    }
    return selectPayType
}

/**
 * JvmOverloads gives Java callers overloads for the defaulted parameters. The four fixed payType
 * strings return local icons at once; any other payType falls through to the card code lookup.
 */
@JvmOverloads
fun createPayLogo(
    cardCode: String?,
    imgUrl: String?,
    bindCardType: Int = 0,
    payType: String? = ""
): PayLogo {
    val logo = PayLogo()
    when (payType) {
        "AddNewCard" -> {
            logo.svgResId = R.raw.pay_fast_pay_add_card_icon
            logo.svgColor = ctrip.android.pay.foundation.util.getColor(R.color.pay_icon_add_bank_card)
            return logo
        }

        "LoanPay" -> {
            logo.pngResId = R.drawable.pay_business_take_spend_logo
            return logo
        }

        "AlipayQuick" -> {
            logo.svgResId = R.raw.pay_icon_alipay_64_svg
            logo.svgColor = ctrip.android.pay.foundation.util.getColor(R.color.pay_icon_alipay_color)
            return logo
        }

        "WechatQuick" -> {
            logo.svgResId = R.raw.pay_icon_ico_wechat
            logo.svgColor = ctrip.android.pay.foundation.util.getColor(R.color.pay_icon_wechat_green)
            return logo
        }
    }

    // Bit 0x100 of bindCardType overrides the card code: 0x101 gives 0x101 and 0x100 = 256, so
    // "FLASH_TRAVEL" is used whatever cardCode holds.
    val code = if ((bindCardType and 0x100) == 256)
        "FLASH_TRAVEL"
    else
        cardCode

    // A null or blank code gives the default bank card image, and imgUrl is not used in that case.
    if (code.isNullOrBlank()) {
        logo.pngResId = R.drawable.pay_business_bank_card_icon
    } else {
        return PayLogoHelper.createLogo(code, imgUrl)
    }
    return logo
}

// 判断金额是否超额

fun isExceedLimit(freezeMoney: Long, totalMoney: Long): Boolean {
    // A total of zero or less never counts as exceeded: freeze 500 with total 300 gives true, with
    // total 0 gives false.
    return totalMoney > 0 && freezeMoney > totalMoney
}

//判断时间是否满足冻结期，

fun isPeriodValid(bindCardType: Int, freezeDate: Long, expairDate: Long): Boolean {
    // Requires bit 0x100 of bindCardType, a non-negative freezeDate and freezeDate strictly before
    // expairDate, so equal dates give false.
    return ((bindCardType and 0x100) == 256 && freezeDate >= 0L && freezeDate < expairDate)
}


/**
 * 根据支付渠道类型取得商户Id，找不到时返回"0"
 */
fun getMerchantIdByType(type: Int): String {
    return when (type) {
        4 -> "4000003"
        101 -> "4000004"
        8 -> "4000002"
        5 -> "4000006"
        82 -> "4000007"
        3002 -> "4000008"
        71 -> "4000005"
        301 -> "4000001"
        else -> {
            // The dev trace is logged on every lookup that misses the table.
            PayLogUtil.payLogDevTrace("o_pay_fast_getAllMerchantId_cannot_find_0")
            "0"
        }
    }
}

/**
 * Returns the default list when showSortList is empty or has fewer entries than the default list.
 */
fun sortPayListByShowSort(defaultPayList: List<Int>, showSortList: List<ShowSortEntityModel>): List<Int> {
    // 根据条件判断是否使用返回的showsortlist，否则使用默认排序
    if (showSortList.isEmpty() || showSortList.size < defaultPayList.size) {
        return defaultPayList
    }

    // 如果sortKey不连续，则取默认排序
    if (showSortList.isNotEmpty()) {
        // The sort works in place, so the caller's list, here the response's showSortList, is
        // reordered.
        Collections.sort(showSortList, PayComparator())
        for (i in showSortList.indices) {
            // After sorting, each entry's itemSort must be exactly 1 more than the one before it:
            // 1, 2, 3 passes, while 1, 3, 4 or 2, 2 returns the default list.
            if (i != showSortList.size - 1 && showSortList[i + 1].itemSort - showSortList[i].itemSort != 1) {
                return defaultPayList
            }
        }
    }
    // 根据itemkey从showsortlist中取得ShowSortEntityModel
    val showSorts: MutableList<ShowSortEntityModel> = ArrayList()
    // Collects the show-sort entries whose itemKey matches a default pay type; a key listed twice
    // in showSortList is added twice.
    for (i in defaultPayList) {
        for (model in showSortList) {
            if (i == model.itemKey) {
                showSorts.add(model)
            }
        }
    }
    var finalList = defaultPayList
    // The server order is used only when at least as many entries matched as there are default
    // types. Example: default [5, 1, 3] against keys 1, 3, 12 matches two entries, so the default
    // list is returned.
    if (showSorts.size >= defaultPayList.size && showSorts.size > 0) {
        Collections.sort(showSorts, PayComparator())
        val sortedKeys = arrayListOf<Int>()
        for (i in showSorts.indices) {
            sortedKeys.add(showSorts[i].itemKey)
        }
        finalList = sortedKeys
    }
    return finalList
}

/**
 * Does nothing without a manager. The discount model reaches the fragment only for thirdType, the
 * pay ways of one discount; other types get null.
 */
fun showChangeCardFragment(
    manager: FragmentManager?,
    bean: CacheBean? = null,
    type: Int,
    model: PDiscountInformationModel? = null
) {
    manager?.let {
        gotoHalfFragmentWithBackground(it, FastPayChangeCardHalfFragment.create(type,
            if (type == FastPayFragmentConfig.thirdType) model else null), bean)
    }
}

/**
 * Does nothing without a manager; otherwise builds a DescriptionFragment with fixed flags, margin
 * and text style, sets its content height, trace and fast-pay flag, and opens it as a half
 * fragment.
 */
fun showDescriptionFragment(
    manager: FragmentManager?,
    rule: String,
    logTrace: LogTraceViewModel?,
    fastPayDes: Boolean,
    listener: View.OnClickListener?,
    title: String
) {
    manager?.let {
        val fragment = DescriptionFragment.create(
            rule,
            listener,
            true,
            true,
            title,
            DescriptionFragment.defaultMargin,
            R.style.pay_text_14_666666,
            false
        )
        fragment.setContentHeight(FastPayDimen.contentHeight)
        fragment.logTrace = logTrace
        fragment.isFastPayDes = fastPayDes
        gotoHalfFragment(it, fragment)
    }
}
