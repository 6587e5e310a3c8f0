/*
 * Drives the points-deduction row of a card payment page. It reads the point info on the current
 * card model and asks PointsBindPresenter whether binding is needed, whether points suffice and
 * how much they deduct. It then renders one of three states on PayTypePointInfoView. Callers set
 * the card model and total amount first; updateTotalAmount resets the row while initial or
 * pendingDiscount is set, and refresh computes the deduction. The switch listener writes the
 * checked state back to the card model and AmountTextBuilder, and pointAmount is subtracted from
 * totalAmount wherever the card discount's minimum amount is checked.
 */
package ctrip.android.pay.view.viewholder

import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import ctrip.android.pay.business.amount.AmountTextBuilder
import ctrip.android.pay.discount.PointsBindPresenter
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.CharsHelper
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.VibratorHelper
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.light.R
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.callback.DiscountView
import ctrip.android.pay.view.card.CardPageView
import ctrip.android.pay.view.commonview.PayTypePointInfoView
import ctrip.android.pay.view.sdk.ordinarypay.CtripOrdinaryPayActivity
import ctrip.android.pay.view.utils.showPayPointDialog
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.handle.PriceType
import ctrip.business.util.CheckDoubleClick
import ctrip.foundation.util.StringUtil
import ctrip.foundation.util.threadUtils.ThreadUtils

