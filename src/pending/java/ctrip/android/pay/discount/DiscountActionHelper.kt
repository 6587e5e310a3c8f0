/*
 * Drives the discount and recommendation actions on the payment page: logging which offers were
 * shown, routing a tapped offer to a card-picker sheet, a point-card sheet, the card-bin entry
 * flow or a pay-type callback, and opening rule dialogs. The helper wraps a DiscountCacheModel and
 * a DiscountPayTypeCallback. Listeners built by createDiscountClickListener and
 * createSimpleClickListener send each click through onRecommendClick or a brand card map into
 * showCardListDialog, showPointCardDialog or the callback. The last clicked
 * PayTypeDiscountItemView is remembered, so that half sheets can check it when they open and
 * uncheck it when they close. The full discount list is loaded by Runnable tasks on a background
 * thread and then shown from a second task posted to the UI thread.
 */
package ctrip.android.pay.discount

import android.view.View
import androidx.fragment.app.FragmentManager
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.bankcard.callback.LoadingView
import ctrip.android.pay.business.image.TakeSpendInfoUtil
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.payFileWritePaymentLog
import ctrip.android.pay.foundation.util.payGetBasicData
import ctrip.android.pay.foundation.util.payLogAction
import ctrip.android.pay.foundation.util.payLogPage
import ctrip.android.pay.foundation.util.payLogTrace
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.light.R
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.callback.DiscountFragmentLauncher
import ctrip.android.pay.view.callback.DiscountItemBinder
import ctrip.android.pay.view.callback.DiscountPayTypeCallback
import ctrip.android.pay.view.card.DiscountListProvider
import ctrip.android.pay.view.commonview.PayTypeDiscountItemView
import ctrip.android.pay.view.commonview.TopDiscountView
import ctrip.android.pay.view.fragment.PayCardDiscountHalfFragment
import ctrip.android.pay.view.fragment.PayPointCardHalfFragment
import ctrip.android.pay.view.fragment.PayTypeDiscountHalfFragment
import ctrip.android.pay.view.utils.PayDiscountViewUtil
import ctrip.android.pay.view.utils.getHalfScreenHeight
import ctrip.android.pay.view.utils.showHalfFragment
import ctrip.android.pay.view.viewholder.BaseViewHolder
import ctrip.android.pay.view.viewmodel.DiscountCacheModel
import ctrip.android.pay.view.viewmodel.DiscountSupportBrand
import ctrip.android.pay.view.viewmodel.PayDiscountDisplay
import ctrip.android.pay.view.viewmodel.PayDiscountItemModelAdapter
import ctrip.android.pay.view.viewmodel.PayPointCardItemModel
import ctrip.android.pay.view.viewmodel.RecommendViewModel
import ctrip.base.component.CtripServiceFragment
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.foundation.util.threadUtils.ThreadUtils

/**
 * Both constructor values may be null. Most paths use safe calls on them, but showCardListDialog
 * uses discountCacheModel!! once it opens a sheet for more than one card, so that path needs a
 * cache model.
 */
