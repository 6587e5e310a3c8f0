/*
 * Fixes the order in which a pay page builds itself: onCreateView calls the five hooks in sequence
 * and returns the inflated view. Each hook can rely on the earlier ones, so views exist before
 * presenters and listeners are set up, and data loads last.
 */
package ctrip.android.pay.view.qrcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ctrip.base.component.CtripServiceFragment;
import ctrip.base.ui.loadinglayout.CtripLoadingLayout;

/**
 * Base of the pay pages that build themselves in steps: the page inflates its view, finds its
 * views, sets up its presenters and listeners, then fills in its data.
 */
public abstract class CtripPayBaseFragment extends CtripServiceFragment {

    protected CtripLoadingLayout mCtripLoadingLayout;

    /**
     * An overload that takes the inflater, separate from Fragment's no-argument getView; the
     * container is not passed on to it.
     */
    protected abstract View getView(LayoutInflater inflater);

    protected abstract void initViews(View view);

    protected abstract void initPresenters();

    protected abstract void initListeners();

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getView(inflater);
        initViews(view);
        initPresenters();
        initListeners();
        initData();
        return view;
    }
}
