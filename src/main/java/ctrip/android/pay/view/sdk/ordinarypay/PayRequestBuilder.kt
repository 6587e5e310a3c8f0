/*
 * Turns an order's payment choices and the cached payment session into a submit request, and
 * writes the server's answer back into that session. A caller builds it with the payment model and
 * the session state, calls init to supply the operate type and use type, then calls
 * buildSubmitRequest, which picks the unified or the ordinary request form by the session's
 * isUnified flag. Both forms are filled by the same private builders for travel tickets, card,
 * third party, finance, cash, guarantee, wallet, fingerprint, location and statistics data, so a
 * change to one builder reaches both forms. After the call returns, handleSubmitResponse or
 * handleSubmitError update the shared session and the payment model that later steps read.
 */
package ctrip.android.pay.view.sdk.ordinarypay

import android.content.Context
import android.text.TextUtils
import android.util.Pair
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.bus.Bus
import ctrip.android.location.CTLocationUtil
import ctrip.android.pay.business.common.util.DeviceInfos
import ctrip.android.pay.business.db.PaymentDBUtil
import ctrip.android.pay.business.image.InsuranceHelper
import ctrip.android.pay.business.image.LogTraceHelper
import ctrip.android.pay.business.travelticket.TravelTicketTypeEnum
import ctrip.android.pay.business.viewmodel.OrderSubmitPaymentModel
import ctrip.android.pay.business.viewmodel.PayResult
import ctrip.android.pay.business.viewmodel.ThirdPayRequestViewModel
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.foundation.server.enumModel.BasicBusinessTypeEnum
import ctrip.android.pay.foundation.server.enumModel.BasicOperateTypeEnum
import ctrip.android.pay.foundation.server.enumModel.BasicPayTypeEnum
import ctrip.android.pay.foundation.server.enumModel.BasicUseTypeEnum
import ctrip.android.pay.foundation.server.model.AddCardInformationModel
import ctrip.android.pay.foundation.server.model.BasicCoordinateModel
import ctrip.android.pay.foundation.server.model.BillAddressInformationModel
import ctrip.android.pay.foundation.server.model.CashInformationModel
import ctrip.android.pay.foundation.server.model.CheckCardInformationModel
import ctrip.android.pay.foundation.server.model.ClientInfoModel
import ctrip.android.pay.foundation.server.model.DCCInfoEntityModel
import ctrip.android.pay.foundation.server.model.FinanceExtendPayWaySubInformationModel
import ctrip.android.pay.foundation.server.model.GuaranteeCommitInformationModel
import ctrip.android.pay.foundation.server.model.InsuranceInformationModel
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.server.model.PayCreditCardInformationModel
import ctrip.android.pay.foundation.server.model.PayOrderInformationModel
import ctrip.android.pay.foundation.server.model.PayThirdPartyInformationModel
import ctrip.android.pay.foundation.server.model.PayTicketInformationModel
import ctrip.android.pay.foundation.server.model.PayTravelTicketModel
import ctrip.android.pay.foundation.server.model.TouchPayInfoModel
import ctrip.android.pay.foundation.server.model.WalletPayInformationModel
import ctrip.android.pay.foundation.server.service.PaymentSubmitSearchRequest
import ctrip.android.pay.foundation.server.service.PaymentSubmitSearchResponse
import ctrip.android.pay.foundation.server.service.UnifiedPaymentSubmitSearchRequest
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.CreditCardUtil
import ctrip.android.pay.foundation.util.RequestUtils
import ctrip.android.pay.foundation.util.payLogTrace
import ctrip.android.pay.foundation.util.payLogTraceTimeCost
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.PayUtil
import ctrip.android.pay.view.tracking.channel.UnionPayManager
import ctrip.android.pay.view.utils.DiscountUtil
import ctrip.android.pay.view.utils.PayDiscountViewUtil
import ctrip.android.pay.view.utils.PayViewUtil
import ctrip.business.comm.SOTPClient
import ctrip.business.handle.PriceType
import ctrip.business.login.CtripLoginManager
import ctrip.business.util.ListUtil
import ctrip.business.util.WeChatUtil
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.CtripTime
import ctrip.foundation.util.StringUtil
import kotlin.jvm.JvmStatic
import ctrip.business.CtripBusinessBean

/**
 * 支付请求模型构建
 */
class PayRequestBuilder(private val paymentModel: OrderSubmitPaymentModel?, private val cacheBean: PaymentState?) {
    /**
     * Set only by init. In buildPaymentSubmitRequest a value of 2 selects Update and anything else
     * selects Add, null included; for example init(ctx, 2, type) gives Update and init(ctx, 1,
     * type) gives Add.
     */
    private var operateType: Int? = null
    /**
     * Copied unchanged into the ordinary request's useEType, so it is sent as null when init was
     * not called before building.
     */
    private var useEType: BasicUseTypeEnum? = null
    private var context: Context? = null
    
    // region 支付方式常量定义
    /**
     * 手机支付宝
     */
    private val mobileAlipayWayId = "EB_MobileAlipay"
    /**
     * 支付宝
     */
    private val alipayWayId = "OGP_Alipay"
    /**
     * 微信扫码
     */
    private val wechatScanWayId = "WechatScanCode"
    /**
     * Second wechat scan id. A third-party way that matches either this or wechatScanWayId,
     * ignoring case, counts as wechat scan in buildStatisticsFlag and buildThirdPartyInfo.
     */
    private val ogpWechatScanWayId = "OGP_WechatScanCode"
    /**
     * 百度钱包
     */
    private val baiduPayWayId = "BDPAY"
    /**
     * QQ钱包
     */
    private val qqPayWayId = "QQPAY"
    /**
     * 建设银行钱包
     */
    private val ccbWayId = "EB_CCB"
    /**
     * Matched without regard to case when the current pay type is 2048 in buildStatisticsFlag.
     */
    private val sxPayWayId = "SXPAY"
    /**
     * 云闪付
     */
    private val quickPassWayId = "QuickPass"
    /**
     * 小米钱包
     */
    private val miPayWayId = "MiPay"
    /**
     * 华为支付
     */
    private val huaweiPayWayId = "HuaweiPay"
    // endregion

    /**
     * 初始化对象
     */
    fun init(context: Context?, operateType: Int?, useEType: BasicUseTypeEnum?) {
        // Must run before buildSubmitRequest, because the ordinary request reads operateType and
        // useEType from these fields. It may be called again to change them between builds.
        this.context = context
        this.operateType = operateType
        this.useEType = useEType
    }

    /**
     * 构建支付提交模型
     */
    fun buildSubmitRequest(): CtripBusinessBean? {
        // A null session falls through to the ordinary builder, which also returns null on it, so
        // the result is null whenever either constructor argument is null.
        return if (cacheBean != null && cacheBean.isUnified) {
            buildUnifiedRequest()
        } else {
            buildPaymentSubmitRequest()
        }
    }

    /**
     * 构建联合请求
     */
    private fun buildUnifiedRequest(): CtripBusinessBean? {
        // Nearly every step below reads both inputs, so without either of them no request is built
        // and the caller gets null.
        if (cacheBean == null || paymentModel == null) {
            return null
        }
        val request = UnifiedPaymentSubmitSearchRequest()
        request.oPAdapterBitMap = paymentModel.opAdapterBitMap
        request.userInfoSaveFlag = cacheBean.userInfoSaveFlag
        // Session fields are copied as they stand; payToken is null when the order info or its
        // common model is null.
        request.payToken = cacheBean.orderInfo?.payOrderCommModel?.payToken
        request.requestId = cacheBean.requestId
        request.foreignCardCharge = cacheBean.foreignCardCharge
        request.seqID = cacheBean.seqId
        val orderInfoModel = paymentModel.orderInfoModel
        // A missing order info model sends order id 0 instead of stopping the build.
        request.orderId = if (orderInfoModel == null) 0L else orderInfoModel.orderID
        request.payEType = PayUtil.getPayTypeBitmap(paymentModel)
        request.travelTicketInfoModel = buildTravelTicketInfo()
        // The pair is ((card info, needsPassword), (isForeignFeeUsed, needPasswordInput)). These
        // lines read the inner parts by position, so the order built in buildCreditCardPair must
        // stay the same.
        val creditCardPair = buildCreditCardPair()
        // This reads needPasswordInput, which is true only when the card needs a password and
        // payment fingerprint pay is off. Only then is the typed passport password sent.
        val needPassword = creditCardPair.second.second
        val isForeignFeeUsed = creditCardPair.second.first
        // When the selected card carries a foreign card charge, the fee value from the payment
        // model is written into the request's own fee object.
        if (isForeignFeeUsed) {
            request.foreignCardFee.priceValue = paymentModel.foreignCardFee.priceValue
        }
        if (needPassword) {
            request.passPortModel.password = cacheBean.userVerifyInfo.payUserVerifyModel.passportInformationModel.password
        }
        request.creditCardInfoModel = creditCardPair.first.first
        request.passPortModel.faceRegToken = cacheBean.faceRegToken
        request.forStatistics = buildStatisticsFlag()
        // The third-party, finance, cash and guarantee builders return null or an empty list when
        // their pay kind is not in use, so they are assigned without checks. The wallet list
        // always holds one entry.
        request.thirdPartyInfoModel = buildThirdPartyInfo()
        request.fncExPayWayInfoList = buildFncExPayWayList()
        request.cashInfoList = buildCashInfoList()
        request.guaranteeInfoList = buildGuaranteeInfoList()
        request.riskVerifyCode = buildRiskVerifyCode()
        request.walletPayInfoList = buildWalletPayInfoList()
        // useTouchPayInCard is the card's needsPassword flag, so the card's fingerprint token is
        // only tried when the card needs a password.
        val useTouchPayInCard = creditCardPair.first.second
        request.touchPayInfoModel = buildTouchPayInfo(useTouchPayInCard)
        request.coordinateItemList = buildCoordinateList()
        // Unlike the ordinary request, the unified request carries client info built with the
        // session's bind card index.
        request.clientInfoModel = buildClientInfo(cacheBean.bindCardIndex)
        if (paymentModel.discount != null) {
            request.sDiscountInfoModel = PayViewUtil.copyDiscountModel(paymentModel.discount)
        }
        // integerSplitter is sent in its string form.
        request.oPBitMap = cacheBean.integerSplitter.toString()
        request.verifySerialNo = cacheBean.stageInfo.verifySerialNo
        // A risk verify code with no sequence id is logged under event 130806 with type Risk. The
        // check reads riskVerifyCode back from the request, so it must stay after that field is
        // assigned.
        if (!StringUtil.emptyOrNull(request.riskVerifyCode) && StringUtil.emptyOrNull(request.seqID)) {
            PayLogTraceUtil.logTrace("130806",
                    Pair.create("type", "Risk"),
                    Pair.create("requestID", cacheBean.requestId),
                    Pair.create("orderID", paymentModel.orderInfoModel.orderID.toString()),
                    Pair.create("busType", cacheBean.businessType.toString()))
        }
        // streamControlBitmap is set to 1 only on devices with native fingerprint support;
        // otherwise it is not assigned here.
        if (DeviceInfos.instance.isNativeSupportFinger) {
            request.streamControlBitmap = 1
        }
        return request
    }

