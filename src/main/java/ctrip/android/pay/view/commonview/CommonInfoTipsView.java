/*
 * An icon centred above a title, for result and error screens. The title and icon come from XML
 * attributes or from setViewData; both only store them in fields, and onDraw copies the fields
 * into the two child views. The overload that takes a code maps four codes to drawables and
 * ignores any other code.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import ctrip.android.pay.fastpay.R;
import ctrip.business.util.DeviceInfoUtil;

/**
 * 通用信息提示页面控件
 */

public class CommonInfoTipsView extends LinearLayout {
    /**
     * Held here and pushed to titleView in onDraw, not at the moment it is set.
     */
    private String title;
    /**
     * Drawable resource id; 0 means no image.
     */
    private int imageRes;
    private Context context;
    private TextView titleView;
    private ImageView imageView;

    public CommonInfoTipsView(Context context) {
        this(context, null);
    }

    public CommonInfoTipsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonInfoTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        this.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Attributes are only stored here; the child views show them on the next draw.
        initChildViews();
        readAttributes(attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each draw resets the text and image from the fields when they are set, which overwrites
        // any change made directly to the child views.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        if (imageRes != 0) {
            setImage(imageRes);
        }
    }

    private void readAttributes(@Nullable AttributeSet attrs) {
        // With null attrs, obtainStyledAttributes yields defaults, so title becomes null and
        // imageRes 0.
        final TypedArray a = context.obtainStyledAttributes(attrs,
                ctrip.android.pay.R.styleable.CommonInfoTipsView
        );
        title = a.getString(0);
        // The image is read as a drawable resource id; 0 means none.
        imageRes = a.getResourceId(1, 0);
        a.recycle();
    }

    private void initChildViews() {
        imageView = new ImageView(context);
        LayoutParams imageLp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        addView(imageView, imageLp);

        titleView = new TextView(context);
        // The title has a fixed text style, is centred, and sits 25dp below the image.
        titleView.setTextAppearance(context, ctrip.android.pay.business.R.style.pay_18_222222);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams textLp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        textLp.topMargin = DeviceInfoUtil.getPixelFromDip(25);
        addView(titleView, textLp);

    }

    /**
     * 根据错误码设置对应的错误界面
     *
     * @param title title of tips
     * @param code  error or success code
     */
    public void setViewData(String title, String code) {
        // code must be non-null, since a switch on a String calls its hashCode.
        switch (code) {
            case "1":
                //支付失败
                setViewData(title, R.drawable.pay_error_failed_pay);
                break;
            case "3":
                //重复支付
                setViewData(title, R.drawable.pay_error_repeat_pay);
                break;
            case "2":
                //暂未开放
                setViewData(title, R.drawable.pay_error_none_type);
                break;
            case "0":
                //验证失败
                setViewData(title, R.drawable.pay_error_failed_five);
                break;
            // An unknown code keeps the current title and image and drops the title passed in.
            default:
                break;
        }
    }

    /**
     * set title and image
     */
    public void setViewData(String title, @DrawableRes int imageRes) {
        this.title = title;
        this.imageRes = imageRes;
        // invalidate schedules onDraw, which pushes the new values to the child views.
        invalidate();
    }

    private void setTitle(String text) {
        titleView.setText(text);
    }

    private void setImage(@DrawableRes int res) {
        imageView.setImageResource(res);
    }

}
