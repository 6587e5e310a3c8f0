/*
 * Shows a half-screen list of certificate types to pick from, with the current choice highlighted.
 * newInstance stores the list, the current selection and the click listener on the instance.
 * initContentView finds the RecyclerView, initView builds the adapter from those fields, and
 * onViewCreated hands the listener to that adapter. setSelectCard moves the highlight later, and
 * the keyboard is hidden as soon as the fragment is created.
 */
package ctrip.android.pay.view.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager

import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.view.adapter.PayCardSelectAdapter
import ctrip.foundation.imm.CtripInputMethodManager
import ctrip.foundation.util.DeviceUtil

/**
 * Description:证件类型选择
 */
class PayCertificationSelectFragemnt : PayBaseHalfScreenFragment() {
    private var recyclerView: RecyclerView? = null
    private var adapter: PayCardSelectAdapter? = null
    private var idCardChildModelList: List<IDCardChildModel>? = null
    private var selectModel: IDCardChildModel? = null
    private var onItemClickListener: PayCardSelectAdapter.OnCardSelectListener? = null

    override fun initContentView(): View {
        var view = LayoutInflater.from(context).inflate(R.layout.pay_certification_select_layout, null)
        recyclerView = view?.findViewById(R.id.pay_certificate_select_rcy)
        return view
    }

    override fun initParams() {
        super.initParams()
        // With no PAY_VERSION argument the version defaults to "A", the only value that wires the
        // back arrow in bindTitleListeners.
        mVersion = arguments?.getString("PAY_VERSION", "A")
        mIsHaveBottom = false
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initView() {
        mRootView?.titleView?.setTitle(getString(ctrip.android.pay.light.R.string.pay_card_list_title), R.color.color_333333)
        recyclerView?.setLayoutManager(LinearLayoutManager(context))
        // The adapter starts with whatever selection is stored at this point, including one set
        // through setSelectCard before the adapter existed.
        adapter = PayCardSelectAdapter(idCardChildModelList, context, selectModel)
        recyclerView?.adapter = adapter
    }

    override fun initPresenter() {

    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindTitleListeners()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CtripInputMethodManager.hideSoftInput(activity)// 隐藏键盘
        // Besides hiding any keyboard already shown, this keeps the window from opening it again;
        // the assertion throws if the fragment has no activity yet.
        activity!!.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    private fun bindTitleListeners() {
        mRootView?.titleView?.setCloseSvgVisibility(View.GONE)
        if (mVersion == "A") {
            mRootView?.titleView?.setBackSvgClickListener(View.OnClickListener { clickCloseIcon() })
        }
        // Safe call: if the adapter has not been built yet, the listener is not attached.
        adapter?.setOnCardSelectListener(onItemClickListener)
    }

    fun setSelectCard(selectModel: IDCardChildModel?) {
        // Only a change of iDCardType redraws the list: type 1 to type 1 does nothing, type 1 to
        // type 2 updates the adapter, and null to null also counts as no change.
        if (this.selectModel?.iDCardType != selectModel?.iDCardType) {
            this.selectModel = selectModel
            adapter?.setSelectModel(selectModel)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun getContentHeight(): Int {
        return DeviceUtil.getPixelFromDip(510f)
    }

    companion object {

        fun newInstance(list: List<IDCardChildModel>?, selectModel: IDCardChildModel?, onCardSelectListener: PayCardSelectAdapter.OnCardSelectListener?): PayCertificationSelectFragemnt {
            val fragment = PayCertificationSelectFragemnt()
            fragment.selectModel = selectModel
            fragment.idCardChildModelList = list
            fragment.onItemClickListener = onCardSelectListener
            return fragment
        }
    }
}
