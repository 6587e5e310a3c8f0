/*
 * Stand-in for the host app's hybrid page activity (ctrip.android.view.h5.view.H5Container):
 * puts an H5Fragment, made from the start extras, into its content view.
 */
package ctrip.android.view.h5.view;

import android.os.Bundle;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;

public class H5Container extends CtripBaseActivity {

    protected H5Fragment h5Fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            initFragment(getIntent().getExtras());
        }
    }

    protected void initFragment(Bundle bundle) {
        h5Fragment = new H5Fragment(bundle);
        CtripFragmentExchangeController.initFragment(getSupportFragmentManager(), h5Fragment, H5Fragment.TAG);
    }
}
