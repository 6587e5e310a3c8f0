/*
 * Shows a list of ID types to choose from and reports the chosen card type back. An
 * IdTypePresenter builds the list and calls back into onIDCardChange, which animates this page
 * away and forwards the value to the listener given at creation. The type name is also stored in
 * the fragment arguments, so initPresenter can read it back when the field is empty.
 */
package ctrip.android.pay.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import ctrip.android.pay.R;

import ctrip.android.pay.business.listener.IDCardChangeListener;
import ctrip.android.pay.presenter.IdTypePresenter;
import ctrip.android.pay.view.anim.LayoutSlideProvider;
import ctrip.android.personinfo.idcard.IDCardChildModel;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.foundation.imm.CtripInputMethodManager;

public class ListSelectFragment extends FrontAnimationFragment implements IDCardChangeListener{

    private IDCardChangeListener changeListener;
    private IdTypePresenter presenter;
    private String idTypeName;
    private CtripDialogHandleEvent backKeyCallback = null;
    private static final String KEY_ID_TYPE_NAME = "idTypeName";

    public static ListSelectFragment newInstance(IDCardChangeListener changeListener, String idTypeName){
        ListSelectFragment fragment = new ListSelectFragment();
        fragment.changeListener = changeListener;
        fragment.idTypeName = idTypeName;
        Bundle args = new Bundle();
        args.putString(KEY_ID_TYPE_NAME, idTypeName);
        // Arguments are kept by the fragment framework across recreation, unlike the field;
        // initPresenter falls back to them when idTypeName is null.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initPresenter() {
        if (idTypeName == null && getArguments() != null) {
            idTypeName = getArguments().getString(KEY_ID_TYPE_NAME);
        }
        presenter = new IdTypePresenter(getContext(), "", idTypeName, this);
    }

    @Override
    public void initView() {
        mPayView.setTopTitle(getString(R.string.pay_idtype_title));
        presenter.setPayView(mPayView);
    }

    @Override
    public View initContentView() {
        // Hides the soft keyboard before the list view is built.
        CtripInputMethodManager.hideSoftInput(this);
        View view = presenter.createContentView();
        // The presenter's view must be a ViewGroup because slideOnLayout takes one; any other type
        // fails this cast.
        ViewGroup slide = (ViewGroup) view;
        LayoutSlideProvider.slideOnLayout(slide);
        return view;
    }

    @Override
    public void onIDCardChange(IDCardChildModel value) {
        // Starts going back before notifying the listener, so the change is reported while the
        // page is already leaving.
        doAnimationBack(false);
        if (changeListener != null) {
            changeListener.onIDCardChange(value);
        }
    }

    public void setBackKeyCallback(CtripDialogHandleEvent callback) {
        backKeyCallback = callback;
    }

    @Override
    public void onClick(View view) {
        // A title icon click runs the optional back callback first, then the base back navigation.
        if (backKeyCallback != null) backKeyCallback.callBack();
        super.onClick(view);
    }
}
