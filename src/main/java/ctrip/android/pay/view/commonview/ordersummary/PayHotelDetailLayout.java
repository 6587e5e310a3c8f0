/*
 * Compound view that inflates a four-field hotel detail row (check-in, check-out, nights, room)
 * into itself and offers a setter for each field. After a layout pass it checks whether the room
 * text was cut short by an ellipsis on its last line. If it was, the check-out, night and room
 * views each get a 10 dip left margin.
 */
package ctrip.android.pay.view.commonview.ordersummary;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.pay.fastpay.R;
import ctrip.business.util.DeviceInfoUtil;

public class PayHotelDetailLayout extends LinearLayout {

    /**
     * Left margin in dip, which DeviceInfoUtil converts to pixels when it is applied.
     */
    public final static int MARGIN = 10;

    private TextView checkInView;

    private TextView checkOutView;

    private TextView nightView;

    private TextView roomView;

    /**
     * Kept in a field so the listener can unregister itself after its one useful run.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public PayHotelDetailLayout(Context context) {
        this(context, null);
    }

    public PayHotelDetailLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayHotelDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.pay_layout_hotel_detail, this);
        checkInView = findViewById(R.id.tv_checkin);
        checkOutView = findViewById(R.id.tv_checkout);
        nightView = findViewById(R.id.tv_night);
        roomView = findViewById(R.id.tv_room);
        // Once laid out, if the room text is ellipsized on its last line, add left margins to the detail views
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Layout layout = roomView.getLayout();
                // getLayout is null until the TextView has been laid out, and in that case the
                // listener stays registered and runs again on the next global layout.
                if (layout != null) {
                    int lines = layout.getLineCount();
                    if (lines > 0) {
                        // This counts the characters hidden by the ellipsis on the last line, and
                        // zero means the room text fit.
                        int ellipsisCount = layout.getEllipsisCount(lines - 1);
                        if (ellipsisCount > 0) {
                            applyMarginToAllViews();
                        }
                    }
                    // Removal happens after the first pass that has a layout, whether or not
                    // margins were applied, so the check runs once.
                    getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                    layoutListener = null;
                }
            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * 设置入住日期
     */
    public void setCheckIn(CharSequence checkin) {
        checkInView.setText(checkin);
    }

    /**
     * 设置离店日期
     */
    public void setCheckout(CharSequence checkout) {
        checkOutView.setText(checkout);
    }

    /**
     * 设置入住晚数
     */
    public void setNight(CharSequence night) {
        nightView.setText(night);
    }

    /**
     * 设置房间信息
     */
    public void setRoom(CharSequence room) {
        roomView.setText(room);
    }

    /**
     * The check-in view is not passed here and keeps its own margin.
     */
    private void applyMarginToAllViews() {
        applyLeftMargin(checkOutView);
        applyLeftMargin(nightView);
        applyLeftMargin(roomView);
    }

    private void applyLeftMargin(View view) {
        // The cast requires each view's parent to supply LinearLayout.LayoutParams, and views with
        // null params are skipped.
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        if (params != null) {
            params.leftMargin = DeviceInfoUtil.getPixelFromDip(MARGIN);
        }
    }
}
