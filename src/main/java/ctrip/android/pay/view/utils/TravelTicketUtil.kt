/*
 * Works out gift-card amounts for the payment page from the ticket list in PaymentState. It also
 * tracks one selected ticket in process-wide state that setSelectedTicket sets. The summing
 * helpers count only tickets that are both available and selected, and one variant leaves out type
 * W. getPayAmount, isWithinLimit and getRemainingAfterTicket combine these totals with the order
 * amount and the available credit. getRemainingAfterTicket and toggleTicketType change selection
 * flags on the tickets, so calling them changes what later totals return.
 */
package ctrip.android.pay.view.utils

import ctrip.android.pay.business.travelticket.TravelTicketPaymentModel
import ctrip.android.pay.business.travelticket.TravelTicketTypeEnum
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.viewmodel.TravelTicketModelWrapper

/**
 * 礼品卡选择状态管理工具类
 * <p>
 * 内部维护当前选中的礼品卡。
 */
object TravelTicketUtil {

    /** 当前选中的礼品卡 */
    private var selectedTicket: TravelTicketPaymentModel? = null

    /**
     * 设置选中的礼品卡
     *
     * @param model 礼品卡模型，传 null 表示清除选择
     */
    fun setSelectedTicket(model: TravelTicketPaymentModel?) {
        selectedTicket = model
    }

    /**
     * 获取支付金额
     *
     * 选中礼品卡、可用额度大于 0、总价减去已选礼品卡金额不超过可用额度且满足状态时：
     * 应支付金额 = 总价 - 可用额度，否则为总价
     */
    fun getPayAmount(hasGiftCard: Boolean, cacheBean: PaymentState): Long {
        val totalAmount = cacheBean.orderPriceInfo.mainOrderAmount.priceValue
        // For example, total 10000, selected total 3000, credit 8000 and invoice needed gives
        // 10000 - 3000 = 7000, which is within 8000. The amount to pay is then 10000 - 8000 =
        // 2000.
        return if (hasGiftCard && cacheBean.travelTicketAvailableCredit.priceValue > 0
            && totalAmount - getSelectedUsePaymentTotal(cacheBean) <= cacheBean.travelTicketAvailableCredit.priceValue
            && cacheBean.isNeedInvoice
        ) {
            cacheBean.orderPriceInfo.mainOrderAmount.priceValue - cacheBean.travelTicketAvailableCredit.priceValue
        } else totalAmount
    }

    /**
     * 获取选中礼品卡的 usePaymentPrice 总和（辅助方法）
     * 仅累加可用且已勾选的礼品卡，未勾选的不计入
     */
    fun getSelectedUsePaymentTotal(cacheBean: PaymentState): Long {
        var total: Long = 0
        for (model in cacheBean.giftCardPage.travelTicketList) {
            if (!(model.mIsAvailable && model.mIsSelected)) continue
            total += model.getUsePaymentPrice().priceValue
        }
        return total
    }

    /**
     * 获取非 W 类型的选中礼品卡 usePaymentPrice 总和
     * 仅累加可用且已勾选的礼品卡
     */
    fun getNonSpecialUsePaymentTotal(cacheBean: PaymentState): Long {
        var total: Long = 0
        for (model in cacheBean.giftCardPage.travelTicketList) {
            if (!(model.mIsAvailable && model.mIsSelected && model.mTicketType !== TravelTicketTypeEnum.W)) continue

            total += model.getUsePaymentPrice().priceValue
        }
        return total
    }

    /**
     * 获取当前选中礼品卡的 usePaymentPrice
     * 返回内部维护的选中礼品卡的 usePaymentPrice
     *
     * @return 选中礼品卡的 usePaymentPrice
     */
    fun getSelectedUsePrice(): Long {
        // Returns 0 unless a ticket is held and it is both available and selected.
        return if (selectedTicket == null || !selectedTicket!!.mIsAvailable || !selectedTicket!!.mIsSelected) 0
        else selectedTicket!!.usePaymentPrice.priceValue
    }

    /**
     * 判断加上另一笔金额后是否仍在限额内
     *
     * @param price 即将叠加的价格
     */
    fun isWithinLimit(price: Long, cacheBean: PaymentState, payAmount: Long): Boolean {
        // Requires hasPayFlag or a payAmount that is a multiple of 100, plus positive credit. The
        // selected price plus price must then be below the credit, or equal to it while the credit
        // exceeds the selected ticket's available amount. For example, credit 5000, selected 2000
        // and price 3000 is true only if that available amount is below 5000.
        return (cacheBean.hasPayFlag() || payAmount % 100 == 0L) && cacheBean.travelTicketAvailableCredit.priceValue > 0 && (getSelectedUsePrice() + price < cacheBean.travelTicketAvailableCredit.priceValue || getSelectedUsePrice() + price == cacheBean.travelTicketAvailableCredit.priceValue && cacheBean.travelTicketAvailableCredit.priceValue > getSelectedAvailableAmount())
    }