    /**
     * 构建普通请求
     */
    private fun buildPaymentSubmitRequest(): CtripBusinessBean? {

        // Same guard as the unified builder: both inputs are needed, and null is returned without
        // them.
        if (cacheBean == null || paymentModel == null) {
            return null
        }
        val request = PaymentSubmitSearchRequest()
        // The ordinary request names its service code and version explicitly, and sends platform 2
        // and user source type 0.
        request.setRealServiceCode("31000303")
        request.serviceVersion = RequestUtils.getServiceVersion()
        request.platform = 2
        // 表明来源业务线
        request.businessEType = paymentModel.businessTypeEnum
        // 表明产品来源
        request.useEType = useEType
        request.userSourceType = 0
        // subPayType comes from the session, and the session's payStep is sent as subUseEType.
        request.subPayType = cacheBean.subPayType
        // 子使用类型
        request.subUseEType = cacheBean.payStep
        // 产品提供的扩展适配信息
        request.oPAdapterBitMap = paymentModel.opAdapterBitMap
        request.userInfoSaveFlag = cacheBean.userInfoSaveFlag
        // 支付token
        request.payToken = cacheBean.orderInfo?.payOrderCommModel?.payToken
        request.requestID = cacheBean.requestId
        // The session's riskToken is sent as activityKey, and couponTip is sent as
        // orderLatestAvailableTime.
        request.activityKey = cacheBean.riskToken
        request.lastPayForTime = cacheBean.lastPayForTime
        request.maxActivityCount = cacheBean.maxActivityCount
        request.payRestrictModel = cacheBean.restrictInfo
        request.foreignCardCharge = cacheBean.foreignCardCharge
        request.orderLatestAvailableTime = cacheBean.couponTip
        request.seqID = cacheBean.seqId
        // 操作类型，1：添加银行卡；2：修改银行卡
        request.operateType = if (operateType == 2) BasicOperateTypeEnum.Update else BasicOperateTypeEnum.Add
        // 订单信息
        request.orderInfoModel = buildOrderInfo()
        // 支付产品类型
        request.payEType = PayUtil.getPayTypeBitmap(paymentModel)
        // 旅游金、旅游券
        request.travelTicketInfoModel = buildTravelTicketInfo()
        // 信用卡信息
        val creditCardPair = buildCreditCardPair()
        // Same positional reading as in the unified builder: second.second is needPasswordInput
        // and second.first is isForeignFeeUsed.
        val needPassword = creditCardPair.second.second
        val isForeignFeeUsed = creditCardPair.second.first
        if (isForeignFeeUsed) {
            request.foreignCardFee.priceValue = paymentModel.foreignCardFee.priceValue
        }
        // 需要密码时填充密码
        if (needPassword) {
            request.passPortModel.password = cacheBean.userVerifyInfo.payUserVerifyModel.passportInformationModel.password
        }
        request.creditCardInfoModel = creditCardPair.first.first
        request.passPortModel.faceRegToken = cacheBean.faceRegToken
        request.forStatistics = buildStatisticsFlag()
        request.thirdPartyInfoModel = buildThirdPartyInfo()
        request.fncExPayWayInfoList = buildFncExPayWayList()
        request.cashInfoList = buildCashInfoList()
        request.guaranteeInfoList = buildGuaranteeInfoList()
        request.riskVerifyCode = buildRiskVerifyCode()
        request.walletPayInfoList = buildWalletPayInfoList()
        val useTouchPayInCard = creditCardPair.first.second
        request.touchPayInfoModel = buildTouchPayInfo(useTouchPayInCard)
        request.coordinateItemList = buildCoordinateList()

        // 勾选的保险
        val insuranceList = buildInsuranceList()
        if (insuranceList != null) {
            request.insuranceInfoList.addAll(insuranceList)
        }
        // The session's coupon code travels in the attach field.
        request.attach = cacheBean.couponCode
        if (DeviceInfos.instance.isNativeSupportFinger) {
            request.streamControlBitmap = 1
        }
        if (paymentModel.discount != null) {
            request.sDiscountInfoModel = PayViewUtil.copyDiscountModel(paymentModel.discount)
        }
        if (cacheBean.myAccountInfo != null) {
            request.myAccoutInfoModel = cacheBean.myAccountInfo
        }

        request.oPBitMap = cacheBean.integerSplitter.toString()
        request.verifySerialNo = cacheBean.stageInfo.verifySerialNo

        // Same Risk log check as in the unified builder; it must come after riskVerifyCode is
        // assigned above.
        if (!StringUtil.emptyOrNull(request.riskVerifyCode) && StringUtil.emptyOrNull(request.seqID)) {
            PayLogTraceUtil.logTrace("130806",
                    Pair.create("type", "Risk"),
                    Pair.create("requestID", cacheBean.requestId),
                    Pair.create("orderID", paymentModel.orderInfoModel.orderID.toString()),
                    Pair.create("busType", cacheBean.businessType.toString()))
        }

        return request
    }

    /**
     * Used only by the ordinary request; the unified form sends just the order id. Main order
     * fields are copied only when the order info model exists, otherwise the model holds only
     * paymentNotify.
     */
    private fun buildOrderInfo(): PayOrderInformationModel {
        val orderModel = PayOrderInformationModel()
        if (paymentModel != null) {
            paymentModel.orderInfoModel?.let { orderInfo ->
                orderModel.currency = if ("RMB" == orderInfo.mainCurrency) "CNY" else orderInfo.mainCurrency
                orderModel.orderAmount = orderInfo.mainOrderAmount
                // orderID gets the id narrowed with toInt, while orderIDExtend keeps the full Long
                // value.
                orderModel.orderID = orderInfo.orderID.toInt()
                orderModel.orderIDExtend = orderInfo.orderID
                orderModel.orderDesc = orderInfo.orderDesc
                orderModel.externalNo = orderInfo.externalNOForGroup
                orderModel.recallType = orderInfo.recallTypeForPay
                orderModel.autoApplyBill = orderInfo.isAutoApplyBill
            }
        }
        // paymentNotify is set even when the payment model is null, and it is null when the
        // session is null.
        orderModel.paymentNotify = cacheBean?.insuranceTips
        return orderModel
    }

