/*
 * Builds a dialog body with a title and either one button or a left/right button pair, inflated
 * from a single layout. Each addViewListener overload shows one button area, hides the other,
 * fills the texts and wires each button to its callback. Calling the other overload later flips
 * which area is visible, so the last call decides the look.
 */
package ctrip.android.pay.view.sdk.quickpay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.pay.R;

import ctrip.base.component.dialog.CtripDialogHandleEvent;

/**
 * 极速支付对话框。
 * 单按钮和双按钮都用此处实现
 */

public class PayDialogView extends LinearLayout {
    /**
     * Full class name, set as the view tag by newInstance so a container can find this view by
     * tag.
     */
    private static final String TAG = PayDialogView.class.getName();
    private TextView titleView; //dialog标题
    private TextView leftButton; //左按钮
    private TextView rightButton; //右按钮
    private LinearLayout buttonsLayout; //按钮布局
    private TextView singleButton; //单按钮

    public PayDialogView(Context context) {
        super(context);
        initViews(context);
    }

    public PayDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PayDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Same as the one-argument constructor, plus the TAG tag; views built by the other
     * constructors carry no tag.
     */
    public static PayDialogView newInstance(Context context) {
        PayDialogView dialogView = new PayDialogView(context);
        dialogView.setTag(PayDialogView.TAG);
        return dialogView;
    }

    private void initViews(Context context) {
        // Inflating with this as the root attaches the layout's views directly under this
        // LinearLayout; each lookup below then searches the inflated tree.
        View view = LayoutInflater.from(context).inflate(R.layout.pay_quick_dialog_view, this);
        titleView = (TextView) view.findViewById(R.id.quick_pay_dialog_view);
        leftButton = (TextView) view.findViewById(R.id.quick_pay_dialog_left);
        rightButton = (TextView) view.findViewById(R.id.quick_pay_dialog_right);
        singleButton = (TextView) view.findViewById(R.id.quick_pay_dialog_single_button);
        buttonsLayout = (LinearLayout) view.findViewById(R.id.quick_pay_dialog_buttons);
    }

    /**
     * 单按钮
     * 显示标题和按钮
     * */
    public void addViewListener(String[] texts, final CtripDialogHandleEvent event) {
        // A null array leaves the view as it was, with no texts and no listener. Otherwise
        // texts[0] is the title and texts[1] the button text, so the array needs at least two
        // entries or indexing throws.
        if (texts == null) {
            return;
        }
        // Shows the single button and hides the pair, so an earlier two-button call doesn't stay
        // visible.
        singleButton.setVisibility(VISIBLE);
        buttonsLayout.setVisibility(GONE);
        titleView.setText(texts[0]);
        singleButton.setText(texts[1]);
        // A null event still sets a listener; clicks then do nothing.
        singleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (event != null) {
                    event.callBack();
                }
            }
        });
    }

    /**
     * 双按钮，显示文本。
     *
     * @param texts      标题+按钮信息
     * @param leftEvent  左边按钮回调
     * @param rightEvent 右边按钮回调
     */
    public void addViewListener(String[] texts, final CtripDialogHandleEvent leftEvent,
                                final CtripDialogHandleEvent rightEvent) {
        // Needs at least three entries: texts[0] title, texts[1] left text, texts[2] right text.
        // For example {"Pay failed", "Cancel", "Retry"} shows "Cancel" on the left and "Retry" on
        // the right.
        if (texts == null) {
            return;
        }
        // Opposite of the one-button overload: the pair is shown and the single button hidden.
        singleButton.setVisibility(GONE);
        buttonsLayout.setVisibility(VISIBLE);
        titleView.setText(texts[0]);
        leftButton.setText(texts[1]);
        rightButton.setText(texts[2]);
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftEvent != null) {
                    leftEvent.callBack();
                }
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightEvent != null) {
                    rightEvent.callBack();
                }
            }
        });
    }
}
