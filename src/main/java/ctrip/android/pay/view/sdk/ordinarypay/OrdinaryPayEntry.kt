/*
 * Turns the launch Bundle of an ordinary payment into a PaymentState order model, checks it and
 * starts the payment screens. preCheck calls validateOrderParams, which builds the model through
 * initOrderModel, checks the title, order id, request id, business type and payer account, and
 * returns 0 or a negative code that preCheck turns into an exception. The model is held in the
 * inherited cacheBean through the orderModel property, so doOperate and the getters read what was
 * built during preCheck. doOperate launches PayEntryActivity with the model and a result listener,
 * then branches on the listener's key to the no-pay page, the ordinary pay activity or an error
 * alert.
 */
package ctrip.android.pay.view.sdk.ordinarypay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.env.Env
import ctrip.android.basebusiness.pagedata.CacheBean
import ctrip.android.basebusiness.pagedata.CtripPageExchangeModel
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.auth.model.AccountInfo
import ctrip.android.pay.business.idcard.IdCardCache
import ctrip.android.pay.business.image.CardInputValidator
import ctrip.android.pay.business.image.LogTraceHelper
import ctrip.android.pay.business.viewmodel.OrderSubmitPaymentModel
import ctrip.android.pay.business.viewmodel.PayOrderCommModel
import ctrip.android.pay.business.viewmodel.PayOrderInfoViewModel
import ctrip.android.pay.foundation.data.PayDataStore
import ctrip.android.pay.foundation.exception.CtripPayException
import ctrip.android.pay.foundation.exception.CtripPayNeedAlertException
import ctrip.android.pay.foundation.server.model.MyAccountInformationModel
import ctrip.android.pay.foundation.server.model.PayRestrictEntityModel
import ctrip.android.pay.foundation.server.model.TravelerInfoModel
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.getCurrency
import ctrip.android.pay.foundation.util.getErrorInfoFromThrowable
import ctrip.android.pay.foundation.util.payFileWritePaymentLog
import ctrip.android.pay.foundation.util.payLogTraceSource
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.PayUtil
import ctrip.android.pay.view.leave.PayOrderQueryHelper
import ctrip.android.pay.view.sdk.base.PayOperation
import ctrip.android.pay.view.utils.PayViewUtil
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.handle.PriceType
import ctrip.business.pay.bus.initpay.ICtripPayCallBack
import ctrip.business.ViewModel
import ctrip.business.pay.bus.model.InsuranceInfoModel
import ctrip.business.pay.bus.model.PayOrderAdditionalInfoModel
import ctrip.business.pay.bus.model.PayRemindModel
import ctrip.foundation.util.DateUtil
import ctrip.foundation.util.StringUtil

/**
 * Точка входа обычной оплаты
 */
open class OrdinaryPayEntry(private val mBundle: Bundle?, onPayCallback: ICtripPayCallBack?) : PayOperation(onPayCallback) {

    /**
     * Модель заказа, собранная из Bundle
     */
    protected var orderModel: PaymentState?
        get() = cacheBean
        set(value) {
            // Reads and writes go straight to the inherited cacheBean, so this property and
            // getCacheBean return the same object and there is no separate field.
            cacheBean = value
        }

    /**
     * Проверка входных данных
     * @throws CtripPayException
     */
    @Throws(CtripPayException::class)
    override fun preCheck() {
        // The code from validateOrderParams decides the outcome: 0 passes, -9 becomes an
        // alert-style exception carrying a message and a button text, and any other code becomes a
        // generic exception whose message embeds it, e.g. -3 gives a message ending in (Pay-3).
        val validResult = validateOrderParams(mBundle)
        when (validResult) {
            0 -> {
                logNoTransferTrace()
            }
            -9 -> {
                // The myAccountError trace is logged here and also inside validateOrderParams, so
                // a -9 result produces it twice.
                PayViewUtil.logOrdinaryPayTrace("myAccountError", orderModel?.orderInfo?.orderID.toString(), orderModel?.businessType?.toString())
                throw CtripPayNeedAlertException("证件信息不正确！","好的")
            }
            else -> {
                throw CtripPayException("系统繁忙,请稍后重试(Pay$validResult)")
            }
        }
    }