    /**
     * 根据传进来的支付模型来构建<br></br>
     * 构建旅游金、旅游券数据
     */
    private fun buildTravelTicketInfo(): PayTicketInformationModel? {
        // Travel money is sent only when it is turned on and its used amount is above zero; a used
        // amount of 0 returns null, so no ticket model is sent.
        if (paymentModel != null && paymentModel.isUseTravelMoney && paymentModel.travelMoneyOfUsed.priceValue > 0) {
            val ticketInformationModel = PayTicketInformationModel()
            ticketInformationModel.password = paymentModel.travelMoneyOfPassword
            val type = PriceType()
            type.priceValue = paymentModel.travelMoneyOfUsed.priceValue
            ticketInformationModel.ticketAmount = type
            ticketInformationModel.paymentWayID = paymentModel.travelMoneyOfPaymentWayID
            // Without a gift card page or ticket list, or with an empty list, travelTicketList is
            // left unset and only the password, amount and way id are sent.
            if (cacheBean != null && cacheBean.giftCardPage != null && cacheBean.giftCardPage.travelTicketList != null) {
                if (cacheBean.giftCardPage.travelTicketList.isNotEmpty()) {
                    val travelTicketList = arrayListOf<PayTravelTicketModel>()
                    for (travelTicketViewModel in cacheBean.giftCardPage.travelTicketList) {
                        // Only selected tickets whose type is not W are listed here; a selected W
                        // ticket is sent through buildWalletPayInfoList instead. The type is
                        // compared by reference identity.
                        if (travelTicketViewModel.mIsSelected && travelTicketViewModel.mTicketType !== TravelTicketTypeEnum.W) {
                            val ticketModel = PayTravelTicketModel()
                            ticketModel.ticketEType = travelTicketViewModel.mTicketType.changeToBasicEnum()
                            ticketModel.ticketID = travelTicketViewModel.mTicketID
                            ticketModel.amount = travelTicketViewModel.orderPayAmount
                            ticketModel.brandId = travelTicketViewModel.mPayWayViewModel.brandID
                            ticketModel.brandType = travelTicketViewModel.mPayWayViewModel.brandType
                            ticketModel.channelId = travelTicketViewModel.mPayWayViewModel.channelID
                            ticketModel.chargeMode = travelTicketViewModel.mPayWayViewModel.chargeMode
                            travelTicketList.add(ticketModel)
                        }
                    }
                    ticketInformationModel.travelTicketList = travelTicketList
                }
            }
            return ticketInformationModel
        }
        return null
    }

