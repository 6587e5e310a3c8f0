/*
 * Shows a dialog that lists the payment methods a discount supports, with a back button, a title
 * and an info button. newInstance stores the title, list, order amount, listeners, dialog manager
 * and source tag in plain fields, and onViewCreated later pushes them into the views and wires the
 * clicks, so every field must be set before the view is built. Item clicks are passed to
 * ItemClickListener together with this dialog. Back clicks and the back key go either to
 * backClickListener or to the dialog manager, depending on fromTag. The info view's loading state
 * is mirrored onto the list.
 */
package ctrip.android.pay.fastpay.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.business.viewmodel.FastPayTypeOfDiscountViewModel
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.fastpay.widget.FastPayTypeOfDiscountRecyclerView
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent
import ctrip.android.pay.foundation.fragment.AnimationBaseDialog
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.view.PayInfoLoadingView

/**
 * 【优惠】支付方式列表
 */
class FastPayTypeOfDiscountListDialog : AnimationBaseDialog(), IOnKeyBackEvent {
    /**
     * 回退View
     */
    private lateinit var backView: SVGImageView
    /**
     * 标题
     */
    private lateinit var titleView: TextView
    /**
     * 说明
     */
    private lateinit var infoView: PayInfoLoadingView
    /**
     * 支付列表
     */
    private lateinit var payTypesView: FastPayTypeOfDiscountRecyclerView
    /**
     * 弹框管理
     */
    private var dialogManager: FastPayDialogManager? = null
    /**
     * 支持的支付列表
     */
    private var payTypes: List<FastPayTypeOfDiscountViewModel>? = null
    /**
     * 支付方式点击监听
     */
    private var itemClickListener: ItemClickListener? = null
    /**
     * 说明点击监听
     */
    private var infoClickListener: View.OnClickListener? = null
    /**
     * 回退点击监听
     */
    private var backClickListener: View.OnClickListener? = null

    /**
     * Order amount handed to the list once in onViewCreated; it stays 0 if the dialog is not built
     * through newInstance.
     */
    private var orderAmount:Long = 0
    /**
     * 来源弹框标识
     */
    private var fromTag = ""
    /**
     * Applied to titleView only in onViewCreated, so changing it after the view exists does not
     * update the shown title.
     */
    private var title:CharSequence? = ""

    /**
     * 保留实例
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fields are filled directly by newInstance rather than through an arguments Bundle,
        // so keeping the instance is what lets payTypes, the listeners and the manager survive a
        // configuration change.
        retainInstance = true
    }

    /**
     * 创建界面
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflateDialog(inflater, R.layout.pay_fast_discount_supported_pay_type_list_dialog)
        // The show animation starts on the freshly inflated root before the view is returned,
        // using mInAnimationInfo from the base dialog.
        startShowAnimation(mInAnimationInfo, rootView)
        return rootView
    }

    /**
     * 初始化View
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        backView = Views.findViewById(this, R.id.svg_pay_fast_discount_supported_pay_type_back)
        titleView = Views.findViewById(this, R.id.svg_pay_fast_discount_supported_pay_type_title)
        infoView = Views.findViewById(this, R.id.svg_pay_fast_discount_supported_pay_type_info)
        payTypesView = Views.findViewById(this, R.id.rv_pay_fast_discount_supported_pay_type_list)
        // payTypes and orderAmount are read only here, when the view is built; assigning the
        // fields later has no effect on the list.
        payTypesView.setPayTypes(payTypes)
        payTypesView.setOrderAmount(orderAmount)
        payTypesView.setOnItemClickListener(object : FastPayTypeOfDiscountRecyclerView.OnItemClickListener {
            override fun onItemClick(parent: FastPayTypeOfDiscountRecyclerView, position: Int, payType: FastPayTypeOfDiscountViewModel?) {
                // Re-wraps the list callback so the caller receives this dialog instead of the
                // RecyclerView; a null itemClickListener drops the click.
                itemClickListener?.onItemClick(this@FastPayTypeOfDiscountListDialog, position, payType)
            }
        })
        backView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only a dialog opened from FastPayDescriptionDialog hands back to the caller's
                // backClickListener, and a null listener then makes back do nothing; every other
                // source tag is passed to the dialog manager together with fromTag.
                if ("FastPayDescriptionDialog" ==fromTag ) {
                    backClickListener?.onClick(v)
                } else {
                    dialogManager?.goBack(context,fragmentManager,fromTag)
                }
            }
        })
        titleView.text = title
        // The info icon and the loading icon use the same color.
        infoView.setResource(
            getColor(R.color.color_fefefe), R.raw.pay_fast_discount_icon_info,
            getColor(R.color.color_fefefe), R.raw.pay_business_icon_loading)
        infoView.setOnLoadingChangeListener(object : PayInfoLoadingView.OnLoadingChangeListener {
            override fun onLoadingChanged(loadingView: PayInfoLoadingView, isLoading: Boolean) {
                // Keeps the list's loading state in step with the info view, so both show loading
                // together.
                payTypesView.setLoading(isLoading)
            }
        })
        infoView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The caller's listener always receives infoView itself as the clicked view.
                infoClickListener?.onClick(infoView)
            }
        })
    }

    /**
     * 处理返回键
     */
    override fun consumeKeyBackEvent(): Boolean {
        // The back key runs the same branch as tapping backView. backView is lateinit, so this
        // needs onViewCreated to have run first.
        backView.callOnClick()
        // 完全消耗返回事件
        return true
    }

    /**
     * 支付方式点击监听
     */
    public interface ItemClickListener {
        /**
         * 支付方式点击回调
         * @param dialog    弹框实例
         * @param position  支付方式索引位置
         * @param payType   支付方式
         */
        public fun onItemClick(dialog: FastPayTypeOfDiscountListDialog, position: Int, payType: FastPayTypeOfDiscountViewModel?)
    }

    companion object {
        const val TAG = "FastPayTypeOfDiscountListDialog"
        /**
         * 创建【优惠】支付方式列表弹框实例
         * @param manager       弹框管理
         * @param payTypes      支持的支付方式
         * @param backClickListener     回退点击监听
         * @param clickInfo             说明点击监听
         * @param itemClickListener     支付方式点击监听
         */
        @JvmStatic
        public fun newInstance(
                title:CharSequence?,
                payTypes: List<FastPayTypeOfDiscountViewModel>?,
                itemClickListener: ItemClickListener?,
                manager: FastPayDialogManager,
                fromTag:String,
                clickInfo: View.OnClickListener,
                backClickListener: View.OnClickListener?,
                orderAmount:Long
        ): FastPayTypeOfDiscountListDialog {
            // manager and clickInfo must be non-null here, while the title, the list, the item
            // listener and the back listener may be null.
            val dialog = FastPayTypeOfDiscountListDialog()
            dialog.payTypes = payTypes
            dialog.itemClickListener = itemClickListener
            dialog.dialogManager = manager
            dialog.fromTag = fromTag
            dialog.title = title
            dialog.infoClickListener = clickInfo
            dialog.backClickListener = backClickListener
            dialog.orderAmount = orderAmount
            return dialog
        }
    }
}
