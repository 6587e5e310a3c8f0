/*
 * Stand-in for the host app's loading frame (ctrip.base.ui.loadinglayout.CtripLoadingLayout):
 * a FrameLayout over the page content that shows a progress bar while loading, or an error line
 * with a retry button that calls the refresh listener.
 */
package ctrip.base.ui.loadinglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ctrip.android.basebusiness.sotp.models.ResponseModel;

public class CtripLoadingLayout extends FrameLayout {

    private final ProgressBar progress;
    private final LinearLayout errorView;
    private final TextView errorText;
    private OnClickListener refreshClickListener;

    public CtripLoadingLayout(Context context) {
        this(context, null);
    }

    public CtripLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorView = new LinearLayout(context);
        errorView.setOrientation(LinearLayout.VERTICAL);
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(GONE);
        errorText = new TextView(context);
        errorView.addView(errorText);
        Button retry = new Button(context);
        retry.setText("Retry");
        retry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshClickListener != null) {
                    refreshClickListener.onClick(v);
                }
            }
        });
        errorView.addView(retry);
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setRefreashClickListener(OnClickListener listener) {
        refreshClickListener = listener;
    }

    public void showProcess() {
        progress.setVisibility(VISIBLE);
        progress.bringToFront();
    }

    public void removeProcess() {
        progress.setVisibility(GONE);
    }

    public boolean getLoadingViewVisible() {
        return progress.getVisibility() == VISIBLE;
    }

    public void showErrorInfo(ResponseModel model) {
        String info = model == null ? "" : model.getErrorInfo();
        errorText.setText(info == null || info.isEmpty() ? "Loading failed (" + (model == null ? 0 : model.getErrorCode()) + ")" : info);
        errorView.setVisibility(VISIBLE);
        errorView.bringToFront();
    }

    public void hideError() {
        errorView.setVisibility(GONE);
    }
}
