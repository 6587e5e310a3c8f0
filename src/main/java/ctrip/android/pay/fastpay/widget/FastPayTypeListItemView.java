/*
 * Shows one row of a payment-type list. It inflates a fixed layout into this LinearLayout, caches
 * the child views, and exposes setters that fill the texts, pick an icon from a brand ID, mark the
 * row selected or unavailable, and show or hide a discount tag and an info icon. Each constructor
 * runs initView, so the cached view fields are set before any setter runs. Besides the views, the
 * only state kept is brandID, which callers read back through getBrandID.
 */
package ctrip.android.pay.fastpay.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.foundation.listener.LoadingListener;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.foundation.util.Views;
import ctrip.android.pay.foundation.view.PayInfoLoadingView;

/**
 * 新支付页列表item
 */
public class FastPayTypeListItemView extends LinearLayout {

    private SVGImageView svgIcon, selectFlag;
    private TextView itemText, subText, discountTag;
    /**
     * Starts as an empty string rather than null, so getBrandID returns "" until
     * setItemIconSvgAndBrandID has run.
     */
    private String brandID = "";
    private PayInfoLoadingView infoView;

    public FastPayTypeListItemView(Context context) {
        super(context);
        initView(context);
    }

    public FastPayTypeListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FastPayTypeListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every row built here gets the same fixed tag string, so the tag marks the kind of view
     * rather than telling rows apart.
     */
    public static FastPayTypeListItemView newInstance(Context context){
        FastPayTypeListItemView view = new FastPayTypeListItemView(context);
        view.setTag("FastPayTypeListItemView");
        return view;
    }

    public void initView(Context context) {
        // Inflating with this as the root attaches the layout to the row and returns the row
        // itself, so the findViewById calls below search inside this row.
        View view = LayoutInflater.from(context).inflate(R.layout.pay_layout_fast_pay_type_list_item, this);

        svgIcon = view.findViewById(R.id.type_list_item_svg);
        itemText = view.findViewById(R.id.type_list_item_text);
        subText = view.findViewById(R.id.pay_fast_type_item_sub_desc);
        selectFlag = view.findViewById(R.id.fast_pay_type_select_flag);
        discountTag = Views.findViewById(view,R.id.tv_pay_type_list_item_discount);
        infoView = Views.findViewById(view,R.id.svg_pay_type_list_item_discount_info);
        // The info icon and its loading icon are both tinted with the same orange colour resource,
        // so the icon keeps its colour while it shows loading.
        infoView.setResource(PayResourcesUtilKt.getColor(R.color.pay_color_ee8011),
                R.raw.pay_fast_discount_icon_info,
                PayResourcesUtilKt.getColor(R.color.pay_color_ee8011),
                R.raw.pay_business_icon_loading);
    }

    public void setItemText(CharSequence itemTextStr) {
        itemText.setText(itemTextStr);
    }

    public void setSubText(CharSequence text) {
        // Null or empty text returns early without hiding subText, so a subtitle shown by an
        // earlier call stays visible with its old text.
        if (null == subText || TextUtils.isEmpty(text)) return;
        subText.setVisibility(View.VISIBLE);
        subText.setText(text);
    }

    /**
     * Dims the icon, title and subtitle to half opacity and swaps the select marker for the
     * unavailable oval. Nothing in this class sets the alpha back to full.
     */
    public void setItemUnUseStyle() {
        svgIcon.setAlpha(0.5f);
        itemText.setAlpha(0.5f);
        subText.setAlpha(0.5f);
        selectFlag.setImageResource(R.drawable.pay_fast_pay_unavailable_oval);
    }

    /**
     * brandIDStr must not be null, because equalsIgnoreCase is called on it. Matching ignores
     * case, so "alipayquick" takes the Alipay branch. An unknown brand is still stored but leaves
     * the icon as it was. notify only matters for WechatQuick: true shows a drawable, and false
     * shows a green-tinted SVG.
     */
    public void setItemIconSvgAndBrandID(String brandIDStr, boolean notify) {
        this.brandID = brandIDStr;
        if (brandIDStr.equalsIgnoreCase("WechatQuick")) {
            if (notify) {
                svgIcon.setImageResource(R.drawable.pay_fast_pay_wechat_point);
            } else {
                svgIcon.setSvgPaintColor(getResources().getColor(R.color.pay_icon_wechat_green));
                svgIcon.setSvgSrc(R.raw.pay_icon_ico_wechat, getContext());
            }
        } else if (brandIDStr.equalsIgnoreCase("AlipayQuick")) {
            svgIcon.setSvgPaintColor(getResources().getColor(R.color.pay_icon_alipay_color));
            svgIcon.setSvgSrc(R.raw.pay_icon_alipay_64_svg, getContext());
        } else if (brandIDStr.equalsIgnoreCase("AddNewCard")) {
            svgIcon.setImageResource(R.drawable.pay_business_bank_card_icon);
        } else if (brandIDStr.equalsIgnoreCase("LoanPay")) {
            svgIcon.setImageResource(R.drawable.pay_business_take_spend_logo);
        } else if (brandIDStr.equalsIgnoreCase("Wallet")) {
            svgIcon.setImageResource(R.drawable.pay_fast_pay_wallet_icon);
        }
    }

    public void setSelectedFlag(boolean isSelected) {
        // A disabled row ignores this call, so it keeps whatever marker it has, such as the oval
        // set by setItemUnUseStyle.
        if(isEnabled()) {
            if (isSelected) {
                selectFlag.setSvgPaintColor(PayResourcesUtilKt.getColor(R.color.pay_fast_pay_6CB1FF));
                selectFlag.setSvgSrc(R.raw.pay_finger_open_success_svg,getContext());
            } else {
                // Deselecting clears the image entirely rather than showing an empty-state icon.
                selectFlag.setImageDrawable(null);
            }
        }
    }

    public String getBrandID() {
        return brandID;
    }

    public void showDiscountTag(boolean show){
        discountTag.setVisibility(show?VISIBLE:GONE);
    }

    /**
     * The listener goes on the info icon's parent ViewGroup, so that whole container reacts to
     * clicks. It is attached even when isShow is false.
     */
    public void setInfoView(boolean isShow,OnClickListener listener){
        infoView.setVisibility(isShow?VISIBLE:GONE);
        ((ViewGroup)infoView.getParent()).setOnClickListener(listener);
    }

    public LoadingListener getLoadingListener(){
        return (LoadingListener) infoView.getLoadingListener();
    }

    /**
     * Returns the same info view as setInfoView controls, typed as its SVGImageView supertype.
     */
    public SVGImageView getSvgRuleInfo(){
        return infoView;
    }
}
