/*
 * Builds a RecyclerView list of cards that offer installments, where each row shows the bank logo,
 * the bank name followed by a guarantee-card label, and a status line. onBindViewHolder fills the
 * title and logo, then applyInstallmentStatus decides from the order amount, the card's min/max
 * amounts and its status bit whether the row is unavailable. That result picks the dimmed or
 * normal look and whether a click reaches the listener. imageKey, orderAmount and listener are
 * read at bind or click time, so the setters should run before rows are bound, or the list should
 * be refreshed afterwards.
 */
package ctrip.android.pay.installment.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.business.R
import ctrip.android.pay.business.image.PayLogoHelper
import ctrip.android.pay.foundation.server.model.CardInstallmentModel
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.android.pay.foundation.util.getDrawable
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.toDecimalString
import ctrip.android.pay.installment.listener.CardInstallmentListener
import ctrip.android.pay.fastpay.R as FastpayR
import ctrip.android.pay.light.R as LightR

/**
 * A null cardList is treated as an empty list, not as an error.
 */
class InstallmentAdapter(
    private val cardList: List<CardInstallmentModel>?,
    private val context: Context?
) : RecyclerView.Adapter<InstallmentAdapter.CardViewHolder>() {

    /** 用于生成 SVG 图标的图片键 */
    private var imageKey: String? = null

    /** 订单金额（用于分期提示文案等） */
    private var orderAmount = 0L

    /** 点击事件监听器 */
    private var listener: CardInstallmentListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.pay_layout_selectinfo_item, parent, false)
        return CardViewHolder(view)
    }

    override fun getItemCount(): Int = cardList?.size ?: 0

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val item = cardList?.get(position) ?: return

        // 1. 卡名称（银行名 + 担保信用卡文案）
        bindGuaranteeTitle(item, holder.cardTypeName)

        // 2. 加载银行图标
        bindBankIcon(item, holder.icon)

        // 3. 判断状态：可用 / 不可用
        val unavailable = applyInstallmentStatus(item, holder.discountTitle, holder.discountWrapper)

        // Both branches set the alpha and the click listener, because holders are recycled;
        // setting them only for disabled rows would leave a reused row dimmed or without a click.
        if (unavailable) {
            // 不可用状态：设置禁用视觉样式并移除点击
            setDisabledVisual(holder.icon, holder.cardTypeName, holder.discountTitle)
            bindClick(holder.itemView, item, disabled = true)
        } else {
            // 可用状态：恢复视觉样式并绑定点击
            setEnabledVisual(holder.icon, holder.cardTypeName, holder.discountTitle)
            bindClick(holder.itemView, item, disabled = false)
        }
    }

    /* ------------------------------------------------------------------ */
    /*  绑定与样式辅助方法                                                */
    /* ------------------------------------------------------------------ */

    private fun bindBankIcon(item: CardInstallmentModel, icon: SVGImageView?) {
        // imageKey stays null until setImageKey is called.
        val logo = PayLogoHelper.createLogo(item.bankCode, imageKey)
        PayLogoHelper.bindLogo(context, logo, icon)
    }

    /**
     * 显示银行名与担保信用卡文案
     */
    private fun bindGuaranteeTitle(item: CardInstallmentModel, title: TextView?) {
        val bankName = item.bankName
        title?.text = "$bankName ${getString(LightR.string.guarantee_creditcard)}"
    }

    /**
     * 应用分期状态文案、显隐与样式；返回是否为"不可用"。
     */
    private fun applyInstallmentStatus(
        item: CardInstallmentModel,
        discountTitle: TextView?,
        wrapper: LinearLayout?
    ): Boolean {
        // The checks run in order and each match overwrites text, so the status bit wins over the
        // maximum, which wins over the minimum; e.g. orderAmount 500 with minAmount 1000 gives
        // unavailable and the minimum-amount message.
        var unavailable = false
        var text = item.desc

        // 最低金额限制
        if (item.minAmount != null && item.minAmount!!.priceValue > orderAmount) {
            unavailable = true
            text = getString(LightR.string.pay_unable_to_use_stage, toDecimalString(item.minAmount!!.priceValue))
        }

        // 最高金额限制（非 0 才校验）
        if (item.maxAmount != null && item.maxAmount!!.priceValue < orderAmount && item.maxAmount!!.priceValue != 0L) {
            unavailable = true
            text = getString(LightR.string.pay_order_over_limit, toDecimalString(item.maxAmount!!.priceValue))
        }

        // 状态位 1 表示不可用
        if ((item.status.parseStatus() and 1) == 1) {
            unavailable = true
            text = item.switchTxt
        }

        // A blank text hides the whole wrapper rather than showing an empty badge.
        if (text.isNullOrBlank()) {
            wrapper?.visibility = View.GONE
        } else {
            discountTitle?.text = text
            wrapper?.visibility = View.VISIBLE
        }

        // 样式
        if (unavailable) {
            // Unavailable text is shown plain, with no badge background or padding.
            discountTitle?.background = null
            discountTitle?.setPadding(0, 0, 0, 0)
        } else {
            // Available text gets the badge drawable with 6 DP horizontal and 2 DP vertical
            // padding; both branches set these because the view may be recycled.
            discountTitle?.background = getDrawable(FastpayR.drawable.pay_stage_instruction_drawable)
            discountTitle?.setPadding(
                getDimensionPixelOffset(FastpayR.dimen.DP_6),
                getDimensionPixelOffset(FastpayR.dimen.DP_2),
                getDimensionPixelOffset(FastpayR.dimen.DP_6),
                getDimensionPixelOffset(FastpayR.dimen.DP_2)
            )
        }
        return unavailable
    }

    /**
     * Null or blank becomes 0 (available); a non-numeric string makes toInt throw
     * NumberFormatException.
     */
    private fun String?.parseStatus(): Int = if (isNullOrBlank()) 0 else this.toInt()

    /**
     * 设置禁用视觉状态（灰色半透明）。
     */
    private fun setDisabledVisual(icon: SVGImageView?, cardName: TextView?, discountTitle: TextView?) {
        // 半透明
        icon?.alpha = 0.5f
        // All three views use the same 0.5 alpha so the whole row reads as greyed out.
        cardName?.alpha = 0.5f
        discountTitle?.alpha = 0.5f
    }

    /**
     * 设置可用视觉状态（恢复正常）。
     */
    private fun setEnabledVisual(icon: SVGImageView?, cardName: TextView?, discountTitle: TextView?) {
        icon?.alpha = 1f
        cardName?.alpha = 1f
        discountTitle?.alpha = 1f
    }

    /**
     * The disabled branch clears the listener so a recycled row keeps no click from its earlier
     * item.
     */
    private fun bindClick(view: View?, item: CardInstallmentModel, disabled: Boolean) {
        if (disabled) {
            view?.setOnClickListener(null)
        } else {
            // The item is captured at bind time, but listener is read when the click happens, so a
            // later setListener still takes effect.
            view?.setOnClickListener { listener?.onCardInstallmentSelected(item) }
        }
    }

    fun setImageKey(imageKeyStr: String?) {
        // A null key is stored as an empty string, which is what createLogo then receives.
        this.imageKey = imageKeyStr ?: ""
    }

    /**
     * Compared directly with priceValue, so it must use the same unit as the card amounts.
     */
    fun setOrderAmount(amount: Long) {
        this.orderAmount = amount
    }

    fun setListener(listener: CardInstallmentListener?) {
        this.listener = listener
    }

    /**
     * 单张银行卡分期列表项 ViewHolder。
     *  - [icon]              银行图标（SVG）
     *  - [cardTypeName]      卡名称
     *  - [discountTitle]     分期说明（可用 / 不可用提示）
     *  - [discountWrapper]   分期说明容器，用于统一控制显隐与边距
     */
    class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder and may be null if the layout lacks an id.
         */
        val icon: SVGImageView? = itemView.findViewById(R.id.pay_cardicon)
        val cardTypeName: TextView? = itemView.findViewById(R.id.pay_cardtype_name)
        val discountTitle: TextView? = itemView.findViewById(R.id.pay_card_discount_title)

        /**
         * The info and selected-indicator views of the shared layout are hidden because this list
         * does not use them.
         */
        init {
            itemView.findViewById<View>(R.id.pay_info_view).visibility = View.GONE
            itemView.findViewById<View>(R.id.pay_type_selected_view).visibility = View.GONE
            itemView.findViewById<View>(R.id.pay_info_view).visibility = View.GONE
        }

        // 分期提示容器
        val discountWrapper: LinearLayout? =
            itemView.findViewById<LinearLayout?>(R.id.pay_rl_discount_wrapper)?.apply{
                // Adds 3 DP of top spacing between the card name and the status line.
                setPadding(0, getDimensionPixelOffset(FastpayR.dimen.DP_3),0,0)
            }
        /**
         * Runs after discountWrapper is initialized, since property initializers and init blocks
         * execute in declaration order.
         */
        init {
            // Long status messages stay on one line and are cut with an ellipsis at the end.
            discountTitle?.setSingleLine()
            discountTitle?.setEllipsize(TextUtils.TruncateAt.END)
            val titleParams = discountTitle?.layoutParams as? LinearLayout.LayoutParams
            // The right margins are zeroed so the title and body can extend to the row's right
            // edge.
            titleParams?.rightMargin = 0
            discountTitle?.layoutParams = titleParams
            val typeViewBody = itemView.findViewById<ViewGroup>(FastpayR.id.pay_type_body)
            val bodyParams = typeViewBody?.layoutParams as? RelativeLayout.LayoutParams
            bodyParams?.rightMargin = 0
            typeViewBody.layoutParams = bodyParams
        }
        val selectedView: SVGImageView? = itemView.findViewById(R.id.pay_type_selected_view)

    }
}