    /**
     * 计算减去当前礼品卡占用后的剩余金额
     *
     * @param hasGiftCard 是否已叠加当前礼品卡
     */
    fun getRemainingAfterTicket(
        ticket: TravelTicketPaymentModel?,
        hasGiftCard: Boolean,
        cacheBean: PaymentState,
        price: Long
    ): Long {
        var currentSelectedTotal: Long
        if (hasGiftCard && ticket != null) {
            val nonSpecialTotal = getNonSpecialUsePaymentTotal(cacheBean)
            // When the selected non-W total is positive and covers price, every W ticket is
            // unselected first. The total below then leaves those tickets out.
            if (nonSpecialTotal >= price && nonSpecialTotal > 0) {
                // 取消 W 类型礼品卡的选中
                for (model in cacheBean.giftCardPage.travelTicketList) {
                    if (model.mTicketType === TravelTicketTypeEnum.W) {
                        model.mIsSelected = false
                    }
                }
            }
            // 排除已支付部分，只计算可用于支付的余额
            currentSelectedTotal = (getSelectedUsePaymentTotal(cacheBean)
                    - ticket.getUsePaymentPaidPrice().priceValue)
        } else {
            currentSelectedTotal = getSelectedUsePaymentTotal(cacheBean)
        }
        return price - currentSelectedTotal
    }

    /**
     * 找到已选中且仍有可用余额的礼品卡，返回包含支付金额的包装对象
     */
    fun selectTicketPayment(
        giftTicketList: ArrayList<out TravelTicketPaymentModel?>,
        remaining: Long,
        original: TravelTicketPaymentModel
    ): TravelTicketModelWrapper {
        // Null and unselected entries are skipped. The first selected ticket with an unpaid
        // available amount receives payCommon(paid + remaining), and its result becomes the
        // wrapper's amount.
        for (model in giftTicketList) {
            if (model == null || !model.mIsSelected) continue
            val available = model.availableAmount.priceValue
            val alreadyPay = model.getUsePaymentPaidPrice().priceValue
            if (available - alreadyPay > 0) {
                val remainingPrice = model.payCommon(alreadyPay + remaining)
                return TravelTicketModelWrapper(
                    model,
                    remainingPrice
                )
            }
        }

        // 未找到时，返回原始模型和剩余金额
        return TravelTicketModelWrapper(
            original,
            remaining
        )
    }

    /**
     * 获取当前选中礼品卡的 availableAmount
     *
     * @return 选中礼品卡的 availableAmount
     */
    fun getSelectedAvailableAmount(): Long {
        return if (selectedTicket == null || !selectedTicket!!.mIsAvailable || !selectedTicket!!.mIsSelected) 0
        else selectedTicket!!.availableAmount.priceValue
    }

    /**
     * 根据类型切换礼品卡选中状态
     * <p>
     * 找到第一个类型匹配的礼品卡并取反其选中状态。
     */
    fun toggleTicketType(type: TravelTicketTypeEnum, cacheBean: PaymentState): TravelTicketPaymentModel? {
        // Flips only the first ticket of the given type and returns it. It returns null when none
        // match.
        for (model in cacheBean.giftCardPage.travelTicketList) {
            if (model.mTicketType === type) {
                model.mIsSelected = !model.mIsSelected
                return model
            }
        }
        return null
    }

    fun isSelectedTicketChecked(): Boolean {
        return selectedTicket != null && selectedTicket!!.mIsSelected
    }

    /**
     * 判断是否有任意礼品卡被选中
     */
    fun hasAnySelected(cacheBean: PaymentState): Boolean {
        // Unlike the totals, this counts selected tickets even when they are unavailable.
        var has = false
        for (model in cacheBean.giftCardPage.travelTicketList) {
            has = has or model.mIsSelected
        }
        return has
    }

    /**
     * 判断是否有任意非 W 类型礼品卡被选中
     */
    fun hasNonSpecialSelected(cacheBean: PaymentState): Boolean {
        var has = false
        for (model in cacheBean.giftCardPage.travelTicketList) {
            // Null entries and W tickets are skipped here, while hasAnySelected reads every entry.
            has = if (model != null && model.mTicketType !== TravelTicketTypeEnum.W) has or model.mIsSelected else has
        }
        return has
    }
}