    /**
     * 构建信用卡对象
     */
    private fun buildCreditCardPair(): Pair<Pair<PayCreditCardInformationModel?, Boolean>, Pair<Boolean, Boolean>> {
        // With either input missing, the result is a null card with needsPassword false and
        // (false, false) for the flags, so callers skip both the password and the foreign fee.
        if (paymentModel == null || cacheBean == null) {
            return Pair.create(null, Pair.create(false, false))
        }

        var creditCardInfo: PayCreditCardInformationModel? = null
        var needsPassword = false
        var needPasswordInput = false
        var isForeignFeeUsed = false
        // Card data is built only when credit card pay is on and a card is selected; otherwise the
        // else branch returns a null card and all flags false.
        if (paymentModel.isUseCreditCard && paymentModel.cardViewPageModel != null && paymentModel.cardViewPageModel.selectCreditCard != null) {
            creditCardInfo = PayCreditCardInformationModel()
            creditCardInfo.paymentWayID = paymentModel.cardViewPageModel.selectCreditCard.paymentWayID
            if (paymentModel.cardViewPageModel.selectCreditCard.isHaveForeignCardCharge) {
                PayLogTraceUtil.logTrace("o_pay_card_is_foreign",
                        Pair.create("foreignCardFee", paymentModel.foreignCardFee.priceValue.toString()))
                isForeignFeeUsed = true
            }
            // For a new card, Update is chosen when its card info needs verifying and Add
            // otherwise. An existing card follows its operate enum instead.
            if (paymentModel.cardViewPageModel.isNewCard) {
                // 新卡
                if (paymentModel.cardViewPageModel.selectCreditCard.verifyModel.isNeedVerifyCardInfo) {
                    // 需要过实名认证
                    creditCardInfo.operateType = BasicOperateTypeEnum.Update
                } else {
                    creditCardInfo.operateType = BasicOperateTypeEnum.Add
                }
            } else {
                // 老卡
                val operateEnum = paymentModel.cardViewPageModel.operateEnum
                // A null operate enum, or one not listed in the when, leaves the operate type
                // unset, and then no add, check or update sub-model is attached below.
                if (operateEnum != null) {
                    when (operateEnum) {
                        // Example: an existing card with operate enum ADD whose card info needs
                        // verifying is submitted as Update; COMMON_CARD or CHECK gives Check;
                        // UPDATE, UPDATEPHONE and REBIND_CARD give Update.
                        PayCardOperateEnum.HAS_REALNAME, PayCardOperateEnum.ADD -> {
                            if (paymentModel.cardViewPageModel.selectCreditCard.verifyModel.isNeedVerifyCardInfo) {
                                // 需要过实名认证
                                creditCardInfo.operateType = BasicOperateTypeEnum.Update
                            } else {
                                creditCardInfo.operateType = BasicOperateTypeEnum.Add
                            }
                        }
                        PayCardOperateEnum.UPDATE, PayCardOperateEnum.UPDATEPHONE, PayCardOperateEnum.REBIND_CARD -> creditCardInfo.operateType = BasicOperateTypeEnum.Update
                        PayCardOperateEnum.COMMON_CARD, PayCardOperateEnum.CHECK ->
                            creditCardInfo.operateType = BasicOperateTypeEnum.Check
                        else -> {
                        }
                    }
                }
            }

            // At most one of these three sub-models is created, chosen by the operate type set
            // above. The others stay null and are written as null onto the card info further down.
            var addCardInfo: AddCardInformationModel? = null
            var checkCardInfo: CheckCardInformationModel? = null
            var updateCardInfo: CheckCardInformationModel? = null
            val creditCard = paymentModel.cardViewPageModel.selectCreditCard
            val sDate = creditCard.expireDate
            // 根据操作类型装载对应的model
            val operateType = creditCardInfo.operateType
            if (operateType != null) {
                when (operateType) {
                    // Add sends the full card number with holder, type, CVV, expiry, ID card when
                    // present, the save flag, card category, SMS code, reference id and bound
                    // phone.
                    BasicOperateTypeEnum.Add -> {
                        addCardInfo = AddCardInformationModel()

                        addCardInfo.cardHolder = paymentModel.cardViewPageModel.cardHolderName
                        addCardInfo.cardNumber = creditCard.cardNum
                        addCardInfo.cardTypeID = paymentModel.cardViewPageModel.selectCreditCard.cardTypeId
                        addCardInfo.cardTypeMain = paymentModel.cardViewPageModel.selectCreditCard.cardTypeMain
                        addCardInfo.cVV2 = paymentModel.cardViewPageModel.cvvNo
                        addCardInfo.expireDate = sDate
                        if (paymentModel.cardViewPageModel.idCard != null) {
                            addCardInfo.iDCardNumber = paymentModel.cardViewPageModel.idCard.iDCardNo
                            addCardInfo.iDCardType = paymentModel.cardViewPageModel.idCard.iDCardType
                        }
                        addCardInfo.isLast4Pay = paymentModel.cardViewPageModel.saveAsUsedCard
                        // 卡的类型（借记卡/信用卡）
                        addCardInfo.cardTypeCategory = paymentModel.cardViewPageModel.selectCreditCard.cardTypeCategory
                        // 短信验证码
                        addCardInfo.verifyCode = paymentModel.cardViewPageModel.verifyNo
                        // 支付验证码敏捷流
                        addCardInfo.referenceID = paymentModel.cardViewPageModel.selectCreditCard.referenceID
                        // 绑定的手机号
                        addCardInfo.mobilephone = paymentModel.cardViewPageModel.selectCreditCard.phoneNO
                    }
                    // Update and Check fill the same fields from the selected card and the page
                    // model, including the stored card info id and cardNoRefID as a string. Update
                    // goes into updateCardInfoModel and Check into checkCardInfoModel.
                    BasicOperateTypeEnum.Update -> {
                        updateCardInfo = CheckCardInformationModel()
                        updateCardInfo.cardTypeID = paymentModel.cardViewPageModel.selectCreditCard.cardTypeId
                        updateCardInfo.cardTypeMain = paymentModel.cardViewPageModel.selectCreditCard.cardTypeMain
                        updateCardInfo.cVV2 = paymentModel.cardViewPageModel.cvvNo
                        updateCardInfo.expireDate = sDate
                        // 卡号末四位
                        updateCardInfo.last4Code = ""
                        updateCardInfo.cardNumFirstAndLast = creditCard.cardNum
                        updateCardInfo.cardTypeCategory = paymentModel.cardViewPageModel.selectCreditCard.cardTypeCategory
                        // 短信验证码
                        updateCardInfo.verifyCode = paymentModel.cardViewPageModel.verifyNo
                        // 验证码敏捷流
                        updateCardInfo.referenceID = paymentModel.cardViewPageModel.selectCreditCard.referenceID
                        updateCardInfo.mobilephone = paymentModel.cardViewPageModel.selectCreditCard.phoneNO
                        // 老卡唯一标识
                        updateCardInfo.sCardInfoId = paymentModel.cardViewPageModel.selectCreditCard.cardInfoId
                        if (paymentModel.cardViewPageModel.idCard != null) {
                            updateCardInfo.iDCardNumber = paymentModel.cardViewPageModel.idCard.iDCardNo
                            updateCardInfo.iDCardType = paymentModel.cardViewPageModel.idCard.iDCardType
                        }
                        updateCardInfo.cardHolder = paymentModel.cardViewPageModel.cardHolderName
                        updateCardInfo.cardNoRefID = paymentModel.cardViewPageModel.selectCreditCard.mCardNoRefID.toString()
                    }
                    BasicOperateTypeEnum.Check -> {
                        checkCardInfo = CheckCardInformationModel()
                        checkCardInfo.cardTypeID = paymentModel.cardViewPageModel.selectCreditCard.cardTypeId
                        checkCardInfo.cardTypeMain = paymentModel.cardViewPageModel.selectCreditCard.cardTypeMain
                        checkCardInfo.cVV2 = paymentModel.cardViewPageModel.cvvNo
                        checkCardInfo.expireDate = sDate
                        // 卡号末四位
                        checkCardInfo.last4Code = ""
                        checkCardInfo.cardNumFirstAndLast = creditCard.cardNum
                        checkCardInfo.cardTypeCategory = paymentModel.cardViewPageModel.selectCreditCard.cardTypeCategory
                        // 短信验证码
                        checkCardInfo.verifyCode = paymentModel.cardViewPageModel.verifyNo
                        //验证码敏捷流
                        checkCardInfo.referenceID = paymentModel.cardViewPageModel.selectCreditCard.referenceID
                        checkCardInfo.mobilephone = paymentModel.cardViewPageModel.selectCreditCard.phoneNO
                        //老卡唯一标识
                        checkCardInfo.sCardInfoId = paymentModel.cardViewPageModel.selectCreditCard.cardInfoId
                        if (paymentModel.cardViewPageModel.idCard != null) {
                            checkCardInfo.iDCardNumber = paymentModel.cardViewPageModel.idCard.iDCardNo
                            checkCardInfo.iDCardType = paymentModel.cardViewPageModel.idCard.iDCardType
                        }
                        checkCardInfo.cardHolder = paymentModel.cardViewPageModel.cardHolderName
                        checkCardInfo.cardNoRefID = paymentModel.cardViewPageModel.selectCreditCard.mCardNoRefID.toString()
                    }
                    // ReAdd fills exactly the same fields as Add.
                    BasicOperateTypeEnum.ReAdd -> {
                        addCardInfo = AddCardInformationModel()

                        addCardInfo.cardHolder = paymentModel.cardViewPageModel.cardHolderName
                        addCardInfo.cardNumber = creditCard.cardNum
                        addCardInfo.cardTypeID = paymentModel.cardViewPageModel.selectCreditCard.cardTypeId
                        addCardInfo.cardTypeMain = paymentModel.cardViewPageModel.selectCreditCard.cardTypeMain
                        addCardInfo.cVV2 = paymentModel.cardViewPageModel.cvvNo
                        addCardInfo.expireDate = sDate
                        if (paymentModel.cardViewPageModel.idCard != null) {
                            addCardInfo.iDCardNumber = paymentModel.cardViewPageModel.idCard.iDCardNo
                            addCardInfo.iDCardType = paymentModel.cardViewPageModel.idCard.iDCardType
                        }
                        addCardInfo.isLast4Pay = paymentModel.cardViewPageModel.saveAsUsedCard
                        // 卡的类型（借记卡/信用卡）
                        addCardInfo.cardTypeCategory = paymentModel.cardViewPageModel.selectCreditCard.cardTypeCategory
                        // 短信验证码
                        addCardInfo.verifyCode = paymentModel.cardViewPageModel.verifyNo
                        // 支付验证码敏捷流
                        addCardInfo.referenceID = paymentModel.cardViewPageModel.selectCreditCard.referenceID
                        // 绑定的手机号
                        addCardInfo.mobilephone = paymentModel.cardViewPageModel.selectCreditCard.phoneNO
                    }
                    // ReUpdate sets cardNumber rather than cardNumFirstAndLast, and leaves out the
                    // ID card, holder and last-four fields that Update sends.
                    BasicOperateTypeEnum.ReUpdate -> {
                        updateCardInfo = CheckCardInformationModel()
                        updateCardInfo.cardNumber = creditCard.cardNum
                        updateCardInfo.cardTypeID = paymentModel.cardViewPageModel.selectCreditCard.cardTypeId
                        updateCardInfo.cardTypeMain = paymentModel.cardViewPageModel.selectCreditCard.cardTypeMain
                        updateCardInfo.cVV2 = paymentModel.cardViewPageModel.cvvNo
                        updateCardInfo.expireDate = sDate
                        updateCardInfo.cardTypeCategory = paymentModel.cardViewPageModel.selectCreditCard.cardTypeCategory
                        // 短信验证码
                        updateCardInfo.verifyCode = paymentModel.cardViewPageModel.verifyNo
                        // 验证码敏捷流
                        updateCardInfo.referenceID = paymentModel.cardViewPageModel.selectCreditCard.referenceID
                        updateCardInfo.mobilephone = paymentModel.cardViewPageModel.selectCreditCard.phoneNO
                        // 老卡唯一标识
                        updateCardInfo.sCardInfoId = paymentModel.cardViewPageModel.selectCreditCard.cardInfoId
                        updateCardInfo.cardNoRefID = paymentModel.cardViewPageModel.selectCreditCard.mCardNoRefID.toString()
                    }
                    else -> {
                    }
                }
            }

            // The card pays what remains after travel money and wallet money. For example, 10000 -
            // 2000 - 500 gives 7500. A point deduction further down may lower it more.
            val cardAmount = PriceType()
            cardAmount.priceValue = (paymentModel.orderInfoModel.mainOrderAmount.priceValue
                    - paymentModel.travelMoneyOfUsed.priceValue - paymentModel.walletMoneyOfUsed.priceValue)
            // The status map keeps only some bits of the card's bitmap, depending on the currency
            // choice. Example with bitmap 0x0F: choice 1 gives (0x0F or 0x10) and 0x1C = 0x1C;
            // choice 2 gives 0x0F and 0x0C = 0x0C; any other choice gives 0x0F and 0x1C = 0x0C.
            if (cacheBean.paymentRateInfo.currencySelect == 1) {
                creditCardInfo.cardStatusMap = (paymentModel.cardViewPageModel.selectCreditCard.cardStatusBitMap or 0x10) and 0x1C
            } else if (cacheBean.paymentRateInfo.currencySelect == 2) {
                creditCardInfo.cardStatusMap = paymentModel.cardViewPageModel.selectCreditCard.cardStatusBitMap and 0x0C
            } else {
                creditCardInfo.cardStatusMap = paymentModel.cardViewPageModel.selectCreditCard.cardStatusBitMap and 0x1C
            }
            // needsPassword comes from PayUtil, using the card and its operate enum. When it is
            // true, 32768 is added to the status map, and password input is needed unless payment
            // verification uses fingerprint pay.
            needsPassword = PayUtil.needsPassword(paymentModel.cardViewPageModel.selectCreditCard, paymentModel.cardViewPageModel.operateEnum)
            if (needsPassword) {
                creditCardInfo.cardStatusMap += 32768
                //如果有指纹，采用指纹密码则不需要密码
                needPasswordInput = !cacheBean.userVerifyInfo.payUserVerifyModel.isUseFingerPay
            }
            // The masked value above holds no bit higher than 0x10, so each addition here sets one
            // distinct bit. 0x20000 and 0x40000 are carried over from the card's bitmap when
            // present, and 33554432 is added when the card confirms the charge.
            if ((paymentModel.cardViewPageModel.selectCreditCard.cardStatusBitMap and 0x20000) == 131072) {
                creditCardInfo.cardStatusMap += 131072
            }
            if ((paymentModel.cardViewPageModel.selectCreditCard.cardStatusBitMap and 0x40000) == 262144) {
                creditCardInfo.cardStatusMap += 262144
            }
            if (paymentModel.cardViewPageModel.selectCreditCard.isConfirmCharge) {
                creditCardInfo.cardStatusMap += 33554432
            }
            // Bit 0x10000 of the card's bitmap is carried over with or; the same bit also decides
            // whether the installment number is sent further down.
            if ((paymentModel.cardViewPageModel.selectCreditCard.cardStatusBitMap and 0x10000) == 65536) {
                creditCardInfo.cardStatusMap = creditCardInfo.cardStatusMap or 0x10000
            }
            // DCC currency, exchange rate and amount are attached only for cards marked as
            // supporting DCC.
            if (paymentModel.cardViewPageModel.selectCreditCard.isSupportDCC) {
                //根据后台返回，存在PayCreditCardInformationModel里
                val dccModel = DCCInfoEntityModel()
                dccModel.dCCCurrency = paymentModel.cardViewPageModel.selectCreditCard.dccCurrency
                dccModel.dCCExchange = paymentModel.cardViewPageModel.selectCreditCard.dccExchange
                dccModel.dCCAmount = paymentModel.cardViewPageModel.selectCreditCard.dccAmount
                creditCardInfo.dCCInfoModel = dccModel
            }
            creditCardInfo.cardAmount = cardAmount
            creditCardInfo.addCardInfoModel = addCardInfo
            creditCardInfo.checkCardInfoModel = checkCardInfo
            creditCardInfo.updateCardInfoModel = updateCardInfo
            creditCardInfo.paymentWayID = paymentModel.cardViewPageModel.selectCreditCard.paymentWayID
            // Brand, brand type and channel, and later chargeMode, come from the card's pay way
            // model and are left unset when that model is null.
            if (paymentModel.cardViewPageModel.selectCreditCard.payWayViewModel != null) {
                creditCardInfo.brandId = paymentModel.cardViewPageModel.selectCreditCard.payWayViewModel.brandID
                creditCardInfo.brandType = paymentModel.cardViewPageModel.selectCreditCard.payWayViewModel.brandType
                creditCardInfo.channelId = paymentModel.cardViewPageModel.selectCreditCard.payWayViewModel.channelID
            }
            creditCardInfo.bindId = paymentModel.cardViewPageModel.selectCreditCard.bindID
            // A bill address model is always attached with the card's bank country and bank. Its
            // address, contact and ID fields are filled only when the page holds a bill address.
            val billAddressInformationModel = BillAddressInformationModel()
            billAddressInformationModel.cardBankCountry = paymentModel.cardViewPageModel.cardBankCountry
            billAddressInformationModel.cardBank = paymentModel.cardViewPageModel.cardBank
            if (paymentModel.cardViewPageModel.billAddress != null) {
                billAddressInformationModel.contractPhoneNum = paymentModel.cardViewPageModel
                        .billAddress.contractPhoneNum
                billAddressInformationModel.postNo = paymentModel.cardViewPageModel.billAddress.postNo
                billAddressInformationModel.email = paymentModel.cardViewPageModel.billAddress.email
                billAddressInformationModel.country = paymentModel.cardViewPageModel.billAddress.country
                billAddressInformationModel.province = paymentModel.cardViewPageModel.billAddress.province
                billAddressInformationModel.city = paymentModel.cardViewPageModel.billAddress.city
                billAddressInformationModel.address = paymentModel.cardViewPageModel.billAddress.address
                billAddressInformationModel.cardHolder = paymentModel.cardViewPageModel.billAddress.cardHolder
                billAddressInformationModel.idCardType = paymentModel.cardViewPageModel.billAddress.idCardModel.iDCardType.toString()
                billAddressInformationModel.idCardNo = paymentModel.cardViewPageModel.billAddress.idCardModel.iDCardNo
            }
            creditCardInfo.newBillAddressModel = billAddressInformationModel
            //PayWay里获取
            if (paymentModel.cardViewPageModel.selectCreditCard.payWayViewModel != null) {
                creditCardInfo.chargeMode = paymentModel.cardViewPageModel.selectCreditCard.payWayViewModel.chargeMode
            }
            val pointInfo = paymentModel.cardViewPageModel.selectCreditCard.pointInfo
            // Point data is sent only when points are used, the card supports points and pointData
            // is present. Example: with bit 4 set in pointStatus and 1000 used, a card amount of
            // 7500 becomes 6500; without that bit the card amount stays 7500.
            if (paymentModel.usedPointAmount > 0 && pointInfo.pointSupported && pointInfo.pointData != null) {
                creditCardInfo.pointInfoModel.atLeastAmount = pointInfo.pointData!!.atLeastAmount
                creditCardInfo.pointInfoModel.atMostAmount = pointInfo.pointData!!.atMostAmount
                creditCardInfo.pointInfoModel.atMostPercent = pointInfo.pointData!!.atMostPercent
                creditCardInfo.pointInfoModel.pointCountAmount = pointInfo.pointData!!.pointCountAmount
                creditCardInfo.pointInfoModel.pointCountStep = pointInfo.pointData!!.pointCountStep
                creditCardInfo.pointInfoModel.pointRuleId = pointInfo.pointData!!.pointRuleId
                creditCardInfo.pointInfoModel.pointStatus = pointInfo.pointStatus
                creditCardInfo.pointInfoModel.pointValue = PriceType(paymentModel.usedPointAmount).priceValueForDisplay
                if ((pointInfo.pointStatus and 4) == 4) {
                    creditCardInfo.cardAmount.priceValue = creditCardInfo.cardAmount.priceValue - paymentModel.usedPointAmount
                }
            }
            val bank = paymentModel.cardViewPageModel.selectCreditCard
            creditCardInfo.bankcode = bank.originalBankCode
            creditCardInfo.collectionId = paymentModel.cardViewPageModel.selectCreditCard.collectionId
            // The installment count is sent only when the card has installment details and bit
            // 0x10000 is set in its bitmap.
            if (paymentModel.cardViewPageModel.selectCreditCard.cardInstallmentDetailModel != null
                    && (paymentModel.cardViewPageModel.selectCreditCard.cardStatusBitMap and 0x10000) == 65536) {
                creditCardInfo.installmentNumber = paymentModel.cardViewPageModel.selectCreditCard.cardInstallmentDetailModel.insNum
            }
            // An SMS code typed in without a reference id is logged under event 130806 with type
            // Card.
            if (!StringUtil.emptyOrNull(paymentModel.cardViewPageModel.verifyNo) && StringUtil.emptyOrNull(paymentModel.cardViewPageModel.selectCreditCard.referenceID)) {
                PayLogTraceUtil.logTrace("130806",
                        Pair.create("type", "Card"),
                        Pair.create("requestID", cacheBean.requestId),
                        Pair.create("orderID", paymentModel.orderInfoModel.orderID.toString()),
                        Pair.create("busType", cacheBean.businessType.toString()))
            }
        } else {
            needsPassword = false
            needPasswordInput = false
            isForeignFeeUsed = false
        }
        // Callers read first.first as the card, first.second as needsPassword, second.first as
        // isForeignFeeUsed and second.second as needPasswordInput.
        return Pair.create(Pair.create(creditCardInfo, needsPassword), Pair.create(isForeignFeeUsed, needPasswordInput))
    }

