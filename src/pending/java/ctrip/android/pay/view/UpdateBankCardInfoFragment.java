/*
 * Shows an UpdateBankCardLayout for updating bank card details, built from an
 * UpdateBankCardInfosModel plus an optional info type and title. newInstance stores these inputs
 * both in fields and in the argument bundle. onCreate reads the bundle only when the fields are
 * empty, and onCreateView then builds a PayCallback helper and the layout. The helper supplies
 * custom dialog views by tag through getCustomerView and is released on detach. The close button
 * navigates back through PayNavigator.
 */
package ctrip.android.pay.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ctrip.android.pay.R;

import ctrip.android.pay.helper.PayCallback;
import ctrip.android.pay.view.fragment.BackKeyConsumer;
import ctrip.android.pay.view.sdk.quickpay.UpdateBankCardLayout;
import ctrip.android.pay.view.viewmodel.UpdateBankCardInfosModel;
import ctrip.base.component.CtripServiceFragment;
import ctrip.base.component.dialog.CtripCustomerFragmentCallBack;
import ctrip.base.component.dialog.CtripDialogHandleEvent;

public class UpdateBankCardInfoFragment extends CtripServiceFragment
    implements BackKeyConsumer, CtripCustomerFragmentCallBack {

    public static final String TAG = "UpdateBankCardInfoFragment";

    private UpdateBankCardInfosModel infosModel = null;
    private UpdateBankCardLayout cardLayout = null;

    /**
     * 0 means no specific type. Together with a non-empty title, a non-zero type selects the
     * layout constructor that takes type and title.
     */
    private int cardInfoType = 0;
    private CharSequence title = null;

    private UpdateBankCardLayout.UpdateBankCardInfosDoneListener doneListener = null;

    private CtripDialogHandleEvent backKeyCallback = null;

    private PayCallback dialogHelper = null;

    public static UpdateBankCardInfoFragment newInstance(int cardInfoType, CharSequence title, UpdateBankCardInfosModel infos) {
        UpdateBankCardInfoFragment fragment = new UpdateBankCardInfoFragment();

        // A zero type or an empty title is not stored, so the defaults 0 and null remain and
        // onCreateView builds the default layout.
        if (cardInfoType != 0) {
            fragment.cardInfoType = cardInfoType;
        }

        if (!TextUtils.isEmpty(title)) {
            fragment.title = title;
        }

        fragment.infosModel = infos;

        // Also kept in the arguments, so onCreate restores them if the system recreates the page.
        Bundle arguments = new Bundle();
        arguments.putInt("cardInfoType", fragment.cardInfoType);
        arguments.putCharSequence("title", fragment.title);
        arguments.putSerializable("infosModel", infos);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields set by newInstance are still present on the same instance, so the bundle is read
        // only when infosModel is null.
        if (infosModel == null && getArguments() != null) {
            cardInfoType = getArguments().getInt("cardInfoType");
            title = getArguments().getCharSequence("title");
            infosModel = (UpdateBankCardInfosModel) getArguments().getSerializable("infosModel");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // infosModel comes from newInstance, or from the arguments on a recreated page.
        dialogHelper = new PayCallback(this, infosModel.bindCardInformationModel);

        // Both a non-zero type and a non-empty title are needed; if either is missing, the default
        // layout is built.
        if (cardInfoType != 0 && !TextUtils.isEmpty(title)) {
            cardLayout = new UpdateBankCardLayout(this, cardInfoType, title, infosModel, closeClickListener, dialogHelper);
        } else {
            cardLayout = new UpdateBankCardLayout(this, infosModel, closeClickListener, dialogHelper);
        }

        getActivity().getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.main_bg_pay));

        // The field may still be null here if no listener was set beforehand.
        cardLayout.setUpdateBankCardInfosDoneListener(doneListener);

        return cardLayout;
    }

    /**
     * Sets update bank card infos done listener.
     *
     * @param doneListener the done listener
     */
    public void setUpdateBankCardInfosDoneListener(UpdateBankCardLayout.UpdateBankCardInfosDoneListener doneListener) {
        // Only stores the listener; it reaches the layout in onCreateView, so it must be set
        // before the view is created.
        this.doneListener = doneListener;
    }

    /**
     * Sets consume key back event call back.
     *
     * @param backKeyCallback the back key callback
     */
    public void setConsumeKeyBackEventCallBack(CtripDialogHandleEvent backKeyCallback) {
        this.backKeyCallback = backKeyCallback;
    }

    @Override
    public boolean consumeKeyBackEvent() {

        if (backKeyCallback != null) {
            backKeyCallback.callBack();
        }
        // Always returns false after notifying the callback, so the back event is never reported
        // as consumed.
        return false;
    }

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeFragment();
        }
    };

    private void closeFragment() {
        PayNavigator.goBack(getActivity());
    }

    @Override
    public View getCustomerView(String tag) {
        // Unknown tags, or a call before onCreateView has built the helper, give null.
        if ("DIALOT_ID_CARD_LIST".equals(tag)) {
            // 身份证类型选择列表

            return dialogHelper != null ? dialogHelper.getIdCardTypeListView() : null;
        } else if ("update_phone_number".equals(tag)) {
            // 信息更新页：手机号

            return dialogHelper != null ? dialogHelper.getUpdatePhoneView() : null;
        }

        return null;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (dialogHelper != null) {
            // Releases the helper made in onCreateView; the null check covers a detach that
            // happens before any view was created.
            dialogHelper.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (cardLayout != null) {
            cardLayout.onDestroy();
        }
    }
}
