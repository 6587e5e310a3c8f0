/*
 * Resolves bank logos for image views: createLogo turns a logo key and a URL prefix into a
 * PayLogo, bindLogo draws it, and getBankColor maps known bank SVG resources to colours. bindLogo
 * tries sources in a fixed order: a tinted SVG resource, then a PNG resource, then a remote URL,
 * and finally a default bank drawable.
 */
package ctrip.android.pay.business.image;

import android.content.Context;
import android.widget.ImageView;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.business.R;
import ctrip.android.pay.business.viewmodel.PayLogo;
import ctrip.foundation.util.StringUtil;

/**
 * Description: <br>
 * <p>
 * |-SvgLogo>svgColor | svgResId
 * |-PngLogo>pngResId>url
 */
public class PayLogoHelper {
    /**
     * 绑定Logo
     */
    public static void bindLogo(Context context, PayLogo logo, ImageView view) {
        // A null logo or view leaves the view untouched.
        if (logo == null || view == null) {
            return;
        }

        // The SVG source is used only when the view is an SVGImageView; a plain ImageView falls
        // through to the PNG, URL and default cases even when svgResId is set.
        if (logo.svgResId > 0 && view instanceof SVGImageView) {
            ((SVGImageView) view).setSvgPaintColor(logo.svgColor);
            ((SVGImageView) view).setSvgSrc(logo.svgResId, context);
        } else if (logo.pngResId > 0) {
            // Resource ids must be positive to count, so 0 moves on to the next source.
            view.setImageResource(logo.pngResId);
        } else if (!StringUtil.emptyOrNull(logo.url)) {
            // The URL is used only when neither resource id is set, and ImageLoaderHelper loads it
            // into the view.
            ImageLoaderHelper.loadImage(logo.url, view);
        } else {
            // 默认银行图标
            view.setImageResource(R.drawable.pay_ico_bank_default);
        }
    }

    /**
     * 如果是SVG格式，用这个函数获取Color
     *
     * @param svgId svgLogo
     * @return color
     */
    public static int getBankColor(int svgId, Context context) {
        // A colour of 0, which Android reads as fully transparent, is returned for a non-positive
        // id, a null context or any id not listed below.
        int color = 0;
        if (svgId <= 0 || context == null) {
            return color;
        }

        // Each listed bank SVG maps to the colour resource with the matching bank suffix, checked
        // one id at a time.
        if (svgId == R.raw.pay_ico_bank_abc) {
            color = context.getResources().getColor(R.color.color_pay_ico_bank_abc);
        } else if (svgId == R.raw.pay_ico_bank_bjbank) {
            color = context.getResources().getColor(R.color.color_pay_ico_bank_bjbank);
        } else if (svgId == R.raw.pay_ico_bank_boc) {
            color = context.getResources().getColor(R.color.color_pay_ico_bank_boc);
        } else if (svgId == R.raw.pay_ico_bank_ccb) {
            color = context.getResources().getColor(R.color.color_pay_ico_bank_ccb);
        } else if (svgId == R.raw.pay_ico_bank_cib) {
            color = context.getResources().getColor(R.color.color_pay_ico_bank_cib);
        } else if (svgId == R.raw.pay_ico_bank_citic) {
            color = context.getResources().getColor(R.color.color_pay_ico_bank_citic);
        } else if (svgId == R.raw.pay_ico_bank_cmb) {
            color = context.getResources().getColor(R.color.color_pay_ico_bank_cmb);
        } else if (svgId == R.raw.pay_ico_bank_comm) {
            color = context.getResources().getColor(R.color.color_pay_ico_bank_comm);
        } else if (svgId == R.raw.pay_ico_bank_dc) {
            color = context.getResources().getColor(R.color.color_pay_ico_bank_dc);
        } else if (svgId == R.raw.pay_ico_bank_hxb) {
            color = context.getResources().getColor(R.color.color_pay_ico_bank_hxb);
        } else if (svgId == R.raw.pay_ico_bank_icbc) {
            color = context.getResources().getColor(R.color.color_pay_ico_bank_icbc);
        } else if (svgId == R.raw.pay_ico_bank_njcb) {
            color = context.getResources().getColor(R.color.color_pay_ico_bank_njcb);
        } else if (svgId == R.raw.pay_ico_bank_psbc) {
            color = context.getResources().getColor(R.color.color_pay_ico_bank_psbc);
        } else if (svgId == R.raw.pay_ico_bank_spdb) {
            color = context.getResources().getColor(R.color.color_pay_ico_bank_spdb);
        }
        return color;
    }

    /**
     * @param baseUrl 图片地址前缀
     */
    public static PayLogo createLogo(String logoKey, String baseUrl) {
        PayLogo logo;
        // A null or empty key gets only the default bank PNG, with no URL.
        if (StringUtil.emptyOrNull(logoKey)) {
            logo = new PayLogo();
            logo.pngResId = R.drawable.pay_ico_bank_default;
        } else {
            // The resolver is tried first, and the URL fallback is used only when it returns null.
            logo = BankLogoResolver.INSTANCE.buildPayLogo(logoKey);
            if (logo == null) {
                logo = new PayLogo();
                // For example, key "icbc" with prefix P gives P + "pay_ico_bank_icbc.png"; a null
                // prefix is concatenated as the text "null".
                logo.url = baseUrl + "pay_ico_bank_" + logoKey + ".png";
            }
        }
        return logo;
    }

}
