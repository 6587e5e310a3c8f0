/*
 * Wraps one card-form row in a vertical layout with a PayErrorView above it. The row comes either
 * from a layout resource named in the XML attributes or from a View passed to the code
 * constructor. Both paths run setupLayout, which sets size and padding, adds the error view and
 * then adds the row, so the error view sits above the row.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import ctrip.android.pay.R;
import ctrip.business.util.DeviceInfoUtil;

public class CardItemWithErrorView extends LinearLayout {
    private PayErrorView payErrorView = null;

    public CardItemWithErrorView(Context context) {
        this(context, (AttributeSet) null);
    }

    public CardItemWithErrorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardItemWithErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attrs, or when the attribute holds no layout id, setupLayout never runs: the
        // view stays empty and has no error view.
        TypedArray a = null;

        if (null != attrs) {
            a = context.obtainStyledAttributes(attrs, R.styleable.CardItemWithErrorView);
            final int id = a.getResourceId(0, 0);

            if (0 != id) {
                try {
                    // Inflated without a parent so that addContentView can add it with its own
                    // params. If inflation throws, neither the row nor the error view is added.
                    final View view = inflate(context, id, null);
                    setupLayout(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                a.recycle();
            }
        }
    }


    public CardItemWithErrorView(Context context, View child) {
        super(context);
        setupLayout(child);
    }

    /**
     * 初始化布局
     */
    private void setupLayout(View child) {
        setOrientation(LinearLayout.VERTICAL);
        // Minimum height is 64dp, with 15dp padding on the left and right.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setMinimumHeight(getResources().getDimensionPixelOffset(ctrip.android.pay.fastpay.R.dimen.DP_64));
        int pixelFromDip = getResources().getDimensionPixelOffset(ctrip.android.pay.fastpay.R.dimen.DP_15);
        setPadding(pixelFromDip, 0, pixelFromDip, 0);
        addErrorView();
        addContentView(child);
    }

    private void addContentView(View child) {
        if (child != null) {
            // RelativeLayout and LinearLayout rows are aligned to the bottom of their 54dp slot;
            // other view types keep their own gravity.
            if (child instanceof RelativeLayout) {
                ((RelativeLayout) child).setGravity(Gravity.BOTTOM);
            } else if (child instanceof LinearLayout) {
                ((LinearLayout) child).setGravity(Gravity.BOTTOM);
            }
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, DeviceInfoUtil.getPixelFromDip(54));
            // A VerifyCodeView keeps its own padding; any other row gets 12dp of bottom padding.
            if (!(child instanceof VerifyCodeView)) {
                child.setPadding(0, 0, 0, DeviceInfoUtil.getPixelFromDip(12));
            }
            addView(child, lp);
        }
    }

    private void addErrorView() {
        payErrorView = new PayErrorView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(payErrorView, lp);
    }

    /**
     * Returns null when the attribute path added no row.
     */
    public PayErrorView getPayErrorView() {
        return payErrorView;
    }

}
