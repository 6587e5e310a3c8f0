/*
 * Builds a notice dialog view with a title, a main notice, an optional secondary notice, a top
 * notice line, and submit and cancel controls. A caller creates it, then sets texts and listeners
 * through the setters. Each setter does nothing when its child view was not found in the layout.
 */
package ctrip.android.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.pay.fastpay.R;
import ctrip.business.util.DeviceInfoUtil;

public class PayNoticeDialog extends RelativeLayout {

    private TextView titleText;
    private TextView noticeText;
    private TextView subNoticeText;
    private TextView submitButton;
    private ImageButton cancelButton;
    private TextView titleNoticeText;

    public PayNoticeDialog(Context context) {
        super(context);
        setupChildViews(context);
    }

    public PayNoticeDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupChildViews(context);
    }

    private void setupChildViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_notice_dialog, null);
        titleText = view.findViewById(R.id.title);
        noticeText = view.findViewById(R.id.notice);
        subNoticeText = view.findViewById(R.id.sub_notice);
        submitButton = view.findViewById(R.id.confirm_submit);
        cancelButton = view.findViewById(R.id.imgCancel);
        titleNoticeText = view.findViewById(R.id.tv_pay_title_notice);
        // Uses a fixed 250dp height rather than wrapping content, with full width, centred, and
        // 15dp side margins, for use inside a FrameLayout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfoUtil.getPixelFromDip(250), Gravity.CENTER);
        layoutParams.leftMargin = DeviceInfoUtil.getPixelFromDip(15);
        layoutParams.rightMargin = DeviceInfoUtil.getPixelFromDip(15);
        setLayoutParams(layoutParams);
        addView(view);
    }

    /**
     * Unlike the title setter, this also makes the line visible, so callers invoke it only when
     * the top notice should show.
     */
    public void setTitleNotice(CharSequence notice) {
        if (titleNoticeText != null) {
            titleNoticeText.setVisibility(VISIBLE);
            titleNoticeText.setText(notice);
        }
    }

    public void setDialogTitle(CharSequence title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public void setNoticeContent(CharSequence content) {
        if (noticeText != null) {
            noticeText.setText(content);
        }
    }

    /**
     * The margins are pixel values written into the notice view's existing params. Those params
     * must be LinearLayout params, or the cast throws ClassCastException.
     */
    public void setNoticeContent(CharSequence content, int topMargin, int bottomMargin) {
        if (noticeText != null) {
            setNoticeContent(content);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) noticeText.getLayoutParams();
            layoutParams.topMargin = topMargin;
            layoutParams.bottomMargin = bottomMargin;
        }
    }

    /**
     * Also makes the secondary notice visible.
     */
    public void setSubNoticeContent(CharSequence content) {
        if (subNoticeText != null) {
            subNoticeText.setVisibility(VISIBLE);
            subNoticeText.setText(content);
        }
    }

    public void setSubmitBtnText(CharSequence content) {
        if (submitButton != null) {
            submitButton.setText(content);
        }
    }

    public void setOnCancelClickListener(OnClickListener listener) {
        if (cancelButton != null) {
            cancelButton.setOnClickListener(listener);
        }
    }

    public void setOnSubmitClickListener(OnClickListener listener) {
        if (submitButton != null) {
            submitButton.setOnClickListener(listener);
        }
    }
}
