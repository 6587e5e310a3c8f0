/*
 * Chooses and shows bank-card logos. getCardPayLogo builds a PayLogo for a bank code, taking it
 * from the local mapping or else from a remote PNG address. setBankCardIcon renders a PayLogo into
 * an ImageView by trying an SVG, a PNG resource, a URL and a default icon, in that order.
 * getBankLogoSvgColor maps a known SVG raw resource to its color resource.
 */
package ctrip.android.pay.business.utils;

import android.content.Context;
import android.widget.ImageView;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.business.R;
import ctrip.android.pay.business.viewmodel.PayLogo;
import ctrip.foundation.util.StringUtil;

public class CardIconUtil {
    public static void setBankCardIcon(Context ctx, PayLogo logo, ImageView iconImageView) {
        if (logo == null || iconImageView == null) {
            return;
        }
        // The SVG branch needs both a positive SVG id and an SVGImageView; a plain ImageView whose
        // logo has only an SVG id falls through to the PNG, URL or default branches.
        if (logo.svgResId > 0 && iconImageView instanceof SVGImageView) {
            SVGImageView svgImageView = (SVGImageView) iconImageView;
            svgImageView.setSvgPaintColor(logo.svgColor);
            svgImageView.setSvgSrc(logo.svgResId, ctx);
        } else if (logo.pngResId > 0) {
            iconImageView.setImageResource(logo.pngResId);
        } else if (!StringUtil.emptyOrNull(logo.url)) {
            ImageUtils.displayImage(logo.url, iconImageView);
        } else {
            // Reached when the logo has no usable resource id and its url is empty or null.
            iconImageView.setImageResource(R.drawable.pay_ico_bank_default);
        }
    }

    /**
     * Compares the id against each listed bank's SVG raw resource and returns the matching
     * resolved color; a non-positive id, a null context or an id outside the listed banks gives 0.
     */
    public static int getBankLogoSvgColor(int svgResId, Context ctx) {
        if (svgResId > 0 && ctx != null) {
            if (svgResId == R.raw.pay_ico_bank_abc) {
                return ctx.getResources().getColor(R.color.color_pay_ico_bank_abc);
            }
            else if (svgResId == R.raw.pay_ico_bank_bjbank) {
                return ctx.getResources().getColor(R.color.color_pay_ico_bank_bjbank);
            }
            else if (svgResId == R.raw.pay_ico_bank_boc) {
                return ctx.getResources().getColor(R.color.color_pay_ico_bank_boc);
            }
            else if (svgResId == R.raw.pay_ico_bank_ccb) {
                return ctx.getResources().getColor(R.color.color_pay_ico_bank_ccb);
            }
            else if (svgResId == R.raw.pay_ico_bank_cib) {
                return ctx.getResources().getColor(R.color.color_pay_ico_bank_cib);
            }
            else if (svgResId == R.raw.pay_ico_bank_citic) {
                return ctx.getResources().getColor(R.color.color_pay_ico_bank_citic);
            }
            else if (svgResId == R.raw.pay_ico_bank_cmb) {
                return ctx.getResources().getColor(R.color.color_pay_ico_bank_cmb);
            }
            else if (svgResId == R.raw.pay_ico_bank_comm) {
                return ctx.getResources().getColor(R.color.color_pay_ico_bank_comm);
            }
            else if (svgResId == R.raw.pay_ico_bank_dc) {
                return ctx.getResources().getColor(R.color.color_pay_ico_bank_dc);
            }
            else if (svgResId == R.raw.pay_ico_bank_hxb) {
                return ctx.getResources().getColor(R.color.color_pay_ico_bank_hxb);
            }
            else if (svgResId == R.raw.pay_ico_bank_icbc) {
                return ctx.getResources().getColor(R.color.color_pay_ico_bank_icbc);
            }
            else if (svgResId == R.raw.pay_ico_bank_njcb) {
                return ctx.getResources().getColor(R.color.color_pay_ico_bank_njcb);
            }
            else if (svgResId == R.raw.pay_ico_bank_psbc) {
                return ctx.getResources().getColor(R.color.color_pay_ico_bank_psbc);
            }
            else if (svgResId == R.raw.pay_ico_bank_spdb) {
                return ctx.getResources().getColor(R.color.color_pay_ico_bank_spdb);
            }
        }
        return 0;
    }

    public static PayLogo getCardPayLogo(String bankCode, String assetsURL) {
        // An empty or null code cannot be looked up, so the default bank icon is returned as a PNG
        // logo.
        if (StringUtil.emptyOrNull(bankCode)) {
            PayLogo logo = new PayLogo();
            logo.pngResId = R.drawable.pay_ico_bank_default;
            return logo;
        } else {
            // A bank code that the local mapping knows gets its bundled logo; a null return means
            // there is no local entry.
            PayLogo logo = LocalCardMapping.INSTANCE.makePayLogo(bankCode);
            if (logo == null) {
                logo = new PayLogo();
                // The address is plain concatenation with no separator added, so assetsURL must
                // end with its own separator; e.g. assetsURL "img/" and bankCode "ABC" give
                // "img/pay_ico_bank_ABC.png".
                logo.url = assetsURL + "pay_ico_bank_" + bankCode + ".png";
            }
            return logo;
        }
    }
}
