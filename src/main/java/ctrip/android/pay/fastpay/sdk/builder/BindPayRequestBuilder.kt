/*
 * Builds the two kinds of bound-card submit request from the cached FastPayOrderModel and, when
 * given, the card form model. Both public builders reset cacheBean.submitResultCode first and
 * derive payExtend the same way. Each then fills its sub-models through the same private helpers,
 * so a change to a helper changes both requests. Each helper returns a new model that keeps its
 * default values when its pay type is not selected or its source data is absent. buildThirdPayInfo
 * writes cacheBean.brandId back, so building a request changes the cached order as well as reading
 * it.
 */
package ctrip.android.pay.fastpay.sdk.builder

import ctrip.android.location.CTLocationUtil
import ctrip.android.pay.business.db.PaymentDBUtil
import ctrip.android.pay.business.image.InsuranceHelper
import ctrip.android.pay.business.viewmodel.BankCardPageModel
import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel
import ctrip.android.pay.fastpay.utils.FastPayTextUtils
import ctrip.android.pay.fastpay.utils.computeSelectPayTypeFlags
import ctrip.android.pay.foundation.server.enumModel.BasicPayTypeEnum
import ctrip.android.pay.foundation.server.model.BasicCoordinateModel
import ctrip.android.pay.foundation.server.model.BindPayBankCardInformationModel
import ctrip.android.pay.foundation.server.model.BindPayWalletInformationModel
import ctrip.android.pay.foundation.server.model.FinanceExtendPayWaySubInformationModel
import ctrip.android.pay.foundation.server.model.PassportInformationModel
import ctrip.android.pay.foundation.server.model.SDiscountSubInformationModel
import ctrip.android.pay.foundation.server.model.SubmitThirdPayInformationModel
import ctrip.android.pay.foundation.server.service.BindPaySubmitRequest
import ctrip.android.pay.foundation.server.service.UnifiedBindPaySubmitRequest
import ctrip.android.pay.foundation.util.RequestUtils
import ctrip.business.handle.PriceType
import ctrip.foundation.util.StringUtil

/**
 * Holds no state of its own. Everything a request carries comes from the cacheBean passed in, the
 * optional form model, and the cached location, so two calls on an unchanged cacheBean produce
 * requests with the same content.
 */
object BindPayRequestBuilder {

    /**
     * Builds the unified request. Its request, order and token IDs come from
     * orderInfo.payOrderCommModel. It leaves out the order details, paySign, discount IDs,
     * insurance and bizParam that buildBindPaySubmitRequest sends.
     */
    fun buildUnifiedSubmitRequest(
        cacheBean: FastPayOrderModel,
        model: BankCardPageModel?
    ): UnifiedBindPaySubmitRequest {
        return UnifiedBindPaySubmitRequest().apply {
            // Resets the result code as a side effect of building the request, so building a
            // request changes cacheBean.
            cacheBean.submitResultCode = -1

            // 统计标记
            this.forStatistics = buildStatisticsTag(cacheBean)

            // 基本订单信息
            this.requestId = cacheBean.orderInfo.payOrderCommModel.requestId
            this.orderId = cacheBean.orderInfo.payOrderCommModel.orderId
            this.payToken = cacheBean.orderInfo.payOrderCommModel.payToken

            // 支付方式选择
            this.payEType = computeSelectPayTypeFlags(cacheBean)
            // Only the fingerprint bit is added, and only when both account flags hold. For
            // example, flags 0x03 becomes 0x13, and flags that already hold 0x10 stay unchanged
            // because of the bitwise or.
            this.payExtend = cacheBean.payFlags.let { flags ->
                if (cacheBean.payAccountInfo.hasOpenFingerPay &&
                    cacheBean.payAccountInfo.isNativeSupportFinger
                ) {
                    // 0x10：指纹支付标记
                    flags or 0x10
                } else {
                    flags
                }
            }
            this.seqID = cacheBean.seqId

            // 银行卡信息
            this.bankCardInfoModel = buildBankCardInfo(cacheBean, model)

            // 钱包信息
            this.walletInfoModel = buildWalletInfo(cacheBean)

            // 第三方支付信息
            this.submitThirdPayModel = buildThirdPayInfo(cacheBean)

            // 护照信息
            this.passPortModel = buildPassportInfo(cacheBean)

            // 风险验证码
            this.riskVerifyCode = buildRiskVerifyCode(cacheBean)

            // 坐标信息
            this.coordinateItemList = buildCoordinateList()

            // 分期支付信息
            this.fncExPayWayInfoList = buildFinanceExtendPayWayList(cacheBean)

            // 折扣信息
            this.sDiscountInfoModel = buildDiscountInfo(cacheBean)

            this.vChainToken = cacheBean.vChainToken
        }
    }