    /**
     * 构建统计标识<br></br>
     * 报文字段forStatistics
     */
    private fun buildStatisticsFlag(): String {
        // The flag starts with 1, 2 or 3 and may gain |4, |5 or |6 and then |7, joined by pipes.
        // With a null session or payment model it is the empty string.
        var statisticsFlag: String
        if (cacheBean == null || paymentModel == null) {
            statisticsFlag = ""
        } else {
            // selectPayType is compared with fixed values. A type not listed, or a listed
            // third-party type while third pay is off, leaves the match false and gives 2. With no
            // current pay info the flag is 3.
            if (cacheBean.curPayInfo != null) {
                val payType = cacheBean.curPayInfo.selectPayType
                var isUseAbandonDiscount = false
                when (payType) {
                    // Type 2 matches when the session's chosen card and the page's selected card
                    // have the same card info id and CreditCardUtil treats their bank codes as the
                    // same.
                    2 -> isUseAbandonDiscount = cacheBean.curPayInfo.selectCardModel != null
                            && paymentModel.cardViewPageModel != null && paymentModel.cardViewPageModel.selectCreditCard != null
                            && cacheBean.curPayInfo.selectCardModel.cardInfoId == paymentModel.cardViewPageModel.selectCreditCard.cardInfoId
                            && CreditCardUtil.isSameBankCode(
                            cacheBean.curPayInfo.selectCardModel.originalBankCode,
                            paymentModel.cardViewPageModel.selectCreditCard.originalBankCode)
                    // Third-party types match by way id, ignoring case. For example, type 4 with
                    // way id ogp_alipay matches alipayWayId and gives 1.
                    4 -> if (paymentModel.isUseThirdPay) {
                        val thirdPaywayId = paymentModel.thirdPayInfo.paymentWayID
                        if (mobileAlipayWayId.equals(thirdPaywayId, ignoreCase = true) || alipayWayId.equals(thirdPaywayId, ignoreCase = true)) {
                            isUseAbandonDiscount = true
                        }
                    }
                    8 -> if (paymentModel.isUseThirdPay) {
                        val thirdPayWayId = paymentModel.thirdPayInfo.paymentWayID
                        if (wechatScanWayId.equals(thirdPayWayId, ignoreCase = true) || ogpWechatScanWayId.equals(thirdPayWayId, ignoreCase = true)) {
                            isUseAbandonDiscount = true
                        }
                    }
                    // Cash, integral guarantee and take-spend types match on the payment model's
                    // own use flags.
                    16 -> isUseAbandonDiscount = paymentModel.isUseCash
                    128 -> isUseAbandonDiscount = paymentModel.isUseIntegralGuarantee
                    256 -> if (paymentModel.isUseThirdPay) {
                        val baiduPayWayId = paymentModel.thirdPayInfo.paymentWayID
                        isUseAbandonDiscount = this.baiduPayWayId.equals(baiduPayWayId, ignoreCase = true)
                    }
                    512 -> isUseAbandonDiscount = paymentModel.isUseTakeSpend
                    1024 -> if (paymentModel.isUseThirdPay) {
                        val qqPayWayId = paymentModel.thirdPayInfo.paymentWayID
                        isUseAbandonDiscount = this.qqPayWayId.equals(qqPayWayId, ignoreCase = true)
                    }
                    2048 -> if (paymentModel.isUseThirdPay) {
                        val sxPayWayId = paymentModel.thirdPayInfo.paymentWayID
                        isUseAbandonDiscount = this.sxPayWayId.equals(sxPayWayId, ignoreCase = true)
                    }
                    8192 -> if (paymentModel.isUseThirdPay) {
                        val ccbPayWayId = paymentModel.thirdPayInfo.paymentWayID
                        isUseAbandonDiscount = this.ccbWayId.equals(ccbPayWayId, ignoreCase = true)
                    }
                    32768 -> if (paymentModel.isUseThirdPay) {
                        val cloudPayWayId = paymentModel.thirdPayInfo.paymentWayID
                        isUseAbandonDiscount = this.quickPassWayId.equals(cloudPayWayId, ignoreCase = true)
                    }
                    65536 -> if (paymentModel.isUseThirdPay) {
                        val miPayWayId = paymentModel.thirdPayInfo.paymentWayID
                        isUseAbandonDiscount = this.miPayWayId.equals(miPayWayId, ignoreCase = true)
                    }
                    131072 -> if (paymentModel.isUseThirdPay) {
                        val huaweiPayWayId = paymentModel.thirdPayInfo.paymentWayID
                        isUseAbandonDiscount = this.huaweiPayWayId.equals(huaweiPayWayId, ignoreCase = true)
                    }
                }
                if (isUseAbandonDiscount) {
                    //1-所选支付方式与支付信息一致
                    statisticsFlag = "1"
                } else {
                    //2-所选支付方式与支付信息不一致
                    statisticsFlag = "2"
                }
            } else {
                //3-无支付信息
                statisticsFlag = "3"
            }
            //5-旅游金支付-指纹
            //4-旅游金支付-未使用指纹
            //6-旅游金支付-未开通指纹
            if (cacheBean.giftCardPage.travelMoneyOfUsedWithoutServiceFee > 0) {
                // Travel money spent without service fee adds |5 when fingerprint pay is open and
                // used for the gift card, |4 when it is open but not used, and |6 when it is not
                // open. Example: a type 4 match with gift card fingerprint used and a WeChat pay
                // mark gives 1|5|7.
                if (cacheBean.userVerifyInfo.payAccountInfoModel.hasOpenFingerPay) {
                    if (cacheBean.userVerifyInfo.giftCardUserVerifyModel.isUseFingerPay) {
                        statisticsFlag += "|5"
                    } else {
                        statisticsFlag += "|4"
                    }
                } else {
                    statisticsFlag += "|6"
                }
            }
            //7-微信支付标识
            if (WeChatUtil.hasWeChatMark(WeChatUtil.WeChatBussinessType.Pay)) {
                statisticsFlag += "|7"
            }
        }
        return statisticsFlag
    }