class DiscountActionHelper(
    val discountCacheModel: DiscountCacheModel?,
    val discountCallback: DiscountPayTypeCallback?
) {
    /**
     * Created on the first showDiscountNotice call and then reused, so the agreement contents, bus
     * type, order ID, request ID and pay token of the first PaymentState stay in it for later
     * calls.
     */
    private var agreementHelper: CampaignRuleDialog? = null
    /**
     * Set on each discount click to the clicked view when it is a PayTypeDiscountItemView, and to
     * null otherwise. setPayTypeChecked acts only on this view.
     */
    private var payTypeItemView: PayTypeDiscountItemView? = null
    /**
     * Cleared on the first handleFirstShow call that gets a non-null viewHolder and cacheBean, so
     * exposure logging and the auto-opened list run at most once per helper.
     */
    private var firstShowPending = true

    /**
     * Runs once per helper. It logs the promotion IDs and recommended brand IDs in the backup
     * view's list, then may auto-open the BU-selected discount list.
     */
    fun handleFirstShow(fragment: CtripServiceFragment?, viewHolder: BaseViewHolder?, cacheBean: PaymentState?) {
        try {
            if (viewHolder != null && cacheBean != null && firstShowPending) {
                // Cleared before any work, so even a call that throws later will not repeat the
                // logging.
                firstShowPending = false
                // Exposure logging is skipped unless the view holder's backup view is a
                // DiscountListProvider, but the auto-open check below still runs.
                if (viewHolder.createBackupView() is DiscountListProvider) {
                    val brandIdNoNo = StringBuilder()
                    val recommendedBrandIdNoNo = StringBuilder()
                    val listProvider = viewHolder.createBackupView() as DiscountListProvider
                    val useShowDiscountNoNo = listProvider.showDiscountList
                    // Builds comma-separated ID strings. A promotion ID is appended only if the
                    // accumulated text does not already contain it, while recommended brand IDs
                    // are appended as they come. For example, promotions A, B, A give "A,B,". The
                    // !! throws when a brand has no pDiscountInformationModel, and the catch below
                    // absorbs that.
                    for (itemModelAdapter in useShowDiscountNoNo) {
                        if (itemModelAdapter is DiscountSupportBrand) {
                            if (!brandIdNoNo.contains(itemModelAdapter.pDiscountInformationModel!!.promotionId)) {
                                brandIdNoNo.append(itemModelAdapter.pDiscountInformationModel!!.promotionId).append(",")
                            }
                        } else if (itemModelAdapter is RecommendViewModel) {
                            recommendedBrandIdNoNo.append(itemModelAdapter.brandId).append(",")
                        }
                    }
                    // Each event is logged only when at least one ID was collected, and
                    // removeSuffix drops the trailing comma, so "A,B," is logged as "A,B".
                    if (brandIdNoNo.isNotBlank()) {
                        val logMap = payGetBasicData(cacheBean.orderInfo.orderID.toString(), cacheBean.requestId, cacheBean.busType.toString())
                        logMap["promotionid"] = brandIdNoNo.removeSuffix(",").toString()
                        PayLogUtil.logAction("pay_main_showpromotion", logMap)
                    }
                    if (recommendedBrandIdNoNo.isNotBlank()) {
                        val logMap = payGetBasicData(cacheBean.orderInfo.orderID.toString(), cacheBean.requestId, cacheBean.busType.toString())
                        logMap["brandid"] = recommendedBrandIdNoNo.removeSuffix(",").toString()
                        PayLogUtil.logAction("pay_main_showrecommend", logMap)
                    }
                }
                // On a first payment with the bank not shown, the BU-selected list opens only when
                // it has two or more entries. A single entry opens nothing. isFirstPay is set
                // false first, so the list is not reopened.
                if (cacheBean.isFirstPay && !cacheBean.isShowBank) {
                    val bus = cacheBean.discountCache?.buSelectedDiscountShowList
                    if (bus != null && bus.size > 1) {
                        cacheBean.isFirstPay = false
                        refreshInBackground(fragment, cacheBean)
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception is printed and written to the payment log file, then swallowed, so the
            // page keeps showing.
            e.printStackTrace()
            payFileWritePaymentLog("logCodeByFristShow method is error:" + e.message)
        }
    }

    /**
     * Returns null without a cache model. Otherwise PayDiscountViewUtil merges the shown discounts
     * and recommendations for the given amount and checked flag. DiscountListLoadTask calls this
     * on a background thread.
     */
    fun getDiscountItemList(amount: Long, checked: Boolean, cacheBean: PaymentState): List<PayDiscountItemModelAdapter>? {
        if (discountCacheModel == null) {
            return null
        }
        return PayDiscountViewUtil.mergeDiscountLists(discountCacheModel.showDiscountList, discountCacheModel.showRecommendList, checked, amount, cacheBean)
    }

    /**
     * Routes a tapped recommendation by recommendCategory. Categories 1 and 2 go to saved-card or
     * card-bin flows, -199 opens the point-card sheet, and any other value goes to
     * clickRecommendThird. The itemView flag is passed on unchanged as the selection flag.
     */
    fun onRecommendClick(
        fragmentManager: FragmentManager?,
        cacheBean: PaymentState,
        itemModel: RecommendViewModel,
        itemView: Boolean
    ) {
        // clickSource is set to 3 before any routing, whichever branch runs afterwards.
        discountCacheModel?.clickSource = 3
        // Category 1 keeps saved cards with isDiscountCreditCard, and category 2 keeps those
        // without it. The brand check applies only when brandId is non-empty. For example,
        // category 1 with brandId X over [discount X, discount Y, non-discount X] keeps only the
        // first card.
        if (itemModel.recommendCategory == 1 || itemModel.recommendCategory == 2) {
            var hasBrandBool = false
            val creditItemList = cacheBean.creditCardItems
            var filter : List<CreditCardViewItemModel>? = null
            if (creditItemList != null) {
                val brandId = itemModel.brandId
                val hasBrand = !brandId.isNullOrEmpty()
                if (hasBrand) {
                    hasBrandBool = true
                }
                filter = creditItemList.filter {
                    val isAntAndDisAntCondition =
                        if (itemModel.recommendCategory == 1) it.isDiscountCreditCard
                        else !it.isDiscountCreditCard
                    val brandCondition =
                        if (hasBrand) it.brandId == brandId
                        else true
                    isAntAndDisAntCondition && brandCondition
                }
                if (!CommonUtil.isListEmpty(filter)) {
                    // The filtered cards are copied into a new ArrayList, because
                    // showCardListDialog may append an entry to the list it receives. A null
                    // cardItem from the sheet falls back to the card-bin flow.
                    showCardListDialog(fragmentManager, cacheBean, ArrayList(filter), object : PayCardDiscountHalfFragment.OnItemClickListener {
                        override fun onItemClick(fragment: PayCardDiscountHalfFragment, pos: Int, cardItem: CreditCardViewItemModel?) {
                            if (cardItem != null) {
                                discountCallback?.clickDiscountPayType(3, cardItem, null, false)
                            } else {
                                go2CardBinForRecommend(hasBrandBool, itemModel)
                            }
                        }
                    }, itemModel, null, itemView)
                    // Returns so that the card-bin fallback below does not also run after a sheet
                    // or direct route.
                    return
                }
            }

            // Reached when there are no saved cards or none match. hasBrandBool is recomputed here
            // because it was only set inside the saved-card branch.
            val brandId = itemModel.brandId
            hasBrandBool = !brandId.isNullOrEmpty()
            go2CardBinForRecommend(hasBrandBool, itemModel)
        } else if (itemModel.recommendCategory == -199) {
            showPointCardDialog(itemView, cacheBean, fragmentManager)
        } else {
            discountCallback?.clickRecommendThird(itemModel, itemView)
        }
    }

    /**
     * The bank code is passed only when the recommendation has a brand, and an empty string
     * otherwise. The last argument is true only for category 2.
     */
    private fun go2CardBinForRecommend(hasBrand: Boolean, itemModel: RecommendViewModel) {
        if (hasBrand) {
            discountCallback?.go2CardBinWithDiscount(null, itemModel.itemName, itemModel.bankCode, itemModel.recommendCategory == 2)
        } else {
            discountCallback?.go2CardBinWithDiscount(null, itemModel.itemName, "", itemModel.recommendCategory == 2)
        }
    }

    /**
     * Keeps the bank code for brandCatalogCode 1, or for 2 when isHasBrandId is true. Every other
     * case, null included, passes an empty bank code. All branches need pDiscountInformationModel
     * to be non-null.
     */
    private fun go2CardBinForBrand(itemModel: DiscountSupportBrand) {
        if (itemModel.brandCatalogCode != null && itemModel.brandCatalogCode == 1) {
            discountCallback?.go2CardBinWithDiscount(itemModel.pDiscountInformationModel!!, itemModel.bankName, itemModel.bankCode, itemModel.isDeposit)
        } else if (itemModel.brandCatalogCode != null && itemModel.brandCatalogCode == 2 && itemModel.isHasBrandId) {
            discountCallback?.go2CardBinWithDiscount(itemModel.pDiscountInformationModel!!, itemModel.bankName, itemModel.bankCode, itemModel.isDeposit)
        } else {
            discountCallback?.go2CardBinWithDiscount(itemModel.pDiscountInformationModel!!, itemModel.bankName, "", itemModel.isDeposit)
        }
    }

    /**
     * Builds point-card items from the cache model's point rules and opens them in a half sheet.
     * The zone name defaults to an empty string, and the sheet's checked flag is the inverse of
     * itemView.
     */
    private fun showPointCardDialog(
        itemView: Boolean,
        cacheBean: PaymentState,
        fragmentManager: FragmentManager?
    ) {
        val pointRulesList = discountCacheModel?.pointZoneModel?.pointRulesList
        val loadPointCardsList =
            PayDiscountViewUtil.loadPointCards(pointRulesList, cacheBean)
        val pointCardHalfFragment = PayPointCardHalfFragment.newInstance(
            discountCacheModel?.pointZoneModel?.zoneName ?: "", !itemView, loadPointCardsList
        )
        pointCardHalfFragment.setOnCloseListener(object : PayPointCardHalfFragment.OnCloseListener {
            // Closing the sheet unchecks the remembered pay-type view. Returning true reports the
            // close as handled.
            override fun onClose(): Boolean {
                setPayTypeChecked(false)
                return true
            }
        })
        pointCardHalfFragment.setOnItemClickListener(object : PayPointCardHalfFragment.OnItemClickListener {
            override fun onItemClick(fragment: PayPointCardHalfFragment, item: PayPointCardItemModel?) {
                // An item that carries card data is paid directly as type 3. Otherwise card-bin
                // entry starts with the rule's bank name, no bank code, and a flag that is true
                // when bankCardType is "DEBITCARD".
                if (item?.cardData != null) {
                    discountCallback?.clickDiscountPayType(3, item.cardData!!, null, false)
                } else {
                    discountCallback?.go2CardBinWithDiscount(
                        null,
                        item?.pointRule?.bankName,
                        "",
                        item?.pointRule?.bankCardType == "DEBITCARD"
                    )
                }
            }
        })
        pointCardHalfFragment.setBankUrlPrefix(discountCacheModel?.bankUrl)
        // Without a fragment manager the sheet is built but never shown, and the checked state is
        // left unchanged.
        if (fragmentManager != null) {
            setPayTypeChecked(true)
            showHalfFragment(fragmentManager, pointCardHalfFragment)
        }
    }

    /**
     * Builds the click handler for discount items. showForSlected is passed on as the selection
     * flag. clickOnlyClickNoRoute suppresses card-bin entry and the direct type 4/128 route but
     * still lets the card-list sheet open. tracelog turns the click log on or off.
     */
    fun createDiscountClickListener(
        cacheBean: PaymentState?,
        showForSlected: Boolean = false,
        clickOnlyClickNoRoute: Boolean = false,
        tracelog: Boolean = true
    ): DiscountFragmentLauncher {
        return object : DiscountFragmentLauncher {
            override fun showDiscountFragment(fragment: CtripServiceFragment?, view: View?, itemModel: PayDiscountDisplay?) {
                // Brand items log "c_pay_campaign" with promotion and brand IDs, and
                // recommendations log "c_pay_recommend" with the brand ID. Any other display type
                // logs an empty event code.
                if (tracelog && itemModel != null) {
                    val extend = PayLogUtil.getTraceExt(cacheBean?.orderInfo?.orderID
                        ?: 0, cacheBean?.requestId, cacheBean?.busType.toString(), "") as HashMap<String, Any>
                    val logcode = when (itemModel) {
                        is DiscountSupportBrand -> {
                            extend["promotionid"] = itemModel.pDiscountInformationModel?.promotionId ?: ""
                            extend["brandId"] = itemModel.brandId ?: ""
                            "c_pay_campaign"
                        }
                        is RecommendViewModel -> {
                            extend["brandId"] = itemModel.brandId ?: ""
                            "c_pay_recommend"
                        }
                        else -> ""
                    }
                    PayLogUtil.logAction(logcode, extend)
                }

                // Recorded even when itemModel or cacheBean is null, so a later sheet's open and
                // close act on this click's view.
                this@DiscountActionHelper.payTypeItemView = view as? PayTypeDiscountItemView
                if (itemModel != null && cacheBean != null) {
                    if (itemModel is RecommendViewModel) {
                        val fragmentManager = fragment?.fragmentManager
                        onRecommendClick(fragmentManager, cacheBean, itemModel, showForSlected)
                    } else {
                        // Any display item that is not a recommendation is treated as a
                        // DiscountSupportBrand. buildBrandCardMap groups the brand's payment
                        // options by integer key, and only the first key is used.
                        val brand = itemModel as? DiscountSupportBrand
                        val cardItemMap = PayDiscountViewUtil.buildBrandCardMap(brand, cacheBean)
                        // When no card options exist for a card promotion, card-bin entry starts
                        // unless suppressed. The method then returns in both cases, so no pay-type
                        // routing happens.
                        if ((cardItemMap == null || cardItemMap.size() == 0) && brand!!.isCard) {
                            if (!clickOnlyClickNoRoute) {
                                go2CardBinForBrand(brand)
                            }
                            return
                        }
                        // Key 3 holds a list of CreditCardViewItemModel and opens the card picker.
                        // Keys 4 and 128 pass the key and its value straight to
                        // clickDiscountPayType. Any other key does nothing.
                        when (cardItemMap!!.keyAt(0)) {
                            3 -> {
                                val listener =
                                    object : PayCardDiscountHalfFragment.OnItemClickListener {
                                        override fun onItemClick(
                                            fragment: PayCardDiscountHalfFragment,
                                            pos: Int,
                                            cardItem: CreditCardViewItemModel?
                                        ) {
                                            if (cardItem != null) {
                                                // With several cards, the discount is recorded only
                                                // when the user actually picks a card. A null pick
                                                // falls back to card-bin entry for the brand.
                                                discountCacheModel?.updateDiscount(brand!!.pDiscountInformationModel)
                                                discountCallback?.clickDiscountPayType(3, cardItem, brand!!.pDiscountInformationModel!!, false)
                                            } else {
                                                go2CardBinForBrand(brand!!)
                                            }
                                        }
                                    }
                                // With exactly one card, the discount is recorded now, because
                                // showCardListDialog skips the sheet for a single card and routes
                                // it directly.
                                if ((cardItemMap.valueAt(0) as? ArrayList<CreditCardViewItemModel>)?.size == 1) {
                                    discountCacheModel?.updateDiscount(brand!!.pDiscountInformationModel)
                                }
                                showCardListDialog(fragment!!.fragmentManager, cacheBean, cardItemMap.valueAt(0) as? ArrayList<CreditCardViewItemModel>, listener, brand, brand!!.pDiscountInformationModel, showForSlected)
                            }
                            4, 128 -> {
                                // When routing is suppressed, neither the discount update nor the
                                // pay-type callback runs for these keys.
                                if (!clickOnlyClickNoRoute) {
                                    discountCacheModel?.updateDiscount(brand!!.pDiscountInformationModel)
                                    discountCallback?.clickDiscountPayType(
                                        cardItemMap.keyAt(0),
                                        cardItemMap.valueAt(0),
                                        brand!!.pDiscountInformationModel!!,
                                        showForSlected
                                    )
                                }
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
    }

    /**
     * Every click builds a fresh full listener with showForSlected true and tracing on, so this
     * wrapper holds no state of its own beyond the helper.
     */
    fun createSimpleClickListener(cacheBean: PaymentState?, clickOnlyClickNoRoute: Boolean = false): DiscountFragmentLauncher {
        return object : DiscountFragmentLauncher {
            override fun showDiscountFragment(fragment: CtripServiceFragment?, view: View?, itemModel: PayDiscountDisplay?) {
                (createDiscountClickListener(cacheBean, true, clickOnlyClickNoRoute, true))
                    .showDiscountFragment(fragment, view, itemModel)
            }
        }
    }

    /**
     * A null list does nothing. One card is routed straight to pay type 3 with the discount model.
     * Two or more open the discount sheet after an empty CreditCardViewItemModel is appended to
     * the given list, so 2 cards become 3 entries.
     */
    fun showCardListDialog(
        fragmentManager: FragmentManager?,
        cacheBean: PaymentState,
        cardList: ArrayList<CreditCardViewItemModel>?,
        clickCardItemCallback: PayCardDiscountHalfFragment.OnItemClickListener,
        itemModel: PayDiscountDisplay?,
        discountModel: PDiscountInformationModel?,
        itemView: Boolean
    ) {
        if (cardList != null) {
            // 命中营销规则只有一张卡直接跳卡相关流程
            if (cardList.size == 1) {
                discountCallback?.clickDiscountPayType(3, cardList[0], discountModel, itemView)
            } else {
                cardList.add(cardList.size, CreditCardViewItemModel())

                // A brand title comes from its discountTitle, which requires
                // pDiscountInformationModel, and a recommendation title from recommendText. Any
                // other item gets an empty title. The title then goes through parseBoldMarkup.
                val title =
                    if (itemModel is DiscountSupportBrand) itemModel.pDiscountInformationModel!!.discountTitle
                    else if (itemModel is RecommendViewModel) itemModel.recommendText
                    else ""

                // Every entry, the appended empty one included, gets the current amount still to
                // pay. For example, a limit of 50000 against 60000 still to pay is limited, 50000
                // against 50000 is not because the check is strict, and a limit of 0 is never
                // limited.
                for (cardItem in cardList) {
                    cardItem.stillNeedToPay = cacheBean.giftCardPage.stillNeedToPay
                    // maxPayLimitAmount==0 代表无限额;
                    // >0，且 > stillNeedToPay，有限额并且超额
                    cardItem.isCardLimited =
                        cardItem.maxPayLimitAmount.priceValue != 0L
                            && cacheBean.giftCardPage.stillNeedToPay.priceValue > cardItem.maxPayLimitAmount.priceValue
                }
                // The sheet receives the inverse of itemView as its checked flag, and the cache
                // model's bank URL for card images.
                showCardDiscountDialog(
                    fragmentManager,
                    cacheBean,
                    clickCardItemCallback,
                    itemModel,
                    discountCacheModel!!.bankUrl,
                    PayDiscountViewUtil.parseBoldMarkup(title),
                    !itemView,
                    cardList
                )

            }
        }
    }

    /**
     * Needs both a fragment and an item. Brand items open the campaign agreement keyed by
     * promotion ID. Recommendations open their remark text only when it is not blank. Other item
     * types show nothing. A rule-click listener is attached only when simpleClick is given, so the
     * dialog can send the user back into the click flow.
     */
    fun showDiscountNotice(
            fragment: CtripServiceFragment?,
            cacheBean: PaymentState,
            itemView: View?,
            itemModel: PayDiscountDisplay?,
            simpleClick: DiscountFragmentLauncher?,
            clickOnlyClickNoRoute: Boolean
    ) {
        if (fragment != null && itemModel != null) {
            if (agreementHelper == null) {
                agreementHelper = CampaignRuleDialog(cacheBean.agreementContents, cacheBean.busType, cacheBean.orderInfo.orderID, cacheBean.requestId, cacheBean.orderInfo.payOrderCommModel.payToken)
            }
            val ruleDialog = agreementHelper
            if (ruleDialog != null) {
                // The fragment is used as the loading indicator only when it implements
                // LoadingView. Otherwise null is passed.
                val loadingView = if (fragment is LoadingView) fragment as LoadingView else null
                val ruleClick = if (simpleClick == null) {
                    null
                } else {
                    DiscountActionHelper.RuleClickListener(simpleClick, fragment, itemView, itemModel)
                }
                // The notice text is looked up in cacheBean under a fixed key. The notice URL
                // comes from the item, and both are passed to either dialog form.
                val discountRuleText = cacheBean.getItemValue("31000101-Pay-Notice")
                val noticeUrl = itemModel.payDiscountNotice
                if (itemModel is DiscountSupportBrand) {
                    ruleDialog.showAgreement(fragment, 4, itemModel.pDiscountInformationModel?.promotionId
                            ?: "", false, loadingView, clickOnlyClickNoRoute, ruleClick,
                            true, true, fragment.activity.getHalfScreenHeight(), "活动规则",
                            discountRuleText, noticeUrl
                    )
                } else if (itemModel is RecommendViewModel) {
                    val remark = itemModel.remark
                    if (!remark.isNullOrBlank()) {
                        ruleDialog.showContent(remark, clickOnlyClickNoRoute, ruleClick, true,
                                true, fragment.activity.getHalfScreenHeight(), "说明", fragment,
                                discountRuleText, noticeUrl
                        )
                    }
                }
            }
        }
    }

    /**
     * Loads the merged list off the UI thread. money becomes the amount, shouldRefreshForDefault
     * becomes the checked flag of getDiscountItemList, and sceneCode becomes the count shown in
     * the sheet title.
     */
    fun refreshCardInBackground(fragment: CtripServiceFragment, cacheBean: PaymentState, sceneCode: Int, money: Long, shouldRefreshForDefault: Boolean) {
        ThreadUtils.runOnBackgroundThread(DiscountListLoadTask(this, money, shouldRefreshForDefault, cacheBean, sceneCode, fragment))
    }

    /**
     * Shows the BU-selected discount list through a background task that then posts to the UI
     * thread. handleFirstShow calls this on a first payment.
     */
    fun refreshInBackground(fragment: CtripServiceFragment?, cacheBean: PaymentState) {
        ThreadUtils.runOnBackgroundThread(BuDiscountListLoadTask(this, cacheBean, fragment))
    }

    /**
     * Returns null when there is no payInfo or no recommendations. Otherwise the recommendations
     * are filtered against the current pay info and the point zone model.
     */
    fun getRecommendList(cacheBean: PaymentState): List<PayDiscountItemModelAdapter>? {
        var recommendList: List<PayDiscountItemModelAdapter>? = null
        if (cacheBean.payInfo != null) {
            if (!CommonUtil.isListEmpty(discountCacheModel?.showRecommendList)) {
                recommendList = PayDiscountViewUtil.filterAdaptersByPayType(
                    cacheBean.payInfo,
                    discountCacheModel?.showRecommendList,
                    cacheBean.discountCache?.pointZoneModel
                )
            }
        }
        return recommendList
    }

    /**
     * An empty or null list shows nothing. Otherwise it opens the card discount sheet and wires
     * rule, close and item listeners. The remembered pay-type view is checked before showing, and
     * the page view is logged after.
     */
    fun showCardDiscountDialog(
        fragmentManager: FragmentManager?,
        cacheBean: PaymentState,
        cardItemListener: PayCardDiscountHalfFragment.OnItemClickListener,
        itemModel: PayDiscountDisplay?,
        bankUrl: String,
        title: CharSequence?,
        itemViewChecked: Boolean,
        list: ArrayList<CreditCardViewItemModel>?
    ) {
        if (!CommonUtil.isListEmpty(list)) {
            val discountHalfFragment = PayCardDiscountHalfFragment.newInstance(
                title, itemViewChecked, list
            )
            discountHalfFragment.setBankUrl(bankUrl)
            discountHalfFragment.setOnItemClickListener(cardItemListener)
            discountHalfFragment.setDiscountRuleClickListener(object : CtripDialogHandleEvent {
                override fun callBack() {
                    payLogAction(
                        "c_pay_campaign_detail",
                        cacheBean.orderInfo.orderID.toString(),
                        cacheBean.requestId,
                        cacheBean.busType.toString()
                    )
                    // The notice gets no click-back listener here, so the rule dialog opened from
                    // the card sheet cannot start another routing.
                    showDiscountNotice(discountHalfFragment, cacheBean, null, itemModel, null, false)
                }

            })
            discountHalfFragment.setOnCloseListener(object : PayCardDiscountHalfFragment.OnCloseListener {
                override fun onClose(): Boolean {
                    // Closing unchecks the remembered item view and logs the cancel. Returning
                    // true reports the close as handled.
                    setPayTypeChecked(false)
                    payLogAction(
                        "c_pay_show_campaign_cancel",
                        cacheBean.orderInfo.orderID.toString(),
                        cacheBean.requestId,
                        cacheBean.busType.toString()
                    )
                    return true
                }
            })
            // Checked before showing so the item looks selected while the sheet is open. The close
            // listener reverts it.
            setPayTypeChecked(true)
            showHalfFragment(fragmentManager, discountHalfFragment)
            payLogPage(
                "pay_show_campaign",
                cacheBean.orderInfo.orderID.toString(),
                cacheBean.requestId,
                cacheBean.busType.toString()
            )
        }
    }

    /**
     * Does nothing when no PayTypeDiscountItemView was recorded by the last click.
     */
    fun setPayTypeChecked(itemViewChecked: Boolean) {
        payTypeItemView?.setChecked(itemViewChecked)
    }

    /**
     * Returns null when the list is empty or when the fragment or cacheBean is null. Otherwise it
     * builds the top discount strip, whose item clicks go through the simple listener. Tapping an
     * item's detail logs the tap and opens its notice without tracing and without routing. The
     * optional bottom view reloads the full list.
     */
    fun createTopDiscountView(
        fragment: CtripServiceFragment?,
        sourceCode: Int? = 0,
        cacheBean: PaymentState?,
        list: List<PayDiscountItemModelAdapter>?,
        topBottomView: View?,
        payEventHandle: DiscountItemBinder?,
        clickOnlyClickNoRoute: Boolean = false
    ) : TopDiscountView? {
        if (!CommonUtil.isListEmpty(list) && fragment != null && cacheBean != null) {
            // The balance subheader gets the inverse of canActivate together with the usable
            // balance.
            val subheader = PayDiscountViewUtil.getBalanceText(!cacheBean.takeSpendViewModel.canActivate, cacheBean.takeSpendViewModel.financeExtendPayWayInformationModel.canUsedBalance.priceValue)
            for (model in list!!) {
                // Entries whose brandId is "LoanPay" are changed in place: they get the overdraft
                // tip and the status flag from the finance model before the view is built.
                if ("LoanPay" == model.brandId) {
                    model.temporaryRaiseTip = cacheBean.takeSpendViewModel?.financeExtendPayWayInformationModel?.overDraftText
                    model.isNeedTemporayRaise = TakeSpendInfoUtil.isStatusBit32(cacheBean.takeSpendViewModel?.financeExtendPayWayInformationModel)
                }
            }
            val topDiscountView = TopDiscountView(fragment,
                    list,
                    createSimpleClickListener(cacheBean, clickOnlyClickNoRoute),
                    object : DiscountItemBinder {
                        override fun bindItem(itemView: View?, itemData: PayDiscountDisplay?) {
                            val key = if (itemData is DiscountSupportBrand) "c_pay_main_campaign_detail" else "c_pay_main_recommend_detail"
                            payLogAction(
                                key,
                                cacheBean.orderInfo.orderID.toString(),
                                cacheBean.requestId,
                                cacheBean.busType.toString()
                            )
                            // The caller's binder runs before the notice opens, and the notice
                            // listener uses tracelog false so the click is not logged twice.
                            payEventHandle?.bindItem(itemView, itemData)
                            showDiscountNotice(
                                fragment,
                                cacheBean,
                                itemView,
                                itemData,
                                createDiscountClickListener(cacheBean, true, tracelog = false),
                                true
                            )

                        }
                    },
                    subheader
            )
            topBottomView?.let {
                // The bottom view is added and given a click handler only when one is supplied.
                topDiscountView.addBottomView(it)
            }
            topBottomView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    payLogAction(
                        "c_pay_campaign_others",
                        cacheBean.orderInfo.orderID.toString(),
                        cacheBean.requestId,
                        cacheBean.busType.toString()
                    )
                    // Reloads the merged list for the amount still to pay. The checked flag is
                    // true when selectPayType is 0. sourceCode!! throws if a caller passes null
                    // explicitly; the default is 0.
                    refreshCardInBackground(fragment, cacheBean, sourceCode!!, cacheBean.giftCardPage.stillNeedToPay.priceValue, cacheBean.payInfo.selectPayType == 0)
                }
            })
            return topDiscountView

        } else {
            return null
        }
    }

    /**
     * 规则点击处理
     */
    class RuleClickListener(
            val itemListener: DiscountFragmentLauncher,
            val fragment: CtripServiceFragment,
            val itemView: View?,
            val item: PayDiscountDisplay?
    ) : View.OnClickListener {
        /**
         * Ignores the clicked view v and replays the stored fragment, anchor view and item into
         * the wrapped launcher.
         */
        override fun onClick(v: View?) {
            itemListener.showDiscountFragment(fragment, itemView, item)
        }
    }

    /**
     * Runs on a background thread. When getDiscountItemList returns null, nothing is posted and no
     * sheet appears.
     */
    class DiscountListLoadTask(val discountActionHelper: DiscountActionHelper, val itemId: Long, val includeSelected: Boolean,
                               val paymentState: PaymentState,
                               val discountCount: Int, val fragment: CtripServiceFragment) : Runnable {
        override fun run() {
            val list = discountActionHelper.getDiscountItemList(itemId, includeSelected, paymentState)
            list?.apply {
                //show the discount list on the UI thread
                ThreadUtils.runOnUiThread(DiscountListShowTask(list, this@DiscountListLoadTask))
            }
        }

        /**
         * Runs on the UI thread. The title is formatted with the discountCount passed in, not with
         * the list size. Item clicks use the full listener with tracing, while rule clicks open
         * the notice through a listener with tracing off.
         */
        class DiscountListShowTask(val discountList: List<PayDiscountItemModelAdapter>, val loadTask: DiscountListLoadTask) : Runnable {
            override fun run() {
                val title = String.format(getString(R.string.pay_discount_list_title), loadTask.discountCount)
                val discountListFragment = PayTypeDiscountHalfFragment.newInstance(title, discountList)
                discountListFragment.itemClickListener = loadTask.discountActionHelper.createDiscountClickListener(loadTask.paymentState, false)
                discountListFragment.ruleClickListener = object : DiscountFragmentLauncher {
                    override fun showDiscountFragment(fragment: CtripServiceFragment?, anchorView: View?, display: PayDiscountDisplay?) {
                        loadTask.discountActionHelper.showDiscountNotice(fragment,
                                loadTask.paymentState,
                                anchorView,
                                display,
                                loadTask.discountActionHelper.createDiscountClickListener(loadTask.paymentState, false, false, false)
                                ,false)

                        payLogAction("c_pay_campaign_detail", loadTask.paymentState.orderInfo.orderID.toString(), loadTask.paymentState.pageCode, loadTask.paymentState.businessType.toString())
                    }
                }
                // When the fragment has no fragment manager, for example once it is detached, a
                // trace event is logged instead of showing the sheet.
                val fragmentManager = loadTask.fragment.fragmentManager
                if (null != fragmentManager) {
                    fragmentManager.showHalfFragment(discountListFragment)

                    payLogPage("pay_show_others_campaign", loadTask.paymentState.orderInfo.orderID.toString(), loadTask.paymentState.pageCode, loadTask.paymentState.businessType.toString())
                } else {
                    payLogTrace("o_pay_show_others_campaign_fragmentManager_null", loadTask.paymentState.orderInfo.orderID.toString(), loadTask.paymentState.pageCode, loadTask.paymentState.businessType.toString())
                }
            }
        }

    }

    /**
     * Reads the BU-selected list from discountCache. When that list is null, nothing is posted to
     * the UI thread.
     */
    class BuDiscountListLoadTask(val discountActionHelper: DiscountActionHelper, val paymentState: PaymentState, val fragment: CtripServiceFragment?) : Runnable {
        override fun run() {
            val list = paymentState.discountCache.buSelectedDiscountShowList
            list?.apply {
                //show the discount list on the UI thread
                ThreadUtils.runOnUiThread(DiscountListShowTask(list, this@BuDiscountListLoadTask))
            }
        }

        /**
         * Same flow as the other show task, except that the title count is the list's own size.
         */
        class DiscountListShowTask(val discountList: MutableList<PayDiscountItemModelAdapter>, val loadTask: BuDiscountListLoadTask) : Runnable {
            override fun run() {
                val title = String.format(getString(R.string.pay_discount_list_title), discountList.size)
                val discountListFragment = PayTypeDiscountHalfFragment.newInstance(title, discountList)
                discountListFragment.itemClickListener = loadTask.discountActionHelper.createDiscountClickListener(loadTask.paymentState, false)
                discountListFragment.ruleClickListener = object : DiscountFragmentLauncher {
                    override fun showDiscountFragment(fragment: CtripServiceFragment?, anchorView: View?, display: PayDiscountDisplay?) {
                        loadTask.discountActionHelper.showDiscountNotice(fragment,
                                loadTask.paymentState,
                                anchorView,
                                display,
                                loadTask.discountActionHelper.createDiscountClickListener(loadTask.paymentState, false, false, false),
                                false)
                        payLogAction("c_pay_campaign_detail", loadTask.paymentState.orderInfo.orderID.toString(), loadTask.paymentState.pageCode, loadTask.paymentState.businessType.toString())
                    }
                }
                // The fragment may be null here, in which case the manager is null and only the
                // trace event is logged.
                val fragmentManager = loadTask.fragment?.fragmentManager
                if (null != fragmentManager) {
                    fragmentManager.showHalfFragment(discountListFragment)

                    payLogPage("pay_show_others_campaign", loadTask.paymentState.orderInfo.orderID.toString(), loadTask.paymentState.pageCode, loadTask.paymentState.businessType.toString())
                } else {
                    payLogTrace("o_pay_show_others_campaign_fragmentManager_null", loadTask.paymentState.orderInfo.orderID.toString(), loadTask.paymentState.pageCode, loadTask.paymentState.businessType.toString())
                }
            }
        }

    }
}
