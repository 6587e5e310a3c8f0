/*
 * Builds a fragment whose only view is an empty FrameLayout filled with a single color resource,
 * serving as a plain backdrop.
 */
package ctrip.android.pay.view.sdk.fastpay;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 显示快速支付的背景
 */
public class MiniPayShadowFragment extends Fragment {

    /**
     * Returns the layout without adding it to container, since the fragment manager attaches the
     * returned view itself.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout shadow = new FrameLayout(getActivity());
        shadow.setBackgroundColor(getResources().getColor(2131558569));
        return shadow;
    }

    @Override
    public void onResume() {
        // Fragment requires this super call; skipping it throws SuperNotCalledException.
        super.onResume();
    }
}