    /**
     * 构建第三方信息对象
     */
    private fun buildThirdPartyInfo(): PayThirdPartyInformationModel? {
        // Returns null when either input is null or third pay is off, so the request then carries
        // no third-party model.
        if (cacheBean == null || paymentModel == null) {
            return null
        }
        if (paymentModel.isUseThirdPay) {
            val thirdPartyInformationModel = PayThirdPartyInformationModel()
            thirdPartyInformationModel.thirdTypeID = 0
            val amount = PriceType()
            // Same remaining-amount rule as the card: order amount minus travel money and wallet
            // money.
            amount.priceValue = (paymentModel.orderInfoModel.mainOrderAmount.priceValue - paymentModel.travelMoneyOfUsed.priceValue
                    - paymentModel.walletMoneyOfUsed.priceValue)
            thirdPartyInformationModel.thirdAmount.priceValue = amount.priceValue
            // Way id, brand and channel come from the session's third-pay view model, not from the
            // payment model's thirdPayInfo that buildStatisticsFlag reads.
            thirdPartyInformationModel.paymentWayID = cacheBean.thirdPayViewModel.infoModel.paymentWayID
            thirdPartyInformationModel.thirdSubTypeID = cacheBean.thirdPayViewModel.thirdSubPayType
            thirdPartyInformationModel.brandId = cacheBean.thirdPayViewModel.infoModel.brandId
            thirdPartyInformationModel.brandType = cacheBean.thirdPayViewModel.infoModel.brandType
            thirdPartyInformationModel.channelId = cacheBean.thirdPayViewModel.infoModel.channelId
            thirdPartyInformationModel.couponId = cacheBean.couponId
            thirdPartyInformationModel.chargeMode = cacheBean.thirdPayViewModel.infoModel.chargeMode
            // 微信扫码支付额外设置extendJson
            if ((wechatScanWayId.equals(thirdPartyInformationModel.paymentWayID, ignoreCase = true) || ogpWechatScanWayId.equals(thirdPartyInformationModel.paymentWayID, ignoreCase = true)) && !StringUtil.emptyOrNull(cacheBean.payUrl)) {
                // extendJson carries the session's pay url only for either wechat scan way id,
                // ignoring case, and only when that url is not empty.
                thirdPartyInformationModel.extendJson = cacheBean.payUrl
            }
            return thirdPartyInformationModel
        }
        return null
    }

    /**
     * 构建TakeSpend支付数据
     */
    private fun buildFncExPayWayList(): ArrayList<FinanceExtendPayWaySubInformationModel> {
        val fncExPayWayList = arrayListOf<FinanceExtendPayWaySubInformationModel>()

        // The list is empty unless take-spend is used; when it is, exactly one entry is built from
        // the stage page model and its selected stage.
        if (paymentModel == null || !paymentModel.isUseTakeSpend) {
            return fncExPayWayList
        }
        val infoModel = FinanceExtendPayWaySubInformationModel()
        val amount = PriceType()
        // Same remaining-amount rule as the card and third-party amounts.
        amount.priceValue = (paymentModel.orderInfoModel.mainOrderAmount.priceValue
                - paymentModel.travelMoneyOfUsed.priceValue - paymentModel.walletMoneyOfUsed.priceValue)

        infoModel.brandId = paymentModel.takeSpendStageViewPageModel.brandId
        infoModel.brandType = paymentModel.takeSpendStageViewPageModel.brandType
        infoModel.channelId = paymentModel.takeSpendStageViewPageModel.channelId
        infoModel.paymentWayID = paymentModel.takeSpendStageViewPageModel.paymentWayID
        infoModel.canUsedBalance = PriceType(paymentModel.takeSpendStageViewPageModel.canUsedBalance.priceValue)
        infoModel.payCurrency = paymentModel.takeSpendStageViewPageModel.payCurrency
        infoModel.payAmount = amount
        infoModel.passWord = paymentModel.takeSpendOfPassword

        infoModel.stageKey = paymentModel.takeSpendStageViewPageModel.selectStageInfoModel.stageKey
        infoModel.stageCount = paymentModel.takeSpendStageViewPageModel.selectStageInfoModel.stageCount
        infoModel.stageRepaymentAmount = paymentModel.takeSpendStageViewPageModel.selectStageInfoModel.stageRepaymentAmount
        infoModel.stageFee = PriceType(paymentModel.takeSpendStageViewPageModel.selectStageInfoModel.stageFee.priceValue)
        infoModel.repaymentCurrency = paymentModel.takeSpendStageViewPageModel.selectStageInfoModel.repaymentCurrency

        infoModel.couponInfoList = paymentModel.takeSpendStageViewPageModel.coupons
        infoModel.chargeMode = paymentModel.takeSpendStageViewPageModel.chargeMode

        // Verification and contract fields come from the session's stage info and are null when
        // the session or stage info is null. seqID takes the stage info's referenceID.
        infoModel.verifyCode = cacheBean?.stageInfo?.verifyCode
        infoModel.seqID = cacheBean?.stageInfo?.referenceID
        infoModel.cid = cacheBean?.stageInfo?.cid
        infoModel.contractMobile = cacheBean?.stageInfo?.contractMobile
        infoModel.contractIdentityCode = cacheBean?.stageInfo?.contractIdentityCode
        infoModel.contracUserName = cacheBean?.stageInfo?.contracUserName
        infoModel.realSource = cacheBean?.stageInfo?.realSource
        infoModel.pid = cacheBean?.stageInfo?.pID

        fncExPayWayList.add(infoModel)

        // 支付验证码敏捷流染色
        if (!StringUtil.emptyOrNull(infoModel.verifyCode) && StringUtil.emptyOrNull(infoModel.seqID)) {
            // A verify code with no sequence id is logged under event 130806 with type FNC; the
            // list is returned either way.
            PayLogTraceUtil.logTrace("130806",
                    Pair.create("type", "FNC"),
                    Pair.create("isCtrip", CtripPayInit.isCtripAPP.toString()),
                    Pair.create("requestID", cacheBean?.requestId),
                    Pair.create("orderID", paymentModel.orderInfoModel.orderID.toString()),
                    Pair.create("busType", cacheBean?.businessType.toString()))
        }

        return fncExPayWayList
    }

    /**
     * 构建现金
     */
    private fun buildCashInfoList(): ArrayList<CashInformationModel> {
        val cashInfoList = arrayListOf<CashInformationModel>()
        // The list is empty unless cash is used and the session exists. Otherwise it holds one
        // entry whose way id, brand and channel come from the session's cash info and whose amount
        // is the remaining amount.
        if (paymentModel == null || !paymentModel.isUseCash || cacheBean == null) {
            return cashInfoList
        }
        val infoModel = CashInformationModel()
        infoModel.paymentWayID = cacheBean.cashAbInfo.paymentWayID
        val amount = PriceType()
        amount.priceValue = (paymentModel.orderInfoModel.mainOrderAmount.priceValue
                - paymentModel.travelMoneyOfUsed.priceValue - paymentModel.walletMoneyOfUsed.priceValue)
        infoModel.cashAmount = amount
        // Receive branch and site are the ones kept in the session.
        infoModel.receiveBranch = cacheBean.cashOfReceiveBranch
        infoModel.receiveSite = cacheBean.cashOfReceiveSite

        infoModel.brandId = cacheBean.cashAbInfo.brandId
        infoModel.brandType = cacheBean.cashAbInfo.brandType
        infoModel.channelId = cacheBean.cashAbInfo.channelId
        infoModel.chargeMode = cacheBean.cashAbInfo.chargeMode
        cashInfoList.add(infoModel)
        return cashInfoList
    }