    /**
     * Логируем входные данные без трансфера
     */
    private fun logNoTransferTrace() {
        // Runs only after a passing check. Missing keys are logged as Bundle defaults, 0 for ints
        // and longs and an empty string where one is given, so an absent key and a real zero look
        // the same in the trace.
        if (mBundle != null) {
            val map = HashMap<String, String>()
            map["paytoSubTitle"] = mBundle.getString("order_subtitle", "")
            map["cashOfReceiveBranch"] = mBundle.getInt("cash_receiver_ranch").toString()
            map["cashOfReceiveSite"] = mBundle.getInt("cash_receive_site").toString()
            map["integralGuaranteeAmount"] = mBundle.getLong("integral_guranteeamount").toString()
            map["activityKey"] = mBundle.getString("activity_key", "")
            map["maxActivityCount"] = mBundle.getInt("activity_maxcount").toString()
            // Logged as true only when the value is exactly 1, the same rule initOrderModel uses
            // for is_autoapplybill.
            map["isAutoApplyBill"] = (mBundle.getInt("is_autoapplybill") == 1).toString()
            map["pageTypeBusiness"] = mBundle.getInt("pay_source_type").toString()
            map["autoPay"] = mBundle.getInt("autoPay").toString()
            map["paymentNotifyUrl"] = mBundle.getString("paymentNotifyUrl", "")
            PayLogUtil.logDevTrace("o_pay_102_no_transfer", map)
        }
    }

    override fun getCacheBean(): CacheBean? {
        return orderModel
    }

    /**
     * Основные операции платежа
     */
    override fun doOperate(activity: Activity) {
        // The listener key picks the next step: 2 opens the no-pay page with the current model and
        // callback, 4 opens the ordinary pay activity, 5 shows errorInfo in an alert. Any other
        // key is ignored, and payAmount is not used here.
        startPayEntryActivity(activity, PayOrderQueryHelper.ResultListener { key, payAmount, errorInfo ->
            when (key) {
                2 -> {
                    NoPayPageHelper.startNoPayActivity(activity, orderModel, getPayCallBack())
                }
                4 -> {
                    openActivity(activity, CtripOrdinaryPayActivity::class.java)
                }
                5 -> {
                    showErrorAlert(activity, errorInfo)
                }
            }
        })
    }

    protected fun showErrorAlert(activity: Activity, errorInfo: String) {
        // activity must be a FragmentActivity, otherwise the cast throws before any alert appears.
        // Tapping the button reports a cancel with code 0 to the pay callback, if there is one.
        AlertUtils.showSingleButtonExcute(activity as FragmentActivity, errorInfo, "知道了", object : CtripDialogHandleEvent {
            override fun callBack() {
                getPayCallBack()?.ctripPayCancel(activity, 0)
            }
        })
    }

    /**
     * @param payEntryRequestResultHandler  Обработчик результатов
     */
    protected fun startPayEntryActivity(activity: Activity, payEntryRequestResultHandler: PayOrderQueryHelper.ResultListener, isNewOrdinaryPay: Boolean = false) {
        // A missing model or order gives orderId 0, and requestId and merchantId may be null; all
        // three serve only the trace below.
        val orderId = orderModel?.orderInfo?.payOrderCommModel?.orderId ?: 0L
        val requestId = orderModel?.orderInfo?.payOrderCommModel?.requestId
        val merchantId = orderModel?.orderInfo?.payOrderCommModel?.merchantId
        PayLogUtil.logDevTrace("o_pay_startPayEntryActivity",orderId, requestId, merchantId)
        // The model travels to the next screen as the viewData of a parcelable exchange model,
        // stored in the extras under the exchange-model key.
        val bus = CtripPageExchangeModel().apply {
            viewData = orderModel
        }
        val bundle = Bundle().apply {
            putParcelable("CtripBaseExchangeModel", bus)
        }
        val intent = Intent(activity, PayEntryActivity::class.java).apply {
            putExtra("IS_NEW_ORDINARY_PAY", isNewOrdinaryPay)
            putExtras(bundle)
        }
        // The Intent carries only this key; the listener itself is stored in PayDataStore under
        // it, and the millisecond suffix keeps keys from separate launches apart.
        var resultHandlerKey = "PAY_REQUEST_RESULT_HANDLER"
        resultHandlerKey += "" + System.currentTimeMillis()
        intent.putExtra("PAY_REQUEST_RESULT_HANDLER", resultHandlerKey)
        PayDataStore.putValue(resultHandlerKey, payEntryRequestResultHandler)
        // The launch goes directly through startActivity, not through the inherited
        // startPayActivity that openActivity uses.
        activity.startActivity(intent)
    }

