/*
 * Holds a logo source: a URL, or SVG and PNG resource IDs and an SVG color, defaulting to null and
 * -1.
 */
package ctrip.android.pay.business.viewmodel;

/**
 *  支付Logo信息
 */
public class PayLogo {
    public String url = null;
    public int svgResId = -1;
    public int svgColor = -1;
    public int pngResId = -1;
}