    /**
     * Builds the older bind-pay request. Payment fields go into bindPayReqPayInfoModel and order
     * fields into orderInfoModel, and it reuses the same helpers as the unified builder.
     */
    fun buildBindPaySubmitRequest(
        cacheBean: FastPayOrderModel,
        model: BankCardPageModel?
    ): BindPaySubmitRequest {
        return BindPaySubmitRequest().apply {
            // Same side effect as the unified builder: building resets submitResultCode on
            // cacheBean.
            cacheBean.submitResultCode = -1

            // 基础服务版本与统计信息
            this.serviceVersion = RequestUtils.getServiceVersion()
            this.forStatistics = buildStatisticsTag(cacheBean)
            this.platform = 2

            // 支付信息
            val payExtend = cacheBean.payFlags.let { flags ->
                if (cacheBean.payAccountInfo.hasOpenFingerPay &&
                    cacheBean.payAccountInfo.isNativeSupportFinger
                ) {
                    // 0x10：指纹支付标记
                    flags or 0x10
                } else {
                    flags
                }
            }
            this.bindPayReqPayInfoModel.payee = cacheBean.payee
            // The request ID here is cacheBean.orderId, whereas the unified request takes
            // requestId from orderInfo.payOrderCommModel.
            this.bindPayReqPayInfoModel.requestID = cacheBean.orderId
            this.bindPayReqPayInfoModel.payType = cacheBean.payType
            this.bindPayReqPayInfoModel.payExtend = payExtend
            this.bindPayReqPayInfoModel.payEType = computeSelectPayTypeFlags(cacheBean)

            // 是否支持积分
            this.bindPayReqPayInfoModel.isPointSupported =
                cacheBean.basicListResInfo.isPointSupported

            this.bindPayReqPayInfoModel.seqID = cacheBean.seqId

            // 订单信息
            this.orderInfoModel.businessEType = cacheBean.businessType
            this.orderInfoModel.currency = cacheBean.orderInfo.mainCurrency
            this.orderInfoModel.orderAmount = cacheBean.orderInfo.mainOrderAmount
            this.orderInfoModel.orderDesc = cacheBean.orderInfo.orderDesc
            this.orderInfoModel.orderID = cacheBean.orderInfo.orderID
            this.orderInfoModel.recallType = cacheBean.orderInfo.recallTypeForPay
            this.orderInfoModel.externalNo = cacheBean.orderInfo.externalNOForGroup
            this.orderInfoModel.subOrderType = cacheBean.orderInfo.subOrderType
            this.orderInfoModel.autoApplyBill = cacheBean.orderInfo.isAutoApplyBill
            this.orderInfoModel.paymentNotify = cacheBean.paymentNotifyUrl

            // 银行卡信息
            this.bankCardInfoModel = buildBankCardInfo(cacheBean, model)

            // 钱包信息
            this.walletInfoModel = buildWalletInfo(cacheBean)

            // 第三方支付信息
            this.submitThirdPayModel = buildThirdPayInfo(cacheBean)

            // 护照信息
            this.passportModel = buildPassportInfo(cacheBean)

            // 支付标识
            this.paySign = cacheBean.paySign

            // 风险验证码
            this.riskVerifyCode = buildRiskVerifyCode(cacheBean)

            // 坐标信息
            this.coordinateItemList = buildCoordinateList()

            // 分期支付信息
            this.fncExPayWayInfoList = buildFinanceExtendPayWayList(cacheBean)

            // 场景
            this.scene = 1

            // 折扣信息
            this.sDiscountInfoModel = buildDiscountInfo(cacheBean)

            // 折扣ID列表
            this.discountIDList = cacheBean.discountIdList

            // 保险信息
            this.insuranceInfoList = InsuranceHelper.convertInsuranceInfo(cacheBean.insuranceList)

            // 业务参数
            this.bizParam = cacheBean.bizParam

            this.vChainToken = cacheBean.vChainToken
        }
    }