    /**
     * 构建积分担保数据
     */
    private fun buildGuaranteeInfoList(): ArrayList<GuaranteeCommitInformationModel> {
        val guaranteeInfoList = arrayListOf<GuaranteeCommitInformationModel>()
        // The list is empty unless integral guarantee is used and the session exists; otherwise it
        // holds one entry built from the session's guarantee info.
        if (paymentModel == null || !paymentModel.isUseIntegralGuarantee || cacheBean == null) {
            return guaranteeInfoList
        }
        val guaranteeCommitModel = GuaranteeCommitInformationModel()
        guaranteeCommitModel.paymentWayID = cacheBean.guaranteeInfo?.paymentWayID
        guaranteeCommitModel.brandId = cacheBean.guaranteeInfo.brandId
        guaranteeCommitModel.brandType = cacheBean.guaranteeInfo.brandType
        guaranteeCommitModel.channelId = cacheBean.guaranteeInfo.channelId
        guaranteeCommitModel.chargeMode = cacheBean.guaranteeInfo.chargeMode
        // The guarantee amount is integralGuaranteeAmount multiplied by 100. For example, a value of 50
        // is sent as PriceType(5000).
        guaranteeCommitModel.amount = PriceType(cacheBean.integralGuaranteeAmount * 100)
        guaranteeInfoList.add(guaranteeCommitModel)
        return guaranteeInfoList
    }