    /**
     * Запуск Активити
     */
    protected fun openActivity(activity: Activity?, c: Class<*>?) {
        // A null activity or class skips the launch without any error.
        if (activity != null && c != null) {
            val intent = Intent(activity, c)
            startPayActivity(intent, activity)
        }
    }

    /**
     * Null until initOrderModel has built a model.
     */
    override fun getSubmitPaymentModel(): OrderSubmitPaymentModel? {
        return orderModel?.submitPaymentModel
    }

    /**
     * Проверка правильности входных параметров
     * @return код результата проверки, 0 — без ошибок
     */
    private fun validateOrderParams(bundle: Bundle?): Int {
        // Each failing check overwrites result, so when several fail the last one wins: a blank
        // title (-2) with a missing business type ends as -5, and a rejected account (-9)
        // overrides every earlier code. Each failure also logs its own trace, so one call can log
        // several.
        var result = 0
        try {
            // The argument only decides whether to proceed; initOrderModel reads the constructor's
            // mBundle.
            if (bundle != null) {
                initOrderModel()
                orderModel?.let { model ->
                    // Проверка названий заказов
                    if (model.orderInfo.orderDesc.isBlank()) {
                        result = -2
                        PayViewUtil.logOrdinaryPayTrace("titleNull", model.orderInfo?.orderID.toString(), model.businessType.toString())
                    }
                    // order_id is read with getLong, default 0, so a missing id fails here with
                    // -3.
                    if (model.orderInfo.orderID <= 0) {
                        result = -3
                        PayViewUtil.logOrdinaryPayTrace("orderIdNull", model.requestID.toString(), model.businessType.toString())
                    }

                    if (model.requestID.isBlank()) {
                        result = -8
                        PayViewUtil.logOrdinaryPayTrace("requestIdNull", model.orderInfo?.orderID.toString(), model.businessType.toString())
                    }

                    // order_businesstype defaults to -1 in initOrderModel, so a missing value
                    // fails here with -5.
                    if (model.businessType <= 0) {
                        result = -5
                        PayViewUtil.logOrdinaryPayTrace("buzTypeNull", model.orderInfo?.orderID.toString(), model.businessType.toString())
                    }
                    // 检查证件信息
                    if (!checkAccountInfo(model.myAccountInfo, model)) {
                        // Reached only when a present account is rejected; a null account always
                        // passes checkAccountInfo.
                        result = -9
                        PayViewUtil.logOrdinaryPayTrace("myAccountError", model.orderInfo?.orderID.toString(), model.businessType.toString())
                    }
                }
            } else {
                result = -1
                PayViewUtil.logOrdinaryPayTrace("checkFormatError", orderModel?.orderInfo?.orderID.toString(), orderModel?.businessType?.toString())
            }
        } catch (exception: Exception) {
            // Any exception thrown while building or checking the model ends as -1, the same code
            // as a null bundle. The full error goes to the payment log file only outside the
            // production environment; the exception log and the parseError trace are sent in every
            // environment.
            if (!Env.isProductEnv()) {
                payFileWritePaymentLog(getErrorInfoFromThrowable(exception))
            }
            result = -1
            PayLogUtil.logException(exception, orderModel?.orderInfo?.orderID ?: 0L, "", "")
            PayViewUtil.logOrdinaryPayTrace("parseError", orderModel?.orderInfo?.orderID.toString(), exception.message)
        }
        return result
    }

