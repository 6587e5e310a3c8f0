/*
 * Drives the ID type row of the card form and keeps the linked ID number field in step with the
 * chosen type. setDatas stores the type list string and must run before initView, which builds the
 * bar and picks a starting type from that list and the authenticated user info. A tap opens a
 * half-screen selection fragment, and picks come back through its item callback into
 * dissmissIDCardList or the second-route callback. mIDCardChildModel holds the current choice, and
 * setSelectIDCard pushes it to the label and to the number field's keyboard and length.
 */
package ctrip.android.pay.business.bankcard.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentManager
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.callback.IPayIDTypeOnItemClickCallback
import ctrip.android.pay.business.bankcard.fragment.PayCertificationSelectFragemnt
import ctrip.android.pay.business.bankcard.ivew.IPayIDTypeView
import ctrip.android.pay.business.bankcard.viewmodel.PayCreditCardModel
import ctrip.android.pay.business.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.business.component.IdCardNumberTextWatcher
import ctrip.android.pay.business.fragment.PayHalfFragmentUtil
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel
import ctrip.android.pay.business.utils.IDCardUtil
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.CheckDoubleClick
import ctrip.business.ViewModel
import ctrip.foundation.imm.CtripInputMethodManager

/**
 * 证件类型
 */
class IDTypeViewHolder : CardBaseViewHolder, IPayIDTypeView {

    /**
     * The fragment is kept so that later calls can update its selection and remove it.
     */
    private var mPayCertificationSelectFragemnt: PayCertificationSelectFragemnt? = null

    // 证书类别
    private var mIDCardChildModel: IDCardChildModel? = null
    /**
     * A "|" in this string means two or more types, which turns the arrow and tapping on. Starting
     * as "" keeps the arrow hidden until setDatas supplies a list.
     */
    private var mIdCardTypeList: String? = ""
    /**
     * The models offered in the list, set by initIdCardData. With fewer than two, a tap opens
     * nothing.
     */
    private var mIdCardChildModels: List<IDCardChildModel>? = null
    /**
     * Only removal uses this manager; showing the list goes through the activity's
     * supportFragmentManager.
     */
    private var mFragmentManager: FragmentManager? = null
    private var mSecondRouteCallback: IPayIDTypeOnItemClickCallback? = null

    /**
     * Passed to setCtripKeyboard when type 1 is selected.
     */
    val rootView: View
    /**
     * The number field whose keyboard, length limit and watcher follow the selected type.
     */
    val idNoViewHolder: IDNoViewHolder?
    private val payCreditCardModel: PayCreditCardModel?

    constructor(context: Context?, logTraceViewModel: LogTraceViewModel?, payCreditCardModel: PayCreditCardModel?, idNoViewHolder: IDNoViewHolder?, rootView: View) : super(context, logTraceViewModel) {
        this.rootView = rootView
        this.payCreditCardModel = payCreditCardModel
        this.idNoViewHolder = idNoViewHolder
    }

    fun getIDCardChildModel(): IDCardChildModel? {
        return mIDCardChildModel
    }

    fun setSecondRouteCallback(secondRouteCallback: IPayIDTypeOnItemClickCallback?) {
        mSecondRouteCallback = secondRouteCallback
    }

    override fun initView(): View? {
        mPayEditableInfoBar = PayEditableInfoBar(context)

        mPayEditableInfoBar?.setTextViewVisible(true)
        mPayEditableInfoBar?.setValueGravity(Gravity.LEFT or Gravity.CENTER_VERTICAL)
        mPayEditableInfoBar?.setTextViewStyle(R.style.pay_15_333333)
        // The chosen type is shown in the text view, not typed, so the edit text stays disabled.
        mPayEditableInfoBar?.getmEditText()?.isEnabled = false
        // CheckDoubleClick drops fast repeated taps so the list is not opened twice.
        mPayEditableInfoBar?.setOnClickListener { v ->
            if (!CheckDoubleClick.isFastDoubleClick()) {
                logAction("c_pay_show_fill_in_bankcard_idtype")
                goToIdCardSelectFragment()
            }
        }
        payEditableInfoBar = mPayEditableInfoBar

        // This must run after the bar exists, because setSelectIDCard returns early while the bar
        // is null.
        setIdTypeData()
        mPayEditableInfoBar!!.setEditTextClickListener {
            logAction("c_pay_show_fill_in_bankcard_idcard_number")
        }
        return mPayEditableInfoBar
    }


    //设置证件类型数据
    private fun setIdTypeData() {
        // The first type from the list is the fallback choice. For example, idType 0 keeps it. A
        // nonzero idType is looked up instead, and if that lookup gives null, setSelectIDCard
        // falls back to this first type. Without authentication info, the choice is stored but not
        // displayed.
        mIDCardChildModel = IDCardUtil.getFirstIDCardType(mIdCardTypeList)
        val authenticationUserInfoModel = payCreditCardModel?.authenticationUserInfoModel
        if (authenticationUserInfoModel != null) {
            val idCardType = authenticationUserInfoModel.idType
            // 证件类型为0时使用默认类型
            if (idCardType != 0) {
                val tempCacheIDCardModel = IDCardUtil.findAssignIDCardType(idCardType)
                setSelectIDCard(tempCacheIDCardModel)
            } else {
                setSelectIDCard(mIDCardChildModel)
            }
        }
        handleIsHasArrow()
    }

