/*
 * A "save this card" row with a checkbox icon, two lines of text and an alert icon. The checkbox
 * state is kept in the icon's selected flag. It starts selected, and each tap on the first hot
 * zone flips it, redraws the icon and then notifies the caller's listener. Callers read the result
 * through getSaveBtnState, and they can hide the hot zone, which leaves the default state in place
 * and shows the alert icon.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.fastpay.R;
import ctrip.foundation.util.StringUtil;

/**
 * 是否保存此卡View
 *
 */
public class SaveUsedCardView extends LinearLayout {

    public SaveUsedCardView(Context context) {
        super(context);
        initViews();
    }

    /**
     * These fields are declared after the constructor, but Java runs their null initializers
     * before the constructor body, so the values set by initViews are not overwritten.
     */
    private SVGImageView saveBtnIcon = null;
    private SVGImageView alertIcon = null;
    private TextView textTwoView = null;
    private View.OnClickListener saveBtnClickListener = null;
    private LinearLayout hotZone1 = null;

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.pay_save_usedcard_layout, this);
        hotZone1 = (LinearLayout) findViewById(R.id.llSaveCardHotZone1);
        hotZone1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSaveBtn();
                if (saveBtnClickListener != null) {
                    // The icon, not the tapped zone, is passed to the listener, so the listener
                    // can read the already-toggled selected state.
                    saveBtnClickListener.onClick(saveBtnIcon);
                }
            }
        });
        textTwoView = ((TextView) findViewById(R.id.llSaveCardHotZone2));
        saveBtnIcon = (SVGImageView) findViewById(R.id.pay_svgSaveBtn);
        // Starting selected makes saving the card the default choice.
        saveBtnIcon.setSelected(true);

        alertIcon = (SVGImageView) findViewById(R.id.pay_alert_icon);
        alertIcon.setSvgPaintColor(getResources().getColor(R.color.pay_color_222222));
        alertIcon.setSvgSrc(R.raw.pay_fast_pay_hint, getContext());
        // Hidden until setHotZone1 is called.
        alertIcon.setVisibility(GONE);

        updateSaveIcon();
    }

    private void updateSaveIcon() {
        saveBtnIcon.setSvgPaintColor(getResources().getColor(R.color.pay_color_19a0f0));
        // The selected flag alone decides which checkbox SVG is drawn.
        saveBtnIcon.setSvgSrc(saveBtnIcon.isSelected() ? R.raw.pay_icon_checkout_select_svg : R.raw.pay_icon_checkbox_unselect_svg, getContext());
    }

    private void toggleSaveBtn() {
        boolean isSelected = saveBtnIcon.isSelected();
        saveBtnIcon.setSelected(!isSelected);
        updateSaveIcon();
    }

    /**
     * 单击左侧的保存勾选监听
     */
    public void setSaveBtnClickListener(OnClickListener onClickListener) {
        saveBtnClickListener = onClickListener;
    }

    /**
     * 单击第二行文字监听
     */
    public void setTextTwoListener(OnClickListener onClickListener) {
        if (textTwoView != null) {
            textTwoView.setOnClickListener(onClickListener);
        }
    }

    /**
     * 获取保存按钮当前的状态
     */
    public boolean getSaveBtnState() {
        // Returns false if the icon was not bound; otherwise it returns the current checkbox
        // state.
        return saveBtnIcon != null ? saveBtnIcon.isSelected() : false;
    }

    /**
     * HotZone可以设置为不显示，在这种情况下，用户是否保存银行卡由默认值决定
     */
    public void setHotZone1(int visibility) {
        if (hotZone1 != null) {
            hotZone1.setVisibility(visibility);
        }
        // The alert icon is shown whatever visibility value is passed.
        alertIcon.setVisibility(VISIBLE);
    }

    public void setTextOne(String txt) {
        // An empty or null value leaves the text set by the layout unchanged.
        if (!StringUtil.isEmpty(txt)) {
            ((TextView) findViewById(R.id.pay_save_card_text)).setText(txt);
        }
    }

    public void setTextTwo(String txt) {
        if (!StringUtil.isEmpty(txt)) {
            if( textTwoView != null )
                textTwoView.setText(txt);
        }
    }
}
