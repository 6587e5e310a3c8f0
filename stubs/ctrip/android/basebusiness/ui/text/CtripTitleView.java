/*
 * Stand-in for the host app's title bar (ctrip.android.basebusiness.ui.text.CtripTitleView):
 * a back button on the left, the title in the middle and an optional button on the right.
 * The back button tells the listener and then sends a back key to the activity.
 */
package ctrip.android.basebusiness.ui.text;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.iconfont.IconFontView;

public class CtripTitleView extends RelativeLayout {

    /** Clicks on the title bar; each method does nothing unless overridden. */
    public static class SimpleTitleClickListener {
        public void onLogoClick(View view) {
        }

        public void onButtonClick(View view) {
        }

        public void onTitleClick(View view) {
        }
    }

    private final IconFontView logo;
    private final TextView title;
    private View titleButton;
    private SimpleTitleClickListener listener;

    public CtripTitleView(Context context) {
        this(context, null);
    }

    /** The flag (a white bar) only styles the host's bar. */
    public CtripTitleView(Context context, boolean white) {
        this(context, null);
    }

    public CtripTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = dip(48);
        setMinimumHeight(height);
        logo = new IconFontView(context);
        logo.setText("<");
        logo.setGravity(Gravity.CENTER);
        logo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        logo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLogoClick(v);
                }
                Activity activity = activity();
                if (activity != null) {
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
            }
        });
        LayoutParams logoParams = new LayoutParams(height, height);
        logoParams.addRule(ALIGN_PARENT_LEFT);
        logoParams.addRule(CENTER_VERTICAL);
        addView(logo, logoParams);
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        title.setSingleLine(true);
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTitleClick(v);
                }
            }
        });
        // The host's bar takes its title from the layout; this stand-in reads android:text.
        TypedArray text = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        title.setText(text.getText(0));
        text.recycle();
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(title, titleParams);
    }

    private int dip(float value) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()) + 0.5f);
    }

    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setTitleText(CharSequence text) {
        title.setText(text);
    }

    public void setTitleText(int resId) {
        title.setText(resId);
    }

    public void setOnTitleClickListener(SimpleTitleClickListener listener) {
        this.listener = listener;
    }

    public void setLeftButtonIconfontColor(int color) {
        logo.setTextColor(color);
    }

    /** Puts the view, width x height dip, as the button on the right; it gets RelativeLayout params. */
    public void setTitleBtnView(View view, float widthDip, float heightDip) {
        if (titleButton != null) {
            removeView(titleButton);
        }
        titleButton = view;
        if (view == null) {
            return;
        }
        LayoutParams params = new LayoutParams(dip(widthDip), dip(heightDip));
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(CENTER_VERTICAL);
        addView(view, params);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButtonClick(v);
                }
            }
        });
    }

    public void setTitleButtonVisibility(int visibility) {
        if (titleButton != null) {
            titleButton.setVisibility(visibility);
        }
    }

    public void setTitleButtonEnable(boolean enable) {
        if (titleButton != null) {
            titleButton.setEnabled(enable);
        }
    }
}