    private fun goToIdCardSelectFragment() {
        // For example, a null list or a single model means there is nothing to choose, so no list
        // opens.
        if (mIdCardChildModels == null || mIdCardChildModels!!.size < 2) {
            return
        }
        // Without a second-route callback, a pick closes the list. With one, a different type goes
        // to that callback and the list stays open, while the same type closes the list.
        mPayCertificationSelectFragemnt = PayCertificationSelectFragemnt.newInstance(mIdCardChildModels, getIDCardChildModel(), object : IPayIDTypeOnItemClickCallback {
            override fun onItemClick(selectModel: IDCardChildModel?, position: Int?) {
                mPayCertificationSelectFragemnt?.setSelectCard(selectModel)
                if (mSecondRouteCallback == null) {
                    dissmissIDCardList(selectModel)
                } else {
                    if (mIDCardChildModel?.iDCardType != selectModel?.iDCardType) {
                        mSecondRouteCallback?.onItemClick(selectModel, position)
                    } else {
                        dissmissIDCardList(selectModel)
                    }
                }
            }

        })
        // The context must be a CtripBaseActivity. The keyboard is hidden before the half-screen
        // list opens.
        CtripInputMethodManager.hideSoftInput(context as CtripBaseActivity)
        PayHalfFragmentUtil.go2HalfFragment((context as CtripBaseActivity).supportFragmentManager, mPayCertificationSelectFragemnt!!, null)
    }

    override fun setDatas(vararg args: Any) {
        // Needs at least one argument. A non-String first argument stores null, which hides the
        // arrow.
        mIdCardTypeList = args[0] as? String
    }

    /**
     * A null input keeps the current choice, and a non-null input replaces it. When the bar is not
     * yet built, the choice is only recorded.
     */
    fun setSelectIDCard(selectIDCardInput: IDCardChildModel?) {
        var selectIDCard = selectIDCardInput
        if (selectIDCard == null) {
            selectIDCard = mIDCardChildModel
        } else {
            mIDCardChildModel = selectIDCard
        }

        if (mPayEditableInfoBar == null) {
            return
        }

        mPayEditableInfoBar?.setTextViewValue(selectIDCard!!.idCardName)

        if (idNoViewHolder == null) {
            return
        }

        val payEditableInfoBar = idNoViewHolder.view as? PayEditableInfoBar
        val idCardNumberTextWatcher = IdCardNumberTextWatcher(payEditableInfoBar)
        payEditableInfoBar?.getmEditText()?.removeTextChangedListener(idCardNumberTextWatcher)

        // Type 1 gets the custom keyboard bound to rootView, a limit of 20 and the number watcher.
        // Any other type gets the system keyboard, a limit of 40 and the soft input shown at once.
        var editMaxLength = 0
        // 类型1为身份证，使用自定义键盘
        if (1 == selectIDCard!!.iDCardType) {
            payEditableInfoBar?.setCtripKeyboard(true, rootView)
            editMaxLength = 20

            payEditableInfoBar?.getmEditText()?.addTextChangedListener(idCardNumberTextWatcher)
        } else {
            payEditableInfoBar?.setCtripKeyboard(false)
            editMaxLength = 40
            CtripInputMethodManager.showSoftInput(payEditableInfoBar?.getmEditText())
        }

        payEditableInfoBar?.setMaxLength(editMaxLength)
        // The limit is also stored on the number holder so it can use the same value.
        idNoViewHolder.mEditMaxLength = editMaxLength
    }

    private fun handleIsHasArrow() {
        // For example, "1|2" shows the arrow and enables the bar, while "1" or an empty list does
        // neither.
        if (TextUtils.isEmpty(mIdCardTypeList) || mIdCardTypeList?.contains("|") != true) {
            // 只有一种类型就不显示箭头
            setArrow(false)
        } else {
            // 有两种及以上类型 显示箭头
            setArrow(true)
        }
    }

    private fun setArrow(isHasArrow: Boolean) {
        mPayEditableInfoBar?.setHasArrowWithCenterVertical(isHasArrow)
        // Disabling the bar also stops its click listener from opening the list.
        mPayEditableInfoBar?.isEnabled = isHasArrow
    }

    /**
     * Sets a selector background and title and no hint, since the value is chosen rather than
     * typed.
     */
    override fun getDefaultPayEditableInfoModel(): PayEditableInfoModel? {
        return PayEditableInfoModel().also {
            it.backgroundResId = R.drawable.pay_payment_method_item_selector
            it.titleStringResId = R.string.pay_card_list_title
        }
    }


    /**
     * Must be called before the first tap, or goToIdCardSelectFragment finds no models and
     * returns.
     */
    fun initIdCardData(idCardChildModels: ArrayList<IDCardChildModel>?, fragmentManager: FragmentManager?) {
        mIdCardChildModels = idCardChildModels
        mFragmentManager = fragmentManager
    }

    /**
     * Pushes the current choice back into the open list so its highlight matches.
     */
    override fun setSelectIDCard() {
        mPayCertificationSelectFragemnt?.setSelectCard(mIDCardChildModel)
    }

    private fun removeSelectIDCardFragment() {
        if (mPayCertificationSelectFragemnt == null || mFragmentManager == null) {
            return
        }
        PayHalfFragmentUtil.removeFragment(mFragmentManager, mPayCertificationSelectFragemnt!!)
    }

    /**
     * Removes the list and replaces the choice only when its type differs. It then refreshes both
     * fields and clears the ID number, even when the same type was picked again.
     */
    override fun dissmissIDCardList(iDCard: IDCardChildModel?) {
        removeSelectIDCardFragment()
        //覆盖之前的证件类型
        if (mIDCardChildModel?.iDCardType != iDCard?.iDCardType) {
            mIDCardChildModel = iDCard
        }
        setSelectIDCard(mIDCardChildModel)
        clearIdNO()

    }

    override fun clearIdNO() {
        idNoViewHolder?.clearIDNoContent()
    }

    /**
     * Hands the card model straight to the base class's updateCardView.
     */
    override fun updateBankCardView(payCardModel: ViewModel?) {
        updateCardView(payCardModel)

    }
}