    /**
     * 获取riskVerifyCode
     */
    private fun buildRiskVerifyCode(): String? {
        // Starts as the empty string, so a missing session, missing risk info or empty map sends
        // an empty code rather than null.
        var riskVerifyCode: String? = ""
        if (cacheBean != null && cacheBean.riskControlInfo != null) {
            if (cacheBean.riskControlInfo.riskTypeInfoMap != null && cacheBean.riskControlInfo.riskTypeInfoMap.size > 0) {
                val iterator = cacheBean.riskControlInfo.riskTypeInfoMap.entries.iterator()
                // Entries are visited in the map's iteration order. Entries with no model, not
                // passed, or without a typed code are skipped.
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    val model = cacheBean.riskControlInfo.riskTypeInfoMap[entry.key] ?: continue
                    if (!model.riskCtrlPassed || StringUtil.isEmpty(model.verifyCodeFromInput)) {
                        continue
                    }
                    // 只处理第一个已通过风控的支付方式
                    if (entry.key === BasicPayTypeEnum.Credit && model.selectBankCard != null && PaymentDBUtil.is2CardTheSameCard(paymentModel?.cardViewPageModel?.selectCreditCard, model.selectBankCard)) {
                        //风控到信用卡，提交信用卡时需要携带风控code
                        riskVerifyCode = model.verifyCodeFromInput
                    } else if (entry.key != BasicPayTypeEnum.Credit) {
                        //风控到其他，提交相应支付方式时需要携带风控code
                        riskVerifyCode = model.verifyCodeFromInput
                    }
                    // The loop stops at the first passed entry with a code. A non-credit entry
                    // supplies its code; a credit entry supplies it only when its bank card is the
                    // same card as the selected one. Otherwise the result stays empty and later
                    // entries are not checked.
                    break
                }
            }
        }
        return riskVerifyCode
    }

    /**
     * 构建钱包支付数据
     */
    private fun buildWalletPayInfoList(): ArrayList<WalletPayInformationModel> {
        // Always returns one entry, even when no wallet ticket is selected; the amount is then 0,
        // and brand, channel and charge mode are left unset. The way id is null without a session.
        val walletPayInfoList = arrayListOf<WalletPayInformationModel>()
        val walletPayInformationModel = WalletPayInformationModel()
        walletPayInformationModel.paymentWayID = if (cacheBean == null) null else cacheBean.walletMoneyOfPaymentWayID
        
        var walletAmountValue =  0
        val travelTicketList = cacheBean?.giftCardPage?.travelTicketList
        // Only the first ticket of type W that is both available and selected counts. Its use
        // payment price is converted to Int and then sent as a Long; for example a price of 3000
        // gives PriceType(3000).
        travelTicketList?.firstOrNull { it.mTicketType === TravelTicketTypeEnum.W && it.mIsAvailable && it.mIsSelected }?.let {
            walletAmountValue += it.usePaymentPrice.priceValue.toInt()

            walletPayInformationModel.brandId = it.mPayWayViewModel.brandID
            walletPayInformationModel.brandType = it.mPayWayViewModel.brandType
            walletPayInformationModel.channelId = it.mPayWayViewModel.channelID
            //PayWay里获取
            walletPayInformationModel.chargeMode = it.mPayWayViewModel.chargeMode
        }
        
        walletPayInformationModel.amount = PriceType(walletAmountValue.toLong())
        // The travel money password is also sent as the wallet password.
        walletPayInformationModel.password = paymentModel?.travelMoneyOfPassword
        walletPayInfoList.add(walletPayInformationModel)
        return walletPayInfoList
    }

    /**
     * 构建指纹对象
     */
    private fun buildTouchPayInfo(useTouchPayInCard: Boolean): TouchPayInfoModel {
        // Returns an empty model when an input is missing or when bit 0x10 of the adapter bitmap
        // is clear. For example, a bitmap of 0x13 passes the check and 0x03 does not.
        if (cacheBean == null || paymentModel == null) {
            return TouchPayInfoModel()
        }

        if ((paymentModel.opAdapterBitMap and 0x10) == 16) {

            // Sources are tried in order, and the first match wins: card fingerprint, only when
            // the card needs a password, fingerprint is chosen and a token exists; then gift card
            // fingerprint; then take-spend fingerprint. The result of clone() is returned.
            if (useTouchPayInCard && cacheBean.userVerifyInfo.payUserVerifyModel.isUseFingerPay && !TextUtils.isEmpty(cacheBean.userVerifyInfo.payUserVerifyModel.passportInformationModel.touchPayInfoModel.token)) {
                return cacheBean.userVerifyInfo.payUserVerifyModel.passportInformationModel.touchPayInfoModel.clone()
            }
            if (cacheBean.userVerifyInfo.giftCardUserVerifyModel.isUseFingerPay) {
                return cacheBean.userVerifyInfo.giftCardUserVerifyModel.passportInformationModel.touchPayInfoModel.clone()
            }
            if (cacheBean.userVerifyInfo.payTakeSpendInfoModel.isTakeSpendUseFingerPay) {
                return cacheBean.userVerifyInfo.payTakeSpendInfoModel.takeSpendTouchPayInfoModel.clone()
            }
        }
        return TouchPayInfoModel()
    }

    /**
     * 构建位置
     */
    private fun buildCoordinateList(): ArrayList<BasicCoordinateModel> {
        // Always holds one entry; when no cached coordinate exists, the entry is sent with
        // latitude and longitude left unset.
        val extras = arrayListOf<BasicCoordinateModel>()

        val coordinate = BasicCoordinateModel()
        val coord = CTLocationUtil.getCachedCoordinate()
        if (coord != null) {
            coordinate.latitude = (coord.latitude).toString() + ""
            coordinate.longitude = (coord.longitude).toString() + ""
        }

        extras.add(coordinate)
        return extras
    }


    /**
     * 构建保险
     */
    private fun buildInsuranceList(): ArrayList<InsuranceInformationModel>? {
        if (cacheBean != null) {
            // The insurance list, or insuranceNull when it is empty, is logged before conversion,
            // and the converted list is returned as the helper gives it.
            payLogTrace("o_pay_303_insurance_bu", "" + paymentModel?.orderInfoModel?.orderID, "" + cacheBean.requestId,
                    "" + cacheBean.businessType, if (CommonUtil.isListEmpty(cacheBean.insuranceList)) "insuranceNull" else cacheBean.insuranceList.toString(), "")
            val list = InsuranceHelper.InsuranceListConverter.convertInsuranceInfo(cacheBean.insuranceList)
            return list
        }
        return null
    }

    /**
     * 支付提交请求完成，更新缓存对象数据
     */
    fun handleSubmitResponse(response: PaymentSubmitSearchResponse, startTime: Long) {
        // 更新缓存数据
        if (paymentModel == null || cacheBean == null) {
            // Nothing is updated or logged without both the payment model and the session.
            return
        }
        // Logs the time since startTime, so the caller must take startTime when it sends the
        // request.
        payLogTraceTimeCost("o_pay_timecost_303", "" + paymentModel.orderInfoModel.orderID,
                "" + cacheBean.requestId, "" + cacheBean.businessType,
                "" + (System.currentTimeMillis() - startTime))

        // seqId is cleared for every response; only results 16 and 17 set it again further down.
        cacheBean.seqId = ""
        cacheBean.errorCode = response.result
        var errorCode: String? = ""
        // Results 0 and 12 take the success branch. Result 12 also sets pay status 2 and is logged
        // as a nonzero code, while 0 sets status 1.
        if (response.result == 0 || response.result == 12) {
            cacheBean.riskLevel = response.identityVerify
            cacheBean.wechatMiniProgramUrl = response.nativeWechatUrl
            if (response.result == 12) {
                errorCode = "" + response.result
            }
            if (response.thirdPartyInfoModel != null) {
                if (paymentModel.isUseThirdPay) {
                    val helper = LogTraceHelper.createLogTrace(cacheBean)
                    // A new third-pay request is built only when the response has third-party info
                    // and third pay is used; its payToken is read from the session's order info.
                    cacheBean.thirdPayRequest = ThirdPayRequestViewModel(helper)
                    // Example: thirdSubPayType 4 gives 4 and 0x0B = 0, so the jump url is the
                    // signature. thirdSubPayType 1 gives 1, so weixinDaifuUrl is used.
                    cacheBean.thirdPayRequest.jumpUrl = if ((cacheBean.thirdPayViewModel.thirdSubPayType and 0x0B) == 0) response.thirdPartyInfoModel.sigurature else response.weixinDaifuUrl
                    cacheBean.thirdPayRequest.urlType = response.thirdPartyInfoModel.type
                    cacheBean.thirdPayRequest.referenceNo = response.thirdPartyInfoModel.referenceNo
                    cacheBean.thirdPayRequest.payToken = cacheBean.orderInfo.payOrderCommModel.payToken
                }
            }
            paymentModel.billNO = response.billNo
            cacheBean.payResult?.billNo = response.billNo
            // The order id is replaced by orderIDExtend when it is nonzero, else by orderID when
            // that is nonzero; when both are 0 the old id is kept. The failure branch applies the
            // same rule.
            if (response.orderIDExtend != 0L) {
                paymentModel.orderInfoModel.orderID = response.orderIDExtend
            } else if (response.orderID != 0) {
                paymentModel.orderInfoModel.orderID = response.orderID.toLong()
            }
            // A new PayResult replaces any earlier one on every response that gets this far.
            paymentModel.payResult = PayResult()
            if (response.result == 12) {
                paymentModel.payResult.payStatusBitMap = 2
            } else {
                paymentModel.payResult.payStatusBitMap = 1
            }
            cacheBean.streamControlBitmap = response.streamControlBitmap
            cacheBean.passWordPayGuideInterval = response.passWordPayGuideInterval
            // Train and both flight business types post schedule/order_complete on the bus with no
            // data; other business types post nothing.
            if (BasicBusinessTypeEnum.Train.getValue() == paymentModel.businessTypeEnum) {
                Bus.callData(null, "schedule/order_complete") //火车支付成功
            } else if (BasicBusinessTypeEnum.FlightInland.getValue() == paymentModel.businessTypeEnum || BasicBusinessTypeEnum.FlightInternational.getValue() == paymentModel.businessTypeEnum) {
                Bus.callData(null, "schedule/order_complete") //机票支付成功
            }
            // cardInfoID and discountTotal are stored from the response only on the success path.
            cacheBean.cardInfoID = response.sCardInfoId
            cacheBean.discountTotal = response.discountAmount
            // The finance coupon result is kept only for result 12 when selectPayType is 512.
            if (response.result == 12 && cacheBean.selectPayType == 512) {
                cacheBean.fncCouponResult = response.fncCounponResultModel
            }
        } else {
            // Any other result resets the risk control info and face token, and keeps the result
            // message as orderToken.
            cacheBean.riskControlInfo.reset()
            cacheBean.faceRegToken = ""
            cacheBean.orderToken = response.resultMessage
            // Results 16 and 17 store the risk code and phone here, and the response's sequence id
            // further down.
            if (response.result == 16 || response.result == 17) {
                //短信验证
                cacheBean.riskCode = response.riskCode
                //手机
                cacheBean.sendPhone = response.sendPhone
            }

            paymentModel.billNO = response.billNo
            if (response.orderIDExtend != 0L) {
                paymentModel.orderInfoModel.orderID = response.orderIDExtend
            } else if (response.orderID != 0) {
                paymentModel.orderInfoModel.orderID = response.orderID.toLong()
            }
            paymentModel.payResult = PayResult()
            paymentModel.payResult.payStatusBitMap = 1
            // For result 25, the current time in milliseconds from CtripTime is stored in
            // amountFen, together with the remaining time and threshold from the response.
            if (response.result == 25) {
                //缓存时间自动取消时间
                val calendar = CtripTime.getCurrentCalendar()
                cacheBean.amountFen = calendar.timeInMillis
                cacheBean.orderLeftTime = response.orderLeftTime //支付剩余时间
                cacheBean.thresholdTime = response.thresholdTime
            }
            if (response.result == 16 || response.result == 17) {
                cacheBean.seqId = response.seqID
            }

            // The selected discounts come from a cloned, sorted and filtered copy of the response
            // list, while discountList is the old list merged with the response list. The as? cast
            // leaves discountList null when the merge does not yield an ArrayList.
            val list = ListUtil.cloneList(response.pDiscountInfoList)
            val sortedList = DiscountUtil.sortDiscounts(list)
            cacheBean.discountSelected = DiscountUtil.filterDiscounts(sortedList)

            val model = PayViewUtil.mergeLists(cacheBean.discountList, response.pDiscountInfoList)

            cacheBean.discountList = model as? ArrayList<PDiscountInformationModel>
            // 为当前支付方式匹配discountKey
            if (paymentModel.isUseThirdPay) {
                // Discount keys are appended to the model of the active pay method, checked in the
                // order third pay, take-spend, credit card; a null credit card page passes null.
                PayViewUtil.appendDiscountKeys(response.pDiscountInfoList, cacheBean.thirdPayViewModel.infoModel)
            } else if (paymentModel.isUseTakeSpend) {
                PayViewUtil.appendDiscountKeys(response.pDiscountInfoList, cacheBean.takeSpendViewModel.financeExtendPayWayInformationModel)
            } else if (paymentModel.isUseCreditCard) {
                PayViewUtil.appendDiscountKeys(response.pDiscountInfoList, if (cacheBean.creditCardPage == null) null else cacheBean.creditCardPage.selectCreditCard)
            }
            //9关闭指纹
            if (response.result == 9) {
                //关闭指纹
                cacheBean.userVerifyInfo.payAccountInfoModel.hasOpenFingerPay = false
            }
            // Results 33 and 34 remove the current discount's key from the discount cache, and
            // only when a cache exists.
            if ((response.result == 33 || response.result == 34) && cacheBean.discountCache != null) {
                //移除当前优惠券
                PayDiscountViewUtil.removeDiscountByKey(cacheBean.discountCache, paymentModel.discount.discountKey)
            }

            //支付_提单303时后台的错误码
            payLogTrace("o_pay_verify_payinfo_nozero_response", "" + paymentModel.orderInfoModel.orderID,
                    "" + cacheBean.requestId, "" + cacheBean.businessType, "" + response.result,
                    "" + response.resultMessage)
            // errorCode is cleared for failures, so the closing log records the zero_response
            // event; the result code was already logged just above.
            errorCode = ""
        }
        // These three fields are copied from every response, whether it succeeded or failed.
        cacheBean.vCodeStatus = response.vCodeStatus
        cacheBean.bankPhoneNo = response.bankPhoneNo
        cacheBean.notifyOptType = response.notifyOptType
        // Only result 12 reaches here with a nonempty code and is logged as nozero; result 0 and
        // every failure log the zero_response event.
        if (!TextUtils.isEmpty(errorCode)) {
            //支付_提单303时后台的错误码
            payLogTrace("o_pay_verify_payinfo_nozero_response", "" + paymentModel.orderInfoModel.orderID,
                    "" + cacheBean.requestId, "" + cacheBean.businessType, errorCode, "")
        } else {
            //支付_提单返回成功时，具体类型
            payLogTrace("o_pay_verify_payinfo_zero_response",
                    "" + paymentModel.orderInfoModel.orderID,
                    "" + cacheBean.requestId,
                    "" + cacheBean.businessType,
                    "",
                    "")
        }
    }

    /**
     * 支付提交请求失败，更新缓存对象数据
     */
    fun handleSubmitError(error: SOTPClient.SOTPError?) {
        // A transport error is stored as error code 1. The error text is saved, and risk, sequence
        // and session state are cleared as in a failed response.
        cacheBean?.run {
            // Inside run these names refer to the session's fields; with a null session nothing
            // changes.
            errorCode = 1
            orderToken = error?.errorInfo
            riskControlInfo.reset()
            seqId = ""
            faceRegToken = ""
        }
    }

    /**
     * The companion is named ClientInfoFactory, and buildClientInfo is exposed as a static method
     * for Java callers.
     */
    companion object ClientInfoFactory {
        /**
         * 构建客户端系统信息
         */
        @JvmStatic
        fun buildClientInfo(bindCardIndex: Int = -1): ClientInfoModel {
            // userSourceType becomes 10 only with a WeChat pay mark and otherwise keeps the
            // model's own value. userStatus is 0 for a logged-in member and 1 otherwise. A caller
            // that passes no index gets bind card index -1.
            val clientInfo =  ClientInfoModel().apply {
                // 微信支付渠道标识
                if (WeChatUtil.hasWeChatMark(WeChatUtil.WeChatBussinessType.Pay)) {
                    userSourceType = 10
                }
                // The pay flags that PayCacheHelper builds for the bind card index are narrowed
                // with toInt.
                extendBitMap = PayCacheHelper.buildPayFlags(bindCardIndex).toInt()
                val unionPayProvider = UnionPayManager.getInstance()
                // Pay channel names come from UnionPayManager, using the context held by
                // FoundationContextHolder.
                sENameList = unionPayProvider.getPayChannelName(FoundationContextHolder.context)
                userStatus = if (CtripLoginManager.isMemberLogin()) 0 else 1
            }
            return clientInfo
        }
    }
}
