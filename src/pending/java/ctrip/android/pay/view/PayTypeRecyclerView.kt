/*
 * Shows a vertical list of payment-type rows from PayTypeModel data and tracks which row is
 * selected. setDatas copies the list, takes the first model flagged selected as the selection, and
 * refreshes a lazily created inner adapter. The adapter maps each model's payType to one of four
 * row layouts and binds it, reading the shared selectedPosition, isFirst flag, page enum and
 * PayCacheBean. Row taps go through OnPayTypeClickListener, which may veto a tap before the
 * selection changes. Calling defaultSelectFlag(true) before setDatas makes the first bind of the
 * selected row replay its click once.
 */
package ctrip.android.pay.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import ctrip.android.pay.business.R
import ctrip.android.pay.business.viewmodel.PayTypeModel
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.sender.cachebean.PayCacheBean
import ctrip.android.pay.view.utils.PayCardUtils
import ctrip.android.pay.view.utils.PayPageEnum
import ctrip.android.pay.view.utils.PayTypeIconEnum
import ctrip.android.pay.view.viewholder.PayRuleViewHolder
import ctrip.android.pay.view.viewmodel.PayDiscountItemModelAdapter
import ctrip.android.pay.view.viewmodel.PayTypeItemLayout
import ctrip.android.pay.view.viewmodel.PayTypeNewCardItemLayout
import ctrip.android.pay.view.viewmodel.PayTypeRecommendItemLayout
import ctrip.business.pic.album.utils.DensityUtils
import ctrip.foundation.FoundationContextHolder

class PayTypeRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {

    /**
     * Index into mPayTypeList of the checked row; -1 means nothing is selected.
     */
    private var selectedPosition = -1
    /**
     * Holds a copy of the caller's list, so later changes to the caller's list do not reach the
     * adapter until setDatas runs again.
     */
    private var mPayTypeList: MutableList<PayTypeModel>? = null
    private var mPayTypeClickListener: OnPayTypeClickListener? = null
    private var fragmentManager: FragmentManager? = null
    var mCacheBean: PayCacheBean? = null
    /**
     * When true, the next bind of the selected ordinary or new-card row stores its discount in the
     * cache and calls onItemClick as if tapped. The flag is then cleared, so this happens once.
     */
    var isFirst = false
    /**
     * View-type codes returned by getItemViewType. Any code other than TYPE_ADD_MORE, TYPE_ITEM or
     * TYPE_RECOMMEND, in practice TYPE_ARROW, gets the new-card layout.
     */
    private val TYPE_ITEM = 1
    private val TYPE_ADD_MORE = 0
    private val TYPE_RECOMMEND = 2
    private val TYPE_ARROW = 3
    /**
     * Chooses page-specific behaviour in binding, such as the tick icon, extend views shown only
     * on HOME, and list-wide refresh on DIGITAL_CURRENCY.
     */
    var mPageEnum: PayPageEnum = PayPageEnum.HOME