    /**
     * Получаем информацию о заказе в Bundle и инициируем orderInfoModel
     *
     */
    open fun initOrderModel() {
        // Does nothing without a bundle. Otherwise it replaces any earlier model with a fresh
        // PaymentState, so calling it again discards all previous state.
        mBundle?.let { businessInfo ->
            orderModel = PaymentState()
            val orderInfoModel = PayOrderInfoViewModel()
            orderModel?.orderInfo = orderInfoModel
            // Информация о заказе
            orderInfoModel.apply {
                orderDesc = businessInfo.getString("order_title", "")
                orderID = businessInfo.getLong("order_id")
                // Amounts are read as raw long values and wrapped in PriceType; a missing key
                // gives 0.
                mainOrderAmount = PriceType(businessInfo.getLong("order_main_amount"))
                slaveOrderAmount = PriceType(businessInfo.getLong("order_slave_amount"))
                slaveCurrency = businessInfo.getString("order_slave_currency", "")
                recallTypeForPay = businessInfo.getString("recall_type", "")
                isAutoApplyBill = businessInfo.getInt("is_autoapplybill") == 1
            }
            orderModel?.contactName = businessInfo.getString("order_subtitle", "") // подзаголовок заказа
            orderModel?.isNeedCardRisk = businessInfo.getInt("is_cardrisk") == 1 // Проверка безопасности карты
            orderModel?.additionalInfo = businessInfo.getSerializable("order_summary") as? PayOrderAdditionalInfoModel// Подробности заказа
            orderModel?.riskToken = businessInfo.getString("activity_key", "")
            orderModel?.maxActivityCount = businessInfo.getInt("activity_maxcount")
            // payWays ограничения
            orderModel?.restrictInfo = PayRestrictEntityModel()
            orderModel?.restrictInfo?.payTypeList = businessInfo.getInt("restrict_paytype")
            orderModel?.restrictInfo?.subTypeList = businessInfo.getInt("restrict_subpaytype")
            // usetype defaults to 1, so only an explicit 2 sets isUseTypeTwo.
            orderModel?.isUseTypeTwo  = businessInfo.getInt("usetype",1) == 2
            // Способ платежа
            val restrictWhitePayWays = businessInfo.getString("restric_payway_whiteList", "")
            val restrictBlackPayWays = businessInfo.getString("restric_payway_blacklist", "")
            val restrictCardNumSegments = businessInfo.getString("restric_cardnumsegmentlist", "")
            // Fills restrictInfo and createOrderTemp from the three comma-separated lists; it has
            // to run before the bit update below, which reads cardNumSegmentList.
            setRestrictPayWays(orderModel, restrictWhitePayWays, restrictBlackPayWays, restrictCardNumSegments)

            orderModel?.restrictInfo?.restrictBit = businessInfo.getInt("restrict_bit")
            val activityKey = orderModel?.riskToken ?: ""
            // Bit 2 is added when an activity key is present or at least one card segment was
            // parsed; e.g. restrict_bit 1 with an activity key becomes 1 or 2 = 3, and a value
            // that already has bit 2 stays the same.
            if (activityKey.isNotBlank() || !CommonUtil.isListEmpty(orderModel?.restrictInfo?.cardNumSegmentList)) {
                // Ставим бит ограничения 2
                orderModel?.restrictInfo?.restrictBit = orderModel?.restrictInfo?.restrictBit!! or 2
            }

            orderModel?.restrictInfo?.discountIDList = businessInfo.getString("discount_id_list")
            orderModel?.subPayType = businessInfo.getInt("subpaytype")
            // is_preauth is OR-ed into the existing payStep bits instead of replacing them; a
            // missing key adds 0.
            orderModel?.payStep = orderModel?.payStep!! or businessInfo.getInt("is_preauth")
            val guaranteeDateStr = businessInfo.getString("lastguranteeday", "")
            orderModel?.createOrderTemp?.lastGuranteeDay = guaranteeDateStr
            // The same date string is kept raw in createOrderTemp and parsed into a calendar here.
            orderModel?.guaranteeDate = DateUtil.getCalendarByDateStr(guaranteeDateStr) // последний гарантированный день
            orderModel?.businessType = businessInfo.getInt("order_businesstype", -1)
            orderModel?.requestID = businessInfo.getString("order_requestid", "")
            orderInfoModel?.externalNOForGroup = businessInfo.getString("order_external_no", "")

            orderModel?.cashOfReceiveBranch = businessInfo.getInt("cash_receiver_ranch")// Номер филиала кассового пункта
            orderModel?.cashOfReceiveSite = businessInfo.getInt("cash_receive_site")
            orderModel?.isIntegralGuarantee = businessInfo.getInt("is_integralgurantee") == 1
            orderModel?.integralGuaranteeAmount = businessInfo.getLong("integral_guranteeamount")
            orderModel?.includeInTotalPrice = businessInfo.getInt("invoice_include_in_totalprice") == 1           // Включен ли счет в общую цену
            orderModel?.isNeedInvoice = businessInfo.getInt("invoice_isneed") == 1                                // Нужен ли счет
            orderModel?.invoiceDeliveryFee = PriceType(businessInfo.getLong("invoice_deliveryfee"))    //Доставка счета
            orderModel?.instruction = businessInfo.getString("instruction_creditcard")
            orderModel?.isAboardBooking = businessInfo.getInt("is_aboard_booking") == 1
            // Источник страницы
            orderModel?.pageTypeBusiness = businessInfo.getInt("pay_source_type")
            // Валюта основного заказа
            val mainCurrency = businessInfo.getString("order_main_currency", "")
            // Currency lookup gets a trace model built from the order id, request id and business
            // type, so those fields must be filled before this line.
            orderInfoModel.mainCurrency = getCurrency(mainCurrency, LogTraceViewModel(orderInfoModel.orderID, orderModel?.requestID, orderModel?.businessType))
            // The common order model repeats orderId and requestId; startPayEntryActivity reads
            // its ids from here, and requestId falls back to an empty string.
            val payOrderModel = PayOrderCommModel()
            payOrderModel.orderId = orderInfoModel.orderID
            payOrderModel.requestId = orderModel?.requestID ?: ""
            orderInfoModel.payOrderCommModel = payOrderModel
            // Информация о путешественниках
            val accountInfos = businessInfo.getSerializable("traveler_info") as? ArrayList<AccountInfo>
            // The raw list goes into createOrderTemp, and every traveler is copied into
            // travelerList with its name and card type as a string. Only entries accepted by
            // PayUtil.isAdultIdCard also go into accountInfos. An empty or missing list leaves all
            // three untouched.
            if (accountInfos != null && accountInfos.isNotEmpty()) {
                orderModel?.createOrderTemp?.travelerList = accountInfos
                accountInfos.forEach {accountInfo->
                    if (PayUtil.isAdultIdCard(accountInfo)) {
                        orderModel?.accountInfos?.add(accountInfo)
                    }
                    val traveler = TravelerInfoModel()
                    traveler.idName = accountInfo.name
                    traveler.idCardType = accountInfo.idCardType.toString()
                    orderModel?.travelerList?.add(traveler)
                }
            }
            orderModel?.loanPayBusType = businessInfo.getString("qunar_bus_type")
            // Defaults to -1 when the key is missing, while most other ints here default to 0.
            orderModel?.bindCardIndex = businessInfo.getInt("qunar_stage_count", -1)
            orderModel?.travelerName = businessInfo.getString("paySort", "")
            orderModel?.lastPayForTime = businessInfo.getString("paydeadline", "")
            orderModel?.couponTip = businessInfo.getString("orderAvailableTime", "")
            val autoPay = businessInfo.getInt("autoPay")
            // Only the value 1 enables auto pay. Any other value leaves isAutoDeduct and autoPay
            // as the model set them.
            if (autoPay == 1) {
                orderModel?.isAutoDeduct = true
                orderModel?.autoPay = autoPay
            }
            orderModel?.insuranceTips = businessInfo.getString("paymentNotifyUrl")
            // This flag goes to the inherited setter rather than the model, and defaults to false.
            setNotFinishPayPage(businessInfo.getBoolean("IS_NOT_FINISH_PAY_PAGE", false))

            // Источник вызова
            orderModel?.caller = businessInfo.getInt("caller", 0)
            // A caller of 0, including a missing key, is logged as source 1; any other value is
            // logged unchanged.
            val sourceForTable = orderModel?.caller?.takeIf { it != 0 } ?: 1
            payLogTraceSource(sourceForTable, orderInfoModel.orderID.toString(), orderModel?.requestID, orderModel?.businessType.toString())
            orderModel?.viewModels = businessInfo.getSerializable("custom_title") as? ArrayList<ViewModel>
            // Напоминания об оплате
            orderModel?.payRemindList = businessInfo.getSerializable("pay_remind") as? ArrayList<PayRemindModel>
            orderModel?.backTip = businessInfo.getString("backTip", "")
            orderModel?.insuranceList = businessInfo.getSerializable("insurance_infos") as? ArrayList<InsuranceInfoModel>
            orderModel?.payTimeout = businessInfo.getInt("timeout")//  Таймаут оплаты заказа
            // The insurance list is logged with the raw main currency string, not the converted
            // mainCurrency.
            PayUtil.logInsuranceInfo(orderModel?.insuranceList, mainCurrency)
            orderModel?.couponCode = businessInfo.getString("attach")
            orderModel?.bankCode = businessInfo.getString("r_back")
            // A missing value, or one that is not an AccountInfo, becomes null, and a null account
            // later passes checkAccountInfo.
            orderModel?.myAccountInfo = (businessInfo.getSerializable("accountinfo") as? AccountInfo).toAccountInformationModel()// Информация о платежном счете
            orderModel?.onlineHelpURL = businessInfo.getString("onlineHelpURL")
            orderModel?.payUrl = businessInfo.getString("goodstag")
            orderModel?.couponId = businessInfo.getString("couponID")
            orderModel?.participateDiscAmount = businessInfo.getLong("participateDiscAmount")
        }
    }

