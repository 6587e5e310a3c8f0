/*
 * Stand-in for the host app's React Native page fragment (ctrip.android.reactnative.CRNBaseFragment).
 * There is no React Native runtime here: the fragment shows an empty view and reports to its
 * OnLoadRNErrorListener that the page (argument "CRNURLKey") could not be loaded.
 */
package ctrip.android.reactnative;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class CRNBaseFragment extends Fragment {

    public static final int ERROR_NO_RUNTIME = -1;

    /** Told when the page can't be loaded. */
    public interface OnLoadRNErrorListener {
        void onErrorBrokeCallback(int errCode, String message);
    }

    /** Told when the page is shown. */
    public interface OnReactViewDisplayListener {
        void reactViewDisplayed();
    }

    private OnLoadRNErrorListener loadRNErrorListener;
    private OnReactViewDisplayListener reactViewDisplayListener;

    public void setLoadRNErrorListener(OnLoadRNErrorListener listener) {
        loadRNErrorListener = listener;
    }

    public void setReactViewDisplayListener(OnReactViewDisplayListener listener) {
        reactViewDisplayListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final String url = getArguments() == null ? null : getArguments().getString("CRNURLKey");
        view.post(new Runnable() {
            @Override
            public void run() {
                if (loadRNErrorListener != null) {
                    loadRNErrorListener.onErrorBrokeCallback(ERROR_NO_RUNTIME, "no React Native runtime to load " + url);
                }
            }
        });
    }
}