    /**
     * Returns the typed verification code from the first risk entry whose check passed and whose
     * input is non-empty, or an empty string. A null riskControlInfo, a null map or an empty map
     * all give "".
     */
    private fun buildRiskVerifyCode(cacheBean: FastPayOrderModel): String {
        return cacheBean.riskControlInfo?.riskTypeInfoMap?.let { riskMap ->
            if (riskMap.size <= 0) {
                return@let ""
            }

            for (entry in riskMap.entries) {
                val payType = entry.key
                val riskInfo = cacheBean.riskControlInfo.riskTypeInfoMap[payType]
                if (riskInfo != null && riskInfo.riskCtrlPassed &&
                    !StringUtil.emptyOrNull(riskInfo.verifyCodeFromInput)
                ) {
                    // The first qualifying entry ends the loop, even when this gives "". A Credit
                    // entry yields its code only if its bound card matches the selected card. A
                    // Credit entry without bindCardInformationModel yields "" without looking at
                    // later entries. Any other pay type yields its code directly.
                    return@let when {
                        payType == BasicPayTypeEnum.Credit && riskInfo.bindCardInformationModel != null -> {
                            val isSameCard = PaymentDBUtil.is2CardTheSameCard(
                                cacheBean.selectedPayInfo.selectedCard,
                                riskInfo.bindCardInformationModel
                            )
                            if (isSameCard) {
                                riskInfo.verifyCodeFromInput
                            } else {
                                ""
                            }
                        }

                        payType != BasicPayTypeEnum.Credit -> riskInfo.verifyCodeFromInput
                        else -> ""
                    }
                }
            }
            ""
        } ?: ""
    }


    /**
     * When defaultDiscount is null, the model is returned with its default fields. Otherwise its
     * fields are copied, and the amount is wrapped in a new PriceType.
     */
    private fun buildDiscountInfo(cacheBean: FastPayOrderModel): SDiscountSubInformationModel {
        return SDiscountSubInformationModel().apply {
            cacheBean.defaultDiscount?.let { discount ->
                discountKey = discount.discountKey
                discountAmount = PriceType(discount.discountAmount)
                extend = discount.extend
                discountTitle = discount.discountTitle
                discountType = discount.discountType
            }

        }
    }

    /**
     * Copies the password and face token from cacheBean and attaches a clone of touchPayInfo
     * rather than the cached instance.
     */
    private fun buildPassportInfo(cacheBean: FastPayOrderModel): PassportInformationModel {
        return PassportInformationModel().apply {
            password = cacheBean.password
            touchPayInfoModel = cacheBean.touchPayInfo.clone()
            faceRegToken = cacheBean.faceRegToken
        }
    }


    /**
     * Fills the wallet fields only when walletData exists and is marked onlySelect or selected.
     * Otherwise the model keeps its defaults.
     */
    private fun buildWalletInfo(cacheBean: FastPayOrderModel): BindPayWalletInformationModel {
        return BindPayWalletInformationModel().apply {
            cacheBean.walletData?.takeIf {
                it.onlySelect || it.selected
            }?.let {
                // The values come from cacheBean.bindWalletInfo, not from walletData. walletData
                // only decides whether they are sent.
                walletAmount = cacheBean.bindWalletInfo.walletAmount
                walletStatus = cacheBean.bindWalletInfo.walletStatus
                walletPayType = cacheBean.bindWalletInfo.walletPayType
                walletDetailsList = cacheBean.bindWalletInfo.walletDetailsList
            }
        }
    }

    /**
     * Returns a list with zero or one entry, never null. It is empty when CTLocationUtil has no
     * cached coordinate, and no fresh location is requested here.
     */
    private fun buildCoordinateList(): ArrayList<BasicCoordinateModel> {
        return ArrayList<BasicCoordinateModel>().also { list ->
            CTLocationUtil.getCachedCoordinate()?.let { coordinate ->
                BasicCoordinateModel().apply {
                    // Latitude and longitude are sent as strings made with toString.
                    latitude = coordinate.latitude.toString()
                    longitude = coordinate.longitude.toString()
                }.also { coordinateModel ->
                    list.add(coordinateModel)
                }
            }
        }
    }