    private fun setRestrictPayWays(model: PaymentState?, restrictWhitePayWays: String, restrictBlackPayWays: String, restrictCardNumSegments: String) {
        val orderModel = model ?: PaymentState()
        // PayCacheHelper applies the white and black pay way lists first; the same raw strings are
        // copied into createOrderTemp at the end.
        PayCacheHelper.applyPayRestrict(orderModel, restrictWhitePayWays, restrictBlackPayWays)

        if (!StringUtil.emptyOrNull(restrictCardNumSegments)) {
            // The segment list is reset only when segments are given. Trailing empty pieces are
            // dropped, so "a,b," yields a and b.
            orderModel.restrictInfo.cardNumSegmentList = ArrayList()
            val segments = restrictCardNumSegments.split(",".toRegex()).dropLastWhile { it.isEmpty() }
            PayCacheHelper.applyCardSegments(orderModel, segments)
        }

        applyPayWayRestrictions(orderModel, restrictWhitePayWays, restrictBlackPayWays, restrictCardNumSegments)
    }

    private fun applyPayWayRestrictions(model: PaymentState?, restrictWhitePayWays: String, restrictBlackPayWays: String, restrictCardNumSegments: String) {
        val orderModel = model
        // Each assignment is skipped when the model or its createOrderTemp is null.
        orderModel?.createOrderTemp?.apply {
            this.blackPayWays = restrictBlackPayWays
        }
        orderModel?.createOrderTemp?.apply {
            this.whitePayWays = restrictWhitePayWays
        }
        orderModel?.createOrderTemp?.apply {
            // An empty string splits into one empty piece that dropLastWhile removes, which leaves
            // an empty list. Empty pieces in the middle, as in "a,,b", are kept.
            this.cardNumSegments = restrictCardNumSegments.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toList()
        }
    }

