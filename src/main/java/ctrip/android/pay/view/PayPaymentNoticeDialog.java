/*
 * Builds a payment notice view with content text and a cancel icon that removes the hosting
 * fragment. The fragment manager and dialog tag are set only by the three-argument constructor.
 * With the attribute-set constructors they stay null, and a cancel tap passes those nulls to
 * removeFragment.
 */
package ctrip.android.pay.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.business.image.SvgTouchHelper;
import ctrip.android.pay.fastpay.R;
import ctrip.business.util.DeviceInfoUtil;

public class PayPaymentNoticeDialog extends LinearLayout {

    /**
     * Used only by the cancel click, to find and remove the fragment by tag.
     */
    public FragmentManager mFragmentManager;
    public String mDialogTag;
    public SVGImageView svgPaymentNoticeCancel;
    public TextView tvPaymentNoticeContent;

    public PayPaymentNoticeDialog(Context context, FragmentManager fragmentManager, String dialogTag) {
        super(context);
        this.mFragmentManager = fragmentManager;
        this.mDialogTag = dialogTag;
        initView(context);
    }

    public PayPaymentNoticeDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public PayPaymentNoticeDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_payment_notice_dialog, null);
        svgPaymentNoticeCancel = view.findViewById(R.id.svgPaymentNoticeCancel);
        tvPaymentNoticeContent = view.findViewById(R.id.tvPaymentNoticeContent);
        // SvgTouchHelper receives the same cancel image twice, paired with two different colour
        // resources.
        SvgTouchHelper.bindTouchColorSwitch(context, svgPaymentNoticeCancel,
                R.color.pay_btn_arrow_blue,
                R.raw.pay_btn_refund_cancel_svg,
                ctrip.android.pay.foundation.R.color.pay_color_999999,
                R.raw.pay_btn_refund_cancel_svg);
        svgPaymentNoticeCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the fields at click time, so values assigned after construction are the
                // ones used.
                CtripFragmentExchangeController.removeFragment(
                        mFragmentManager, mDialogTag);
            }
        });

        // Full width, content height, centred, with 15dp margins; these apply when the view is
        // placed in a FrameLayout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        layoutParams.leftMargin = DeviceInfoUtil.getPixelFromDip(15);
        layoutParams.rightMargin = DeviceInfoUtil.getPixelFromDip(15);
        setLayoutParams(layoutParams);
        addView(view);
    }

    public void setTvPaymentNoticeContent(String content){
        // Null or empty content keeps whatever text the view already shows.
        if(!TextUtils.isEmpty(content)){
            tvPaymentNoticeContent.setText(content);
        }
    }
}
