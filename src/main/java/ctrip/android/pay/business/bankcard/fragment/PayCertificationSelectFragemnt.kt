/*
 * Shows a half-screen list of ID-document types in a RecyclerView and marks the current selection.
 * Callers must create it through newInstance, which stores the list, the initial selection and the
 * click listener in fields. initView then builds the adapter from those fields, and onViewCreated
 * hands the listener to that adapter. The keyboard is hidden when the fragment is created, and
 * setSelectCard later updates the highlighted item.
 */
package ctrip.android.pay.business.bankcard.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.adapter.IdCardSelectAdapter
import ctrip.android.pay.business.bankcard.listener.IdCardSelectListener
import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel
import ctrip.foundation.imm.CtripInputMethodManager
import ctrip.foundation.util.DeviceUtil

/**
 * @Description 证件类型选择页面
 */
class PayCertificationSelectFragemnt : PayBaseHalfScreenFragment() {
    private var recyclerView: RecyclerView? = null
    private var certificateAdapter: IdCardSelectAdapter? = null

    // 证件类型list
    private var mIdCardChildModelList: List<IDCardChildModel>? = null

    //     选中的证件类型
    private var mSelectModel: IDCardChildModel? = null
    /**
     * Only passed on to the adapter in bindListener and never called directly here.
     */
    private var mOnItemClickListener: IdCardSelectListener? = null
    override fun initContentView(): View {
        val contentView = LayoutInflater.from(context).inflate(R.layout.pay_certification_select_layout, null)
        recyclerView = contentView?.findViewById(R.id.pay_certificate_select_rcy)
        return contentView
    }

    override fun initData(savedInstanceState: Bundle?) {}
    override fun initPresenter() {}
    override fun initParams() {
        super.initParams()
        // This sheet has no bottom button; choosing an item is the only action.
        mIsHaveBottom = false
    }

    override fun initView() {
        // title
        mRootView?.run {
            titleView?.setTitle(getString(R.string.pay_card_list_title), R.color.color_333333)
        }
        // list
        recyclerView?.layoutManager = LinearLayoutManager(context)
        certificateAdapter =
            IdCardSelectAdapter(mIdCardChildModelList, context, mSelectModel)
        recyclerView?.adapter = certificateAdapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Depends on certificateAdapter already being built by initView. If it is still null, the
        // safe call leaves no listener set.
        bindListener()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides any open keyboard and keeps it hidden while this list is in front.
        CtripInputMethodManager.hideSoftInput(activity)
        activity?.window?.apply {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN) // 自动隐藏键盘
        }
    }

    private fun bindListener() {
        certificateAdapter?.setListener(mOnItemClickListener)
    }

    /**
     * 设置选中卡
     */
    fun setSelectCard(selectModel: IDCardChildModel?) {
        // Items are compared only by iDCardType, so choosing another model with the same type, or
        // null while nothing is selected, does not refresh the list.
        if (this.mSelectModel?.iDCardType != selectModel?.iDCardType) {
            this.mSelectModel = selectModel
            certificateAdapter?.setSelectedCard(selectModel)
            certificateAdapter?.notifyDataSetChanged()
        }
    }

    override fun getContentHeight(): Int {
        // Fixed height of 510dp, whatever the length of the list.
        return DeviceUtil.getPixelFromDip(510f)
    }

    companion object{
        /**
         * Sets the fields directly instead of using arguments, so the values exist only on this
         * instance.
         */
        fun newInstance(
            list: List<IDCardChildModel>?,
            model: IDCardChildModel?,
            listener: IdCardSelectListener?
        ):PayCertificationSelectFragemnt{
            val fragemnt = PayCertificationSelectFragemnt()
            fragemnt.mIdCardChildModelList = list
            fragemnt.mSelectModel = model
            fragemnt.mOnItemClickListener = listener
            return fragemnt
        }
    }
}