    /**
     * Преобразовать в MyAccountInformationModel
     *
     */
    private fun AccountInfo?.toAccountInformationModel(): MyAccountInformationModel? {
        // A null receiver gives null; otherwise name, id type and id number are copied field for
        // field.
        var accountModel: MyAccountInformationModel? = null
        if (this != null) {
            accountModel = MyAccountInformationModel()
            accountModel.name = this.name
            accountModel.idType = this.idCardType
            accountModel.idNum = this.idCardNumber
        }
        return accountModel
    }

    /**
     * Проверка информации о платежном аккаунте
     * 1、name 校验  2、身份证校验 3、 字典化身份证种类
     */
    private fun checkAccountInfo(accountInfo: MyAccountInformationModel?, model: PaymentState?): Boolean {
        // Starts true, so a null account passes with no check at all.
        var isOk = true

        // 检查名字,有效时validateHolderName返回-1
        accountInfo?.let {info->
            if (CardInputValidator.validateHolderName(info.name).messageResId != -1) {
                // A rejected name ends the check, and the id fields are not examined.
                PayLogUtil.payLogDevTrace("o_pay_account_name_error")
                isOk = false
            } else if (info.idType != 1 || CardInputValidator.isValidIdCardNumber(info.idNum) != 0) {
                // Any type other than 1, or type 1 whose number check returns non-zero, is decided
                // by checkIdCardType. Type 1 with a number check result of 0 reaches the else
                // branch below and is rejected.
                isOk = checkIdCardType(model, info.idType)
            } else {
                // 检查身份证
                PayLogUtil.payLogDevTrace("o_pay_account_idnumber_error")
                isOk =  false
            }
        }
        return isOk
    }

    private fun checkIdCardType(model: PaymentState?, idType: Int?): Boolean {
        var isOk = false
        PayLogUtil.payLogDevTrace("o_pay_account_idType","idType: $idType")
        // A null or 0 type is rejected after the idType trace, with no error trace.
        if (idType != null && idType != 0) {
            when (idType) {
                // These types are accepted directly. Any other type passes only if IdCardCache
                // maps it; if not, a trace is logged.
                1, 2, 10, 22, 25 -> isOk = true
                else -> {
                    // A null map from the cache counts as a missing entry, so the type is
                    // rejected.
                    if (IdCardCache.getInstance().idCardMap?.get(idType) != null) {
                        isOk = true
                    } else {
                        PayLogTraceUtil.logTrace(LogTraceHelper.createLogTrace(model),"o_pay_account_idcardtype_error")
                    }
                }
            }
        }
        return isOk
    }

    companion object
}