    /**
     * Returns one staged-payment entry or an empty list. Stage and brand fields come from
     * takeSpandInfo.takeSpendStageViewPageModel, and the pay amount comes from the main order
     * amount.
     */
    private fun buildFinanceExtendPayWayList(cacheBean: FastPayOrderModel): ArrayList<FinanceExtendPayWaySubInformationModel> {
        // The test is equality, not a bit check. A selectPayType of exactly 1024 adds the entry,
        // while 1026 leaves the list empty.
        return ArrayList<FinanceExtendPayWaySubInformationModel>().also { list ->
            if (cacheBean.selectedPayInfo.selectPayType == 1024) {
                FinanceExtendPayWaySubInformationModel().apply {
                    brandId = cacheBean.takeSpandInfo.takeSpendStageViewPageModel.brandId
                    brandType = cacheBean.takeSpandInfo.takeSpendStageViewPageModel.brandType
                    channelId = cacheBean.takeSpandInfo.takeSpendStageViewPageModel.channelId
                    paymentWayID =
                        cacheBean.takeSpandInfo.takeSpendStageViewPageModel.paymentWayID
                    canUsedBalance = PriceType(
                        cacheBean.takeSpandInfo.takeSpendStageViewPageModel
                            .canUsedBalance.priceValue
                    )
                    payCurrency = cacheBean.takeSpandInfo.takeSpendStageViewPageModel.payCurrency
                    // Copies only priceValue into a new PriceType, so the request does not share
                    // the order's mainOrderAmount object.
                    payAmount =
                        cacheBean.orderInfo.mainOrderAmount.let {
                            PriceType().apply {
                                priceValue = it.priceValue
                            }
                        }

                    stageKey =
                        cacheBean.takeSpandInfo.takeSpendStageViewPageModel
                            .selectStageInfoModel.stageKey
                    stageCount =
                        cacheBean.takeSpandInfo.takeSpendStageViewPageModel
                            .selectStageInfoModel.stageCount
                    // Unlike stageFee and canUsedBalance, this is assigned as is, so the request
                    // holds the same object as the selected stage model.
                    stageRepaymentAmount =
                        cacheBean.takeSpandInfo.takeSpendStageViewPageModel
                            .selectStageInfoModel.stageRepaymentAmount
                    stageFee = PriceType(
                        cacheBean.takeSpandInfo.takeSpendStageViewPageModel
                            .selectStageInfoModel.stageFee.priceValue
                    )
                    repaymentCurrency =
                        cacheBean.takeSpandInfo.takeSpendStageViewPageModel
                            .selectStageInfoModel.repaymentCurrency
                }.also { it ->
                    list.add(it)
                }
            }
        }
    }

    /**
     * Fills card data only when selectPayType has bit 2 set. Without it the model keeps its
     * defaults, even if model is non-null.
     */
    private fun buildBankCardInfo(
        cacheBean: FastPayOrderModel,
        model: BankCardPageModel?
    ): BindPayBankCardInformationModel {
        return BindPayBankCardInformationModel().apply {
            // Worked values: 6 and 2 is 2, so card fields are filled. 4 and 2 is 0, so they are
            // not.
            if ((cacheBean.selectedPayInfo.selectPayType and 2) == 2) {
                cacheBean.selectedPayInfo.run {
                    this@apply.bindCardID = this.selectedCard.bindCardID
                    this@apply.cardAmount = cacheBean.selectedPayInfo.cardAmount
                    this@apply.limitAmout = this.selectedCard.limitAmount
                    this@apply.brandID = this.selectedCard.brandID
                    // cardStatus is the only card field taken from wrapSelectedCardModel. All the
                    // others come from selectedCard.
                    this@apply.cardStatus = cacheBean.selectedPayInfo.wrapSelectedCardModel.cardStatus
                    this@apply.brandType = this.selectedCard.brandType
                    this@apply.channelID = this.selectedCard.channelID
                    this@apply.paymentWayID = this.selectedCard.paymentWayID
                    this@apply.cardBitmap = this.selectedCard.cardBitmap
                    this@apply.cardType = this.selectedCard.cardType
                    this@apply.sCardInfoId = this.selectedCard.sCardInfoId
                    this@apply.cardNumber = this.selectedCard.cardNumber
                    this@apply.collectionId = this.selectedCard.collectionId
                    // cardNoRefID is sent as its toString form.
                    this@apply.cardNoRefID = this.selectedCard.cardNoRefID.toString()
                }
                // User-entered values (CVV, expiry, holder, phone, verify code) are added only
                // when a form model is passed. With a null model only the stored card fields are
                // sent.
                model?.run {
                    this@apply.cVV2 = this.cvv
                    this@apply.expireDate = this.expireDate
                    this@apply.cardHolder = this.cardHolder
                    // ID type and number are set only when idCardChildModel is present. Otherwise
                    // they keep their defaults.
                    this.idCardChildModel?.let {
                        this@apply.iDCardType = it.iDCardType
                        this@apply.iDCardNumber = it.iDCardNo
                    }
                    this@apply.mobilephone = this.phoneNO
                    this@apply.referenceID = this.referenceID
                    this@apply.verifyCode = this.verifyCode
                }
            }
        }
    }