    init {
        layoutManager = PayTypeLayoutManager(context)
        mPayTypeList = ArrayList()
        // The list is not scrolled on its own, so nested scrolling is disabled.
        isNestedScrollingEnabled = false
        val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.pay_type_recyclerview_divider)!!)
        addItemDecoration(itemDecoration)

    }

    /**
     * A null list is ignored and keeps the previous rows and selection. Otherwise the selection
     * becomes the first model with isSelected; for example, if indices 1 and 2 are both flagged,
     * selectedPosition is 1.
     */
    fun setDatas(list: List<PayTypeModel>?, cacheBean: PayCacheBean?, fragmentManager: FragmentManager? = null, pageEnum: PayPageEnum = PayPageEnum.HOME) {

        if (list == null) {
            return
        }
        selectedPosition = -1

        this.mPageEnum = pageEnum
        this.fragmentManager = fragmentManager
        this.mCacheBean = cacheBean
        mPayTypeList?.clear()
        mPayTypeList?.addAll(list)
        for ((index, payType) in mPayTypeList?.withIndex()!!) {
            if (payType.isSelected) {
                selectedPosition = index
                break
            }
        }
        // The adapter is created only on the first call and then reused, with stable ids turned
        // on.
        if (adapter == null) {
            adapter = PayTypeAdapter().apply {
                setHasStableIds(true)
            }
        }
        // RecyclerView throws if notified while it is computing layout, so in that case the
        // refresh is posted to run afterwards.
        if (isComputingLayout) {
            post { adapter?.notifyDataSetChanged() }
        } else {
            adapter?.notifyDataSetChanged()
        }

    }
    fun setPayTypeClickListener(listener: OnPayTypeClickListener?) {
        this.mPayTypeClickListener = listener
    }

    interface OnPayTypeClickListener {
        fun onItemClick(parent: RecyclerView, view: View, position: Int, payTypeModel: PayTypeModel?)
        /**
         * 用来判断是否拦截点击事件  true:拦截  false：不拦截
         */
        fun needInterceptClickItem(position: Int, payTypeModel: PayTypeModel?): Boolean
        fun onRuleCilck(view: View, payTypeModel: PayTypeModel?)
    }

    private inner class PayTypeAdapter () :
            RecyclerView.Adapter<PayTypeAdapter.PayTypeViewHolder>() {

        /**
         * Plain holder; all row state lives in the item layouts themselves.
         */
        inner class PayTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        /**
         * The add-more row is inflated without a parent, so its full-width, 48dp-high layout
         * params are set by hand.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayTypeViewHolder = if (viewType == TYPE_ADD_MORE) {
            val view = LayoutInflater.from(context).inflate(R.layout.pay_type_item_add_more, null)
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            lp.height = DensityUtils.dp2px(FoundationContextHolder.context, 48)
            view.layoutParams = lp
            PayTypeViewHolder(view)
        } else if (viewType == TYPE_ITEM)PayTypeViewHolder(PayTypeItemLayout(parent.context, null, mCacheBean, mPageEnum == PayPageEnum.SELECT_PAY_TYPE))
        else if (viewType == TYPE_RECOMMEND)PayTypeViewHolder(PayTypeRecommendItemLayout(parent.context,mCacheBean))
        else  PayTypeViewHolder(PayTypeNewCardItemLayout(parent.context, null, mCacheBean, mPageEnum == PayPageEnum.SELECT_PAY_TYPE))


        /**
         * A missing list gives zero rows.
         */
        override fun getItemCount(): Int = mPayTypeList?.size ?: 0

        override fun onBindViewHolder(holder: PayTypeViewHolder, position: Int) {
            val itemView = holder.itemView
            when {
                // Add-more rows return early, so they get only their own click handler from
                // bindAddMore and never the selecting handler below.
                getItemViewType(position) == TYPE_ADD_MORE -> { bindAddMore(itemView, holder, position); return }
                getItemViewType(position) == TYPE_ITEM -> bindItem(itemView, holder, position)
                getItemViewType(position) == TYPE_RECOMMEND -> bindRecommend(itemView, holder, position)
                else -> bindNewCard(itemView, holder, position)
            }
        // The position is captured at bind time. A tap counts only if the row is not disabled and
        // either the page is SELECT_PAY_TYPE, where re-tapping the selected row is allowed, or the
        // row is not already selected.
        itemView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                val model = mPayTypeList?.get(position)
                if ((mPageEnum == PayPageEnum.SELECT_PAY_TYPE || selectedPosition != position) && !model!!.isDisableStatus) {
                    // The listener can veto the tap; returning true leaves the selection and
                    // isFirst untouched.
                    if (mPayTypeClickListener?.needInterceptClickItem(position, model) == true) {
                        return
                    }
                    if (model?.payType == 2){
                        if (model.payType == 6){
                            mCacheBean?.discountCacheModel?.currentDiscountModel = model?.discountInformationModel
                        }
                    }
                    PayLogUtil.payLogDevTrace("o_pay_click_paytype", model?.title?.toString())
                    mPayTypeClickListener?.onItemClick(this@PayTypeRecyclerView, holder.itemView, position, model)
                    isFirst = false

                    // Recommend rows (payType 2) report the tap but never become the selection. On
                    // other pages the checked state is redrawn only on a later refresh;
                    // DIGITAL_CURRENCY refreshes at once.
                    if(model.payType != 2 && !model.isDisableStatus) {
                        selectedPosition = position
                        if (mPageEnum == PayPageEnum.DIGITAL_CURRENCY) {
                            notifyDataSetChanged()
                        }
                    }
                }
            }
        })
        }

        /**
         * Ids are positions, so an id follows the slot, not the model, across setDatas.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Mapping: payType 0 gives add-more, 2 gives recommend, 6 gives arrow (new-card layout),
         * and any other value, or a null model, gives an ordinary item.
         */
        override fun getItemViewType (position: Int): Int {
            return if (0 == mPayTypeList?.get(position)?.payType)TYPE_ADD_MORE
            else if (2 == mPayTypeList?.get(position)?.payType)TYPE_RECOMMEND
            else if (6 == mPayTypeList?.get(position)?.payType)TYPE_ARROW
            else TYPE_ITEM

        }

        /**
         * Only forwards the tap to onItemClick; the selection is not changed here.
         */
        private fun bindAddMore(itemView: View?, holder: PayTypeViewHolder, position: Int) {

            itemView?.setOnClickListener {
                mPayTypeClickListener?.apply {
                    onItemClick(this@PayTypeRecyclerView, holder.itemView, position, mPayTypeList?.get(position))
                }
            }
        }

        private fun bindNewCard(itemView: View?, holder: PayTypeViewHolder, position: Int) {
            val model = mPayTypeList?.get(position)
            val layout = itemView as PayTypeNewCardItemLayout
            model?.let {
                layout.setLogo(model.payTypeLogo)
                layout.setTitle(model.title)
                layout.setWhiteList(model.cardNo)
                layout.setDiscountInfo(model.newCardDiscountList) // 设置优惠信息

                // The checked state comes only from selectedPosition, so after a selection change,
                // rows show the new state once they are rebound.
                layout.setChecked(selectedPosition == position)
                if (selectedPosition == position && isFirst) {
                    mCacheBean?.discountCacheModel?.currentDiscountModel = it.discountInformationModel
                    mPayTypeClickListener?.onItemClick(this@PayTypeRecyclerView, holder.itemView, position, model)
                    isFirst = false
                }
                layout.setOnClickRuleListener(object : PayTypeNewCardItemLayout.RuleClickListener {
                    override fun onRuleClick(adapter: PayDiscountItemModelAdapter?) {
                        // The discount adapter picked in the row is attached to the model before
                        // the rule listener sees it.
                        model.recommendModel = adapter
                        mPayTypeClickListener?.onRuleCilck(layout, model)
                    }
                })
            }
            val abtestModel = mCacheBean?.abTestInfo
            // On HOME with the tripPAY test on, every new-card row hides its logo except payType
            // 3.
            if (abtestModel != null && abtestModel.tripPAY && model?.payType != 3 && mPageEnum == PayPageEnum.HOME) {
                layout.setPayTypeLogoInVisible()
            }
        }



        /**
         * Binds a recommend row, whose discount or rule area depends on which of subTitle,
         * discountInformationModel and rule are present.
         */
        private fun bindRecommend(itemView: View?, holder: PayTypeViewHolder, position: Int) {
            val model = mPayTypeList?.get(position)
            val layout = itemView as PayTypeRecommendItemLayout
            model?.let {
                layout.setTitle(model.title)
                layout.setRightIcon()
                // subTitle 有值并且 discountInformationModel 不为 null
                if (!it.subTitle.isNullOrBlank()) {
                    if (it.discountInformationModel != null) {
                        layout.linearRuleView.visibility = View.VISIBLE
                        layout.setSubTitleShow(false)

                        // A fresh rule holder is built on every bind over the row's
                        // linearRuleView. Here a chosen discount is only reported to onRuleCilck;
                        // it is not written into the model or cache.
                        val payDiscountViewHolder = PayRuleViewHolder(fragmentManager, mCacheBean, layout.linearRuleView, it)
                        payDiscountViewHolder.bindData() // 设置优惠信息
                        payDiscountViewHolder.setOnDiscountSelectedListener(object : PayRuleViewHolder.OnDiscountSelectedListener {
                            override fun onDiscountSelected(selectedModel: PDiscountInformationModel?) {
                                mPayTypeClickListener?.onRuleCilck(layout, it)
                            }
                        })
                    } else {
                        // subTitle 有值并且 discountInformationModel 为 null
                        layout.linearRuleView.visibility = View.GONE
                        layout.setSubTitle(it.subTitle)
                    }
                } else {
                    // subTitle 为空
                    layout.linearRuleView.visibility = View.GONE
                }
                // rule 有值时显示 rule，并禁用该项
                if (!it.rule.isNullOrBlank()) {
                    // A non-blank rule replaces both subtitles with the lower text and disables
                    // the row view.
                    layout.setSubTitleDown(it.rule)
                    layout.setSubTitleShow(false)
                    layout.isEnabled = false
                } else {
                    layout.isEnabled = true
                    layout.setSubTitleDownShow(false)
                }
                // Tapping the subtitle reports a rule click whatever branch above was taken.
                layout.subTitle.setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View?) {
                        mPayTypeClickListener?.onRuleCilck(layout, model)
                    }
                })
            }
            val abtestModel = mCacheBean?.abTestInfo
            if (abtestModel != null && abtestModel.tripPAY && model?.payType != 3 && mPageEnum == PayPageEnum.HOME) {
                layout.setPayTypeLogoInVisible()
            }
        }

        /**
         * Binds an ordinary row. Text, icons and tags are set from the model, then the disabled
         * state, selection and loading state adjust what is shown.
         */
        private fun bindItem(itemView: View?, holder: PayTypeViewHolder, position: Int) {
            val model = mPayTypeList?.get(position)
            var layout = itemView as PayTypeItemLayout
            model?.let {
                //payType为6单独处理
                if (model.payType == 6) {
                    layout.setCheckLogoType(PayTypeIconEnum.ARROW)
                } else {
                    if (mPageEnum == PayPageEnum.SELECT_PAY_TYPE) {
                        layout.setCheckLogoType(PayTypeIconEnum.TICK)
                    } else {
                        layout.setCheckLogoType(PayTypeIconEnum.ROUND)
                    }
                }
                // The logo prefers payTypeLogo, falls back to bankCode, and is hidden when both
                // are null.
                val payUrl = model.payTypeLogo
                val payCode = model.bankCode
                when {
                    payUrl != null -> layout.setLogo(payUrl)
                    payCode != null -> layout.setLogo(payCode)
                    else -> layout.payTypeLogoShow(false)
                }
                layout.setTitle(model.title)
                model.titleDesc?.let {
                    layout.setSubTitle(it)
                } ?: layout.salesDescShow(false)
                // Both a null and an empty card number hide the card-number view.
                model.cardNo?.run {
                    if (this.isNotEmpty())
                        layout.setCardNo(this)
                    else
                        layout.cardNoShow(false)
                } ?: layout.cardNoShow(false)
                val foreignDesc = model.foreignCardDesc
                // The foreign-card note appears only on HOME, only for the selected row, and only
                // when non-blank.
                if (foreignDesc.isNullOrBlank() || selectedPosition != position || mPageEnum != PayPageEnum.HOME) {
                    layout.foreigncardShow(false)
                } else {
                    layout.setForeignCard(foreignDesc)
                }

                // For the selected payType 5 row on HOME, the rule text becomes the stage info's
                // selectedCouponTip once an option is chosen in stageInfoModel. Otherwise it is
                // the model's own rule.
                val rule = if (mPageEnum == PayPageEnum.HOME && model.payType == 5 && selectedPosition == position) {
                    val stageInfoModel = mCacheBean?.stageInfoModel
                    when (stageInfoModel?.currentSelectInfo) {
                        null -> model.rule
                        else -> stageInfoModel?.selectedCouponTip
                    }
                } else {
                    model.rule
                }

                when (it.payType) {
                    // payType 1 and 4 show discount rules through bindDiscountInfo. Other types
                    // show the plain rule text, or hide the discount area when it is blank.
                    1, 4 -> {
                        bindDiscountInfo(it, layout, position)
                    }
                    else -> {
                        if (rule.isNullOrBlank()) {
                            layout.discountInfoShow(false)
                        } else {
                            layout.setRule(rule)
                            layout.setRuleClickListener(object : OnClickListener {
                                override fun onClick(v: View?) {
                                    mPayTypeClickListener?.onRuleCilck(itemView, model)
                                }
                            })
                        }
                    }
                }
                layout.setChecked(selectedPosition == position)
                model.titleRightLogo?.let { layout.setExtraLogo(it) } ?: layout.extraLogoShow(false)
                val tag = model.tagModel
                // A tag is shown only for enabled rows whose trip points are not open and which
                // ask for it.
                if (tag != null && it.isShowTagModel && !it.isDisableStatus && !it.isTripPointOpen) {
                    layout.setPayTypeTag(tag)
                }
                // Disabled or trip-point-open rows are dimmed and lose their check, extra logo,
                // tag and discount area. A non-empty switchText then takes the card-number slot.
                if (!model.isDisableStatus && !model.isTripPointOpen) {
                    layout.setAlpha2()
                } else {
                    layout.setAlpha()
                    layout.svgCheckShow(false)
                    layout.extraLogoShow(false)
                    layout.tagShow(false)
                    layout.discountInfoShow(false)
                    val switchText = model.switchText
                    if (!switchText.isNullOrEmpty()) {
                        layout.setCardNo(switchText)
                    }
                }
                if (selectedPosition == position) {
                    // One-time replay for the default selection; see isFirst.
                    if (isFirst) {
                        mCacheBean?.discountCacheModel?.currentDiscountModel = it.discountInformationModel
                        mPayTypeClickListener?.onItemClick(this@PayTypeRecyclerView, holder.itemView, position, model)
                        isFirst = false
                    } else if (mPageEnum == PayPageEnum.HOME) {
                        val extendView = model.extendView
                        if (extendView != null) {
                            // An extend view without layout params gets full width and
                            // wrap-content height before it is added.
                            if (extendView.layoutParams == null)
                                extendView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        }
                        layout.addExtendView(model.extendView)
                        model.extendView?.requestLayout()
                        layout.linearExtendShow(true)
                        // The margin is skipped only for payType 5 when the tripPAY test is on.
                        if (mCacheBean?.abTestInfo == null || !mCacheBean?.abTestInfo!!.tripPAY || model.payType != 5) {
                            layout.setMargin()
                        }
                        // The second argument is true only for the first row.
                        layout.scaleView(1.2f, position == 0, false)
                    }
                } else {
                    layout.linearExtendShow(false)
                }
                if (model.needLoading == true)
                    layout.startLoading()
                else
                    layout.stopLoading()
            }
            val abtestModel = mCacheBean?.abTestInfo
            // Unlike new-card and recommend rows, payType 5 keeps its logo here as well as payType
            // 3.
            if (abtestModel != null && abtestModel.tripPAY && model?.payType != 3 && model?.payType != 5 && mPageEnum == PayPageEnum.HOME) {
                layout.setPayTypeLogoInVisible()
            }

        }



        /**
         * 绑定优惠规则；没有优惠列表时，按选中卡片显示卡规则
         */
        private fun bindDiscountInfo(model: PayTypeModel, layout: PayTypeItemLayout, position: Int) {
            // A chosen discount is written into both the model and the cache's current discount,
            // when it is not null. The rule listener is told in every case.
            val payDiscountViewHolder = PayRuleViewHolder(fragmentManager, mCacheBean, layout.linearRuleView,model)
            payDiscountViewHolder.bindData()
            payDiscountViewHolder.setOnDiscountSelectedListener(object : PayRuleViewHolder.OnDiscountSelectedListener {
                override fun onDiscountSelected(selectedModel: PDiscountInformationModel?) {
                    if (selectedModel != null) {
                        model.discountInformationModel = selectedModel
                        mCacheBean?.discountCacheModel?.currentDiscountModel = selectedModel
                    }
                    mPayTypeClickListener?.onRuleCilck(layout, model)
                }
            })
            // A model with its own discount list shows only that list.
            if (!model.discountInfoList.isNullOrEmpty()) {
                return
            }
            // Otherwise a card rule is shown when the model's selected card is in the cache's card
            // list and fits the amount still to pay. A missing amount counts as 0.
            model.payInfoModel?.selectCardModel?.let { selectCardModel ->
                if (model.payInfoModel?.selectCardModel != null) {
                    if (PayCardUtils.matchesCardList(selectCardModel, mCacheBean?.cardList)
                        && PayCardUtils.matchesPayAmount(selectCardModel, mCacheBean?.giftCardViewPageModel?.stillNeedToPay?.priceValue ?: 0L)) {
                        layout.setRule(PayCardUtils.getCardRuleDesc(selectCardModel, mCacheBean?.cardList))
                    }
                }
            }
        }
    }

    /**
     * 获取当前选择的item position
     */
    fun getSelectItemPosition(): Int {
        return selectedPosition
    }

    /**
     * Removes the check from every row, with the same layout-safe refresh as setDatas.
     */
    fun clearSelectState() {
        selectedPosition = -1
        if (isComputingLayout) {
            post { adapter?.notifyDataSetChanged() }
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Must be called before the data is bound, since isFirst is read during binding.
     */
    fun defaultSelectFlag(first: Boolean) {
        isFirst = first
    }
}