class PointDiscountViewHolder(
  private var pointInfoView: PayTypePointInfoView?,
  private var host: DiscountView?, private var requestSender: PaymentState?
) : CardPageView {
  /**
   * The presenter gets this holder as its view at construction; detachPresenter undoes that
   * attach.
   */
  private val presenter: PointsBindPresenter = PointsBindPresenter(requestSender)
  init {
    presenter.attachView(this)
  }
  private var creditCardItem: CreditCardViewItemModel? = null

  /**
   * Deduction produced by the last successful calculation in refresh; reset to 0 by
   * updateTotalAmount while initial or pendingDiscount is set.
   */
  private var pointAmount = 0L
  /**
   * Stays true until the first updateTotalAmount call has reset the row.
   */
  private var initial = true
  private var totalAmount: Long? = null
  /**
   * Set from outside through setPendingDiscount and cleared by selectCard or by clicking an
   * unchecked switch; while true, refresh keeps the switch checked only if the deduction did not
   * change.
   */
  private var pendingDiscount = false

  override fun setWarningText(warningText: CharSequence?) {
    pointInfoView?.showError(warningText)
  }

  /**
   * Always false for the points row.
   */
  override fun isCardValid(): Boolean {
    return false
  }

  override fun selectCard(model: CreditCardViewItemModel?) {
    host?.selectCard(model)
    pendingDiscount = false
    presenter.queryPoints()
  }

  override fun refresh() {
    PayLogUtil.logDevTrace("o_pay_points_set_info", mapOf(
      "oid" to requestSender?.orderInfoModel?.orderID,
      "requestId" to requestSender?.requestId,
      "businessType" to requestSender?.businessType))
    val rulename = creditCardItem?.pointInfo?.pointData?.ruleName
    pointInfoView?.setRulename(rulename)
    val pointsRuleUrl = creditCardItem?.pointInfo?.pointData?.ruleTip
    // Three outcomes: binding needed shows the rule tip (TYPE_THREE), too few points shows an
    // insufficiency message (TYPE_ONE), otherwise the deduction is calculated and shown.
    if (presenter.needBindId()) {
      pointInfoView?.setPointInfo(null, pointsRuleUrl, ruleClickListener,
        PayTypePointInfoView.TYPE_THREE, true)
      pointInfoView?.setSwitch(View.VISIBLE)
    } else if (!presenter.isPointsEnough()) {
      // Server text keyed by point ID, with a built-in default when the key yields nothing; its
      // {0} placeholder takes the point name.
      val pointName = requestSender?.getTextByKey("31000101-Points-Name-${creditCardItem?.pointInfo?.pointID}")
        .let { if (StringUtil.emptyOrNull(it)) "积分" else it }
      val format = requestSender?.getTextByKey("31000101-Points-Insufficient")
        .let { if (StringUtil.emptyOrNull(it)) "{0}不足，无法抵扣" else it }?.replace("{0}", pointName!!)
      pointInfoView?.setPointInfo(null, format, ruleClickListener,
        PayTypePointInfoView.TYPE_ONE, true)
      pointInfoView?.setSwitch(View.VISIBLE)
      // After 1400 ms the message is replaced by the plain rule-tip view with an unchecked switch.
      ThreadUtils.runOnUiThread({
        refreshPointsView(true)
      }, 1400)
    } else {
      // Read before pointAmount is overwritten, so it holds the deduction applied by the previous
      // render (0 if the switch is off).
      val amount = calculatePointAmount()
      val discountInfo = host?.getDiscountInfo()
      val discountAmount = discountInfo?.discountAmount ?: 0L
      // Points deduct from the total net of the card discount, e.g. total 10000 and discount 1500
      // gives calculateDeduction(8500); first is the deducted amount, second the points consumed.
      val result = presenter.calculateDeduction((totalAmount ?: 0L) - discountAmount)
      pointAmount = result.first
      val point = result.second
      AmountTextBuilder.getInstance().setPointAmount(pointAmount)
      val pointName = requestSender?.getTextByKey("31000101-Points-Name-${creditCardItem?.pointInfo?.pointID}")
      if (pointAmount <= 0) {
        val format =
          requestSender?.getTextByKey("31000101-Points-LessThanAvaAmount").let { if (StringUtil.emptyOrNull(it)) "无法使用，小于{0}可抵扣的最小金额" else it }
            ?.replace("{0}", pointName.let { if (StringUtil.emptyOrNull(it)) "积分" else it }!!)
        pointInfoView?.setPointInfo(null, format, ruleClickListener,
          PayTypePointInfoView.TYPE_TWO, true)
        pointInfoView?.setSwitch(View.VISIBLE)
        ThreadUtils.runOnUiThread({
          refreshPointsView(true)
        }, 1400)
      } else {
        // Returning here leaves the row unchanged until the user confirms in the dialog, and skips
        // the end trace.
        if (isDiscountDisabled() && pointInfoView?.getSwitch()?.isChecked == false) {
          showConfirmDialog()
          return
        }
        val resultCheckedStatus = when {
          isDiscountDisabled() -> false
          else -> creditCardItem?.pointInfo?.switchChecked ?: false
        }
        // With a pending discount, a previous deduction of 500 and a new one of 300 gives an
        // unchecked switch; 0 or an equal amount keeps it checked.
        val switchChecked = resultCheckedStatus && (!pendingDiscount || amount == 0L || amount == pointAmount)
        val pointInfoTip = "消耗${point}${pointName}"
        pointInfoView?.setPointInfo(createAmount(pointAmount), pointInfoTip, ruleClickListener, PayTypePointInfoView.TYPE_THREE, true)
        pointInfoView?.setSwitch(View.VISIBLE, !switchChecked, pointClickListener)
        pointInfoView?.getSwitch()?.setOnCheckedChangeListener(switchCheckListener)
        // The switch is first set to the opposite of switchChecked and then toggled with the
        // listener already attached, so the listener fires once with switchChecked and writes it
        // to the card model and AmountTextBuilder.
        pointInfoView?.getSwitch()?.toggle()
      }
      // Logged only on the branch that calculated a deduction, whether it was positive or not.
      getReportSubmitFlowTrace("o_pay_points_set_info_end")
    }

  }

  private fun getReportSubmitFlowTrace(eventName: String) {
    val data = mapOf(
      "pointAmount" to pointAmount.toString(),
      "oid" to requestSender?.orderInfoModel?.orderID,
      "requestId" to requestSender?.requestId,
      "businessType" to requestSender?.businessType)
    PayLogUtil.logDevTrace(eventName, data)

  }

  /**
   * Resets to the rule-tip view with the switch off and only the click listener attached;
   * forceDisplay is passed through to setPointInfo.
   */
  fun refreshPointsView(forceDisplay: Boolean) {
    PayLogUtil.logDevTrace("o_pay_points_set_info", mapOf(
      "oid" to requestSender?.orderInfoModel?.orderID,
      "requestId" to requestSender?.requestId,
      "businessType" to requestSender?.businessType))
    val rulename = creditCardItem?.pointInfo?.pointData?.ruleName
    pointInfoView?.setRulename(rulename)
    val pointsRuleUrl = creditCardItem?.pointInfo?.pointData?.ruleTip
    pointInfoView?.setPointInfo(null, pointsRuleUrl, ruleClickListener,
      PayTypePointInfoView.TYPE_THREE, forceDisplay)
    pointInfoView?.setSwitch(View.VISIBLE, false, pointClickListener)
    getReportSubmitFlowTrace("o_pay_points_set_info_end")

  }

  fun setCardModel(creditCardModel: CreditCardViewItemModel?) {
    this.creditCardItem = creditCardModel
    presenter.setCardModel(creditCardModel)
  }

  /**
   * The default argument is the current total, so calling with no argument only re-runs the reset
   * and discount logic.
   */
  fun updateTotalAmount(amount: Long? = totalAmount) {
    if (amount != totalAmount) {
      totalAmount = amount
    }
    // While initial or pending, the deduction and the model's switch state are cleared before the
    // row is redrawn.
    if (initial || pendingDiscount) {
      pointAmount = 0L
      creditCardItem?.apply {
        pointInfo?.switchChecked = false
      }
      refreshPointsView(false)
      initial = false
    } else if (isDiscountDisabled()) {
      host?.updateDiscountAmount(true, (totalAmount ?: 0L) - pointAmount)
    }
  }

  private fun clearPendingDiscount() {
    pendingDiscount = false
    presenter.queryPoints()
  }

  override fun showPage() {
    host?.refreshDiscount()
    pointInfoView?.showLoading()
  }

  override fun hidePage() {
    host?.clearDiscount()
    pointInfoView?.dismissLoading()
  }

  override fun getPayFragment(): Fragment? {
    return host?.getPayTypeFragment()
  }

  /**
   * The value is formatted by PriceType for display, parsed to a float, reformatted by CharsHelper
   * and prefixed with the pay_rmb string.
   */
  private fun createAmount(amount: Long): CharSequence {
    val priceType = PriceType(amount)
    val formatValue = priceType.priceValueForDisplay
    val price = CharsHelper.toFloat(formatValue)
    val format = CharsHelper.formatNumber(price.toDouble())
    val rmb = R.string.pay_rmb.getString()
    return "$rmb$format"
  }

  /**
   * Fired by the toggle in refresh; keeps the card model and AmountTextBuilder in step with the
   * switch.
   */
  private val switchCheckListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
    PayLogUtil.logDevTrace("o_pay_points_checked", mapOf(
      "checked" to isChecked.toString(),
      "oid" to requestSender?.orderInfoModel?.orderID,
      "requestId" to requestSender?.requestId,
      "businessType" to requestSender?.businessType))
    creditCardItem?.pointInfo?.switchChecked = isChecked
    // When points are required, checking or unchecking clears the selected card's referenceID.
    if (isPointsRequired()) {
      requestSender?.cardViewPageModel?.selectCreditCard?.referenceID = ""
    }
    AmountTextBuilder.getInstance().setPointsChecked(isChecked)
    // Unchecking with no card discount sends the full total back to the host.
    if (!isChecked && host?.getDiscountInfo() == null) {
      host?.updateDiscountAmount(false, totalAmount ?: 0L)
    }
  }
  /**
   * Fast double clicks are ignored. When binding is needed the bind page opens; otherwise a
   * blocked discount asks for confirmation, an unchecked switch starts a new points query, and a
   * checked one is turned off and the row reset.
   */
  private val pointClickListener = View.OnClickListener {
    PayLogUtil.logAction("c_pay_points", requestSender?.orderInfoModel?.orderID ?: 0L,
      requestSender?.requestId, requestSender?.businessType.toString())
    if (!CheckDoubleClick.isFastDoubleClick()) {
      if (isPointsApplied()) {
        refreshPoints()
      } else {
        if (isDiscountDisabled() && pointInfoView?.getSwitch()?.isChecked == false) {
          showConfirmDialog()
        } else {
          if (pointInfoView?.getSwitch()?.isChecked == false) {
            clearPendingDiscount()
          } else {
            pointInfoView?.getSwitch()?.toggle()
            refreshPointsView(true)
          }
        }
      }
      VibratorHelper.startVibrate()
    }
  }
  /**
   * Opens the rule dialog only when the host fragment has a fragment manager; missing title or
   * text become empty strings.
   */
  private val ruleClickListener = View.OnClickListener {
    host
      ?.getPayTypeFragment()
      ?.fragmentManager
      ?.let {
        showPayPointDialog(it, creditCardItem?.pointInfo?.pointData?.ruleDescTitle
          ?: "",
          creditCardItem?.pointInfo?.pointData?.ruleDesc ?: "")
      }

  }

  /**
   * Returns pointAmount only when the switch is on, no binding is needed, points suffice and the
   * card supports points; otherwise 0.
   */
  fun calculatePointAmount(): Long {
    val switchControlAmount = pointInfoView?.getSwitch()?.isChecked ?: false
    val showPointInfo = switchControlAmount && !presenter.needBindId() && presenter.isPointsEnough() && creditCardItem?.pointInfo?.pointSupported ?: false
    val amount = if (showPointInfo) pointAmount else 0L
    val data = mapOf(
      "amount" to amount.toString(),
      "oid" to requestSender?.orderInfoModel?.orderID,
      "requestId" to requestSender?.requestId,
      "businessType" to requestSender?.businessType
    )

    PayLogUtil.logDevTrace("o_pay_points_amount", data)
    return amount
  }

  fun setPendingDiscount(pendingDiscount: Boolean) {
    this.pendingDiscount = pendingDiscount
  }

  // bit 4 of pointStatus marks points as required
  private fun isPointsRequired(): Boolean {
    // A card without point info counts as not required.
    return creditCardItem?.pointInfo?.let {
      it.pointStatus and 4 == 4
    } ?: false
  }

  private fun isDiscountDisabled(): Boolean {
    // Compares the discount's minimum with the amount left after points, e.g. minimum 5000, total
    // 6000 and points 1500 gives 5000 > 4500, so disabled; with no discount info the minimum is 0.
    val discountStatus = host?.getDiscountInfo()?.availableMinAmount ?: 0L > (totalAmount ?: 0L) - pointAmount
    val data = mapOf("disabled" to discountStatus.toString(), "oid" to requestSender?.orderInfoModel?.orderID, "requestId" to requestSender?.requestId, "businessType" to requestSender?.businessType)
    PayLogUtil.logDevTrace("o_pay_points_discount_status", data)
    return discountStatus
  }

  private fun refreshPoints() {
    presenter.openBindCardPage()
  }

  /**
   * Only has an effect when the host's activity is a CtripOrdinaryPayActivity.
   */
  fun removeNewIntentListener() {
    (host?.getPayTypeFragment()?.activity as? CtripOrdinaryPayActivity)?.removeOnNewIntentListener(presenter)
  }

  private fun showConfirmDialog() {
    host
      ?.getPayTypeFragment()
      ?.let { fragment ->
        val pointName = requestSender?.getTextByKey("31000101-Points-Name-${creditCardItem?.pointInfo?.pointID}")
          .let { if (StringUtil.emptyOrNull(it)) "积分" else it }
        // Both placeholders in the confirmation text take the point name.
        val content = requestSender?.getTextByKey("31000101-Points-DiscountDisableTip")
          .let { if (StringUtil.emptyOrNull(it)) "使用{0}抵扣后，您的卡支付金额不满足支付优惠条件，是否确认使用{1}抵扣？" else it }
          ?.replace("{0}", pointName!!)
          ?.replace("{1}", pointName!!)
        val action = requestSender?.getTextByKey("31000101-Points-DeductionName")
          .let { if (StringUtil.emptyOrNull(it)) "{0}抵扣" else it }
          ?.replace("{0}", pointName!!)
        // The confirm button applies the discount as in callBack below; no callback is passed for
        // cancel.
        AlertUtils.showExcute(fragment, "", content, action, R.string.pay_cancel.getString(), dialogTag,
          false, false, false, object : CtripDialogHandleEvent {
          override fun callBack() {
            // Confirming applies the discount against the amount net of points, then refresh
            // rebuilds the view; the switch is checked first, so the check in refresh does not
            // reopen the dialog.
            host?.updateDiscountAmount(true, (totalAmount ?: 0L) - pointAmount)
            pointInfoView?.getSwitch()?.isChecked = true
            refresh()
          }
        }, null
        )
      }
  }

  /**
   * True whenever the presenter reports that binding is needed, which sends a click to the bind
   * page.
   */
  private fun isPointsApplied(): Boolean {
    return presenter.needBindId()
  }


  fun detachPresenter() {
    presenter.detachView()
  }

  companion object {
    /**
     * Tag under which the confirmation dialog is shown.
     */
    private var dialogTag = "pay_tag_dialog_point"
  }

  /**
   * Re-runs updateTotalAmount with the current total; totalAmount itself is kept.
   */
  fun clearTotalAmount() {
    updateTotalAmount()
  }

  fun setInitial(initial: Boolean) {
    this.initial = initial
  }

  /**
   * Sets the total without the reset or discount logic of updateTotalAmount.
   */
  fun setTotalAmount(totalAmount: Long) {
    this.totalAmount = totalAmount
  }
}