    /**
     * Picks at most one third-party pay model from the selected pay bits, copies its IDs and
     * status, and takes the amount from selectedPayInfo.
     */
    private fun buildThirdPayInfo(cacheBean: FastPayOrderModel): SubmitThirdPayInformationModel {
        return SubmitThirdPayInformationModel().apply {
            // Bit 0x100 is tested before 0x80, so a value with both set, such as 0x180, picks
            // WechatQuick. A value with neither leaves thirdPay null and the model at its
            // defaults.
            val thirdPay = when {
                (cacheBean.selectedPayInfo.selectPayType and 0x100) == 256 ->
                    FastPayTextUtils.findThirdPayModel(
                        cacheBean,
                        "WechatQuick"
                    )

                (cacheBean.selectedPayInfo.selectPayType and 0x80) == 128 ->
                    FastPayTextUtils.findThirdPayModel(
                        cacheBean,
                        "AlipayQuick"
                    )

                else -> null
            }

            thirdPay?.run {
                this@apply.paymentWayID = this.paymentWayID
                this@apply.brandId = this.brandId
                this@apply.brandType = this.brandType
                this@apply.channelId = this.channelId
                // The amount comes from selectedPayInfo.thirdPayAmount, not from the matched
                // third-party model.
                this@apply.amount = cacheBean.selectedPayInfo.thirdPayAmount
                this@apply.collectionId = this.collectionId
                this@apply.status = this.status
                // cacheBean.cmdCode is copied only for these two brand IDs
                // (case-insensitive) and only when it is non-empty.
                if (("WechatQuick".equals(
                        this.brandId,
                        true
                    ) ||
                            "AlipayQuick".equals(
                                this.brandId,
                                true
                            )) && !StringUtil.emptyOrNull(cacheBean.cmdCode)
                ) {
                    this@apply.cmdCode = cacheBean.cmdCode
                }
            }
            // Written on every call, even when no third-party pay matched, so the cached brandId
            // becomes this model's brandId in that case as well.
            cacheBean.brandId = this.brandId
        }
    }


    /**
     * The result is always exactly one of three short strings, "|4", "|5" or "|6", chosen by the
     * fingerprint flags.
     */
    private fun buildStatisticsTag(cacheBean: FastPayOrderModel): String {
        // Tag codes: "|6" means fingerprint not opened. "|5" means opened, isFingerPay set and
        // natively supported. "|4" means opened but not both of those.
        return if (cacheBean.payAccountInfo.hasOpenFingerPay) {
            // Example: fingerprint opened, isFingerPay true but not natively supported, gives
            // "|4". All three flags true gives "|5".
            if (cacheBean.isFingerPay && cacheBean.payAccountInfo.isNativeSupportFinger) {
                // Appending "" adds nothing, so the result is just the literal tag.
                StringBuilder().append("").append("|5")
                    .toString()

            } else {
                StringBuilder().append("").append("|4")
                    .toString()

            }
        } else {
            StringBuilder().append("").append("|6")
                .toString()
        }
    }

}
