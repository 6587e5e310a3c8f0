/*
 * Base for half-screen sheets with input fields that keep a minimum gap above the sheet while the
 * keyboard resizes the window. onCreate sets resize mode and may whiten the decor view. It creates
 * a SoftHideKeyBoardUtil only if none is initialized, and exposes its reset through
 * resetParentViewCallBack. onViewCreated sizes the root view, and updateParentTopMargin keeps at
 * least DP_44 above the parent. Hiding the sheet zeroes that margin, and destruction drops the
 * keyboard listener.
 */
package ctrip.android.pay.business.bankcard.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.utils.SoftHideKeyBoardUtil
import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.android.pay.foundation.util.setTopMargin
import ctrip.base.component.dialog.CtripDialogHandleEvent

/**
 * 用于处理含有输入框页面的底部弹出页面
 */
abstract class PayBaseInputHalfFragment : PayBaseHalfScreenFragment() {

    private var mSoftHideKeyBoardUtil: SoftHideKeyBoardUtil? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val decorView: View? = activity?.window?.decorView
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        if (mWindowIsNeedWhiteColor && decorView != null) decorView.setBackgroundColor(PayResourcesUtil.getColor(R.color.white))

        // 弹出页面的父布局需要经过特殊处理，修改顶部间距
        if (!SoftHideKeyBoardUtil.isInit()) {
            // Casts the host activity, so a host that is not a CtripBaseActivity throws here.
            mSoftHideKeyBoardUtil = SoftHideKeyBoardUtil(activity as CtripBaseActivity)
            mSoftHideKeyBoardUtil?.isCloseState = false
            resetParentViewCallBack = object : CtripDialogHandleEvent {
                override fun callBack() {
                    mSoftHideKeyBoardUtil?.resetParentView()
                }
            }
        }
        // Read from the shared util even when this fragment did not create it.
        windowHeight = SoftHideKeyBoardUtil.windowHeight
        // 设置输入框焦点
        setInputView(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 重新计算rootView的高度，保证顶部至少留出 DP_44
        var contentHeight = getContentHeight()
        // Example: with a 1800 px window, 1790 px of content and DP_44 at 132 px, only 10 px is
        // left, so the height becomes 1668. A window height of 0 skips the cap.
        if (SoftHideKeyBoardUtil.windowHeight - getContentHeight() < PayResourcesUtil.getDimensionPixelOffset(R.dimen.DP_44) && SoftHideKeyBoardUtil.windowHeight > 0) {
            contentHeight = SoftHideKeyBoardUtil.windowHeight - PayResourcesUtil.getDimensionPixelOffset(R.dimen.DP_44)
        }
        mRootView?.apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                if (this@PayBaseInputHalfFragment.getContentHeight() == 0) FrameLayout.LayoutParams.WRAP_CONTENT else contentHeight
            ).apply {
                this.topMargin = contentTopMargin
                this.gravity = Gravity.BOTTOM
            }
        }
        updateParentTopMargin()
    }

    /**
     * 隐藏时将父视图的顶部边距置为0，显示时重新计算父视图的顶部边距
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            updateParentTopMargin()
        } else {
            mParentView?.setTopMargin(0)
        }
    }

    /**
     * 更新父视图的顶部边距，最小为 DP_44
     */
    fun updateParentTopMargin() {
        // Deferred to the UI queue. Example: a 1000 px window with 400 px of content gives a 600
        // px margin. With 950 px of content it gives 50 px, which is raised to DP_44 whenever
        // DP_44 is larger.
        mRootView?.post {
            val currentTopMargin: Int = SoftHideKeyBoardUtil.windowHeight - getContentHeight()
            val realTopMargin: Int = if (currentTopMargin < PayResourcesUtil.getDimensionPixelOffset(R.dimen.DP_44)) {
                PayResourcesUtil.getDimensionPixelOffset(R.dimen.DP_44)
            } else {
                currentTopMargin
            }
            mParentView?.setTopMargin(realTopMargin)
        }
    }

    /**
     * fragment 销毁时移除软键盘的布局监听
     */
    override fun onDestroy() {
        super.onDestroy()
        resetParentViewIfNeed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        resetParentViewIfNeed()
    }

    /**
     * Called from both onDestroyView and onDestroy. Nulling the util makes the second call a
     * no-op.
     */
    private fun resetParentViewIfNeed() {
        mSoftHideKeyBoardUtil?.removeGlobalLayoutListener()
        mSoftHideKeyBoardUtil = null
    }

}
