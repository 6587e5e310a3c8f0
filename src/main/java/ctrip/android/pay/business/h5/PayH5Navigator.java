/*
 * Builds addresses for payment web pages and opens them in the app's H5 container through
 * goToH5Container or openUrl. An address comes from one of three places: a fixed address chosen by
 * Env, a value configured under a key and read through PaymentDBUtil, or a base address that
 * H5PayURL derives from an eH5PayURLType. Query strings are assembled by hand, and the bind-card
 * and set-password openers pass theirs to openH5PayPage, which appends them to that base.
 * getWeChatRealNameUrl, buildAgreementUrl and getWithholdAgreementUrl only return an address, and
 * the caller opens it. Every member is static and no state is kept between calls.
 */
package ctrip.android.pay.business.h5;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.bus.Bus;
import ctrip.android.pay.business.db.PaymentDBUtil;
import ctrip.android.pay.business.h5.url.H5PayURL;
import ctrip.android.pay.foundation.server.model.QuickPayRestrictEntityModel;
import ctrip.android.view.h5.CtripH5Manager;
import ctrip.business.config.CtripConfig;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.StringUtil;

import java.net.URLEncoder;

/**
 * H5页面跳转导航
 */
public class PayH5Navigator {

    /**
     * 通过Bus获取h5地址并打开
     *
     * @param activity
     */
    public static void openH5MakeUrlPage(Activity activity) {
        // A null result opens nothing. Any other object becomes the address through its toString.
        Object makeUrl = Bus.callData(null, "myctrip/h5_makeUrl", 25);
        if (makeUrl != null) {
            CtripH5Manager.goToH5Container(activity,
                    makeUrl.toString(), null);
        }

    }

    /**
     * 打开h5设置支付密码页面
     *
     * @param activity
     */
    public static void openSetPasswordWebPage(Activity activity) {
        String url;
        // Only the host differs between the test and production addresses. The query string is the
        // same in both.
        if (Env.isTestEnv())
            url = "https://secure.fat18.qa.nt.travelcorp.example/webapp/wallet/setpaypassword?from=backtolastpage&source=11&callback=11000&navBarStyle=white&bustype=1000";
        else
            url = "https://secure.travel.example/webapp/wallet/setpaypassword?from=backtolastpage&source=11&callback=11000&navBarStyle=white&bustype=1000";

        CtripH5Manager.goToH5Container(activity, url, null);
    }

    /**
     * 打开h5快捷支付标准绑卡页面
     *
     * @param activity
     * @param busType
     * @param toList
     * @param restrictModel
     * @param orderPrice
     * @param transform
     */
    public static void openStandardBindCardPage(Activity activity, String busType, int toList, QuickPayRestrictEntityModel restrictModel, long orderPrice, String transform) {
        // Example: busType "1000", toList 0, a restrict type of 2, orderPrice 500 and transform
        // "x" give
        // "?bustype=1000&scene=8&isown=1&source=11&callback=13001&from=backtolastpage&catalogcode=2&orderprice=500&transform=x".
        StringBuilder params = new StringBuilder();
        params.append("?bustype=").append(busType).append("&scene=8&isown=1");
        // tolist is added only when it is nonzero, so 0 leaves it out of the query entirely.
        if (toList != 0) {
            params.append("&tolist=").append(toList);
        }
        // getRestrictType reads restrictModel.subTypeBitMap, so a null restrictModel throws
        // NullPointerException here.
        params.append("&source=").append("11").append("&callback=13001").append("&from=backtolastpage")
                .append("&catalogcode=").append(getRestrictType(restrictModel)).append("&orderprice=").append(orderPrice);
        // transform is appended unencoded, and StringBuilder writes a null value as the text
        // "null".
        params.append("&transform=").append(transform);
        // The parameters start with "?" because openH5PayPage appends them directly to the base
        // address, with no separator of its own.
        openH5PayPage(activity, H5PayURL.eH5PayURLType.H5PayURLType_FastPay_Standard_BindCard_Process, params.toString());
    }

    /**
     * The fast pay's bind-card page: the standard bind-card page (openStandardBindCardPage).
     */
    public static void openFastPayBindCard(Activity activity, String busType, int toList, QuickPayRestrictEntityModel restrictModel, long orderPrice, String transform) {
        // Adds nothing and passes every argument through to the standard bind-card opener
        // unchanged.
        openStandardBindCardPage(activity, busType, toList, restrictModel, orderPrice, transform);
    }

    /**
     * 打开h5指定url页面
     *
     * @param context
     * @param urlType
     * @param url
     */
    public static void openH5PayPage(Context context, H5PayURL.eH5PayURLType urlType, String url) {
        // For types that getH5PayUrlWithSuffix has no case for, the base is empty and only url is
        // opened.
        String h5URL = H5PayURL.getH5PayUrl(urlType.ordinal());
        // A null or empty url opens the bare base address.
        if (!TextUtils.isEmpty(url)) {
            h5URL += url;
        }
        CtripH5Manager.goToH5Container(context, h5URL, null);
    }

    /**
     * 打开h5信息展示页面
     */
    public static void openH5PayUrlPage(Context context, H5PayURL.eH5PayURLType urlType) {
        // Tip pages are built by getPayTipsUrl, which adds a pathid for the type, rather than by
        // getH5PayUrl.
        String url = H5PayURL.getPayTipsUrl(urlType);
        CtripH5Manager.openUrl(context, url, "", true, false);
    }

    /**
     * 打开已使用此信用卡协议页面
     *
     * @param activity
     */
    public static void openUsedCardAgreement(Activity activity) {
        // getPayTipsUrl turns this type into the tips_4 path id.
        openH5PayUrlPage(activity, H5PayURL.eH5PayURLType.H5PayURLType_Used_Card_Agreement);
    }

    /**
     * 打开h5签约列表
     *
     * @param activity
     */
    public static void openProtocolList(Activity activity) {
        // Unlike most pages here, this one uses a single fixed address in every environment.
        CtripH5Manager.openUrl(activity, "https://jr.finance.example/m/nano/ious/zhixing/protocol/protocolList?key=cashier&navbarstyle=white&isHideNavBar=YES", "", true, false);
    }

    /**
     * wap微信实名认证
     *
     * @return
     */
    public static String getWeChatRealNameUrl() {
        // The base is the wallet module page with the wechatrealname fragment. The address is
        // returned with its fixed query and is not opened.
        return H5PayURL.getH5PayUrl(H5PayURL.eH5PayURLType.H5PayURLType_WeChatRealName.ordinal()) + "?source=11&callback=16001&from=backtolastpage&origin=11";
    }

    /**
     * 协议页面地址
     *
     * @param bustype
     * @param orderId
     * @param agtitle
     * @param agtype
     * @param agId
     * @return
     */
    public static String buildAgreementUrl(int bustype, long orderId, String agtitle, long agtype, String agId) {
        // A configured value under this key always wins. The environment fallback below applies
        // only when it is empty.
        String url = PaymentDBUtil.getStringFromDBByKey("31000102-Manpages-SafetyRN_QuickPay");
        if (StringUtil.isEmpty(url)) {
            // 未配置时按环境选择地址
            if (Env.isProductEnv() || Env.isBaolei()) {
                // Production and Baolei share the same address.
                url = "https://secure.travel.example/webapp/payment2/agreement";
            } else if (Env.isUAT()) {
                url = "https://secure.uat.qa.nt.travelcorp.example/webapp/payment2/agreement";
            } else if (Env.isFAT()) {
                // In FAT the payment server IP is read from the SystemParams preferences,
                // defaulting to CtripConfig.PAYMENT_IP_TEST.
                SharedPreferences preferences = FoundationContextHolder.context.getSharedPreferences("SystemParams", Context.MODE_PRIVATE);
                String ip = preferences.getString("iphone_payment_server_Ip", CtripConfig.PAYMENT_IP_TEST);
                // If the stored IP equals the one compared here, the first of two test hosts is
                // used. Any other value selects the second.
                url = "https://secure." + ("10.3.2.86".equals(ip) ? "fat18" : "fat103") + ".qa.nt.travelcorp.example/webapp/payment2/agreement";
            }
        }
        // Example: bustype 1, orderId 42, agtitle "A B", agtype 3 and an empty agId append
        // "?bustype=1&oid=42&agtitle=A+B&agtype=3&navbarstyle=white" to the base.
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append("?");
        sb.append("bustype=");
        sb.append(bustype);
        sb.append("&oid=");
        sb.append(orderId);
        sb.append("&agtitle=");
        // The one-argument URLEncoder.encode uses the platform default charset and turns spaces
        // into "+". A null title throws NullPointerException.
        sb.append(URLEncoder.encode(agtitle));
        sb.append("&agtype=");
        sb.append(agtype);
        // agid is added only when non-empty, and it is not encoded.
        sb.append(TextUtils.isEmpty(agId) ? "" : ("&agid=" + agId));
        sb.append("&navbarstyle=white");
        return sb.toString();
    }

    /**
     * @param activity
     */
    public static void openObligationRnPage(Activity activity) {
        // Passes a path rather than a full web address, with the module name and initial page
        // carried in its query.
        CtripH5Manager.openUrl(activity, "/rn_wallet/_crn_config?CRNModuleName=rn_wallet&CRNType=1&initialPage=obligation", "");
    }

    /**
     * 获取限制快捷支付绑卡的类型
     *
     * @return
     */
    public static int getRestrictType(QuickPayRestrictEntityModel model) {
        // The default of 2 survives only when bit 0x2 is set and bit 0x4 is clear, for example
        // mask 2. A null model throws NullPointerException.
        int restrictType = 2;
        int restrictMask = model.subTypeBitMap;
        // Only bit 0x4 without bit 0x2 gives 1. Mask 4 gives 1, and mask 12 also gives 1 because
        // other bits are ignored.
        if ((restrictMask & 0x2) == 0 && (restrictMask & 0x4) == 4) {
            restrictType = 1;
        } else if ((restrictMask & 0x4) != 0 || (restrictMask & 0x2) != 2) {
            restrictType = 0;
        }
        return restrictType;
    }

    /**
     * 调起H5设置快捷支付密码页面
     *
     * @param activity
     * @param callBack
     */
    public static void openFastPaySetPassword(Activity activity, String callBack) {
        StringBuilder params = new StringBuilder();
        params.append("?source=");
        params.append("11");
        // The callback appears only when one is given. For example, "123" yields
        // "?source=11&callback=123&from=backtolastpage", which is appended to the setpaypassword
        // page base.
        params.append(TextUtils.isEmpty(callBack) ? "" : ("&callback=" + callBack));
        params.append("&from=backtolastpage");
        openH5PayPage(activity, H5PayURL.eH5PayURLType.H5PayURLType_FastPay_Set_Password, params.toString());
    }


    public static void openWithholdAgreementPage(Activity activity) {
        String url;
        // Any environment other than production and Baolei, UAT included, gets the last test
        // address. getWithholdAgreementUrl repeats this same choice, so the two must change
        // together.
        if (Env.isProductEnv()) {
            url = "https://secure.travel.example/webapp/payment2/withhodeagreement?source=11";
        } else if (Env.isBaolei()) {
            url = "https://10.8.198.11/webapp/payment2/withhodeagreement?source=11";
        } else {
            url = "https://secure.fat103.qa.nt.travelcorp.example/webapp/payment2/withhodeagreement?source=11";
        }
        CtripH5Manager.openUrl(activity, url, "", true, false);
    }

    /**
     * Returns the same address that openWithholdAgreementPage opens, without opening it.
     */
    public static String getWithholdAgreementUrl() {
        String url;
        if (Env.isProductEnv()) {
            url = "https://secure.travel.example/webapp/payment2/withhodeagreement?source=11";
        } else if (Env.isBaolei()) {
            url = "https://10.8.198.11/webapp/payment2/withhodeagreement?source=11";
        } else {
            url = "https://secure.fat103.qa.nt.travelcorp.example/webapp/payment2/withhodeagreement?source=11";
        }
        return url;
    }

    public static boolean openUrl(Activity activity, String url) {
        // An empty customParams leaves url untouched. The result is whatever
        // openUrlWithCustomParams returns.
        return openUrlWithCustomParams(activity, url, "");
    }

    public static boolean openUrlWithCustomParams(Activity activity, String url, String customParams) {
        // cusparams is joined with "&", so url is expected to carry a query already.
        if (!StringUtil.emptyOrNull(customParams)) {
            // Encodes as UTF-8 first, and falls back to the default-charset encode if anything is
            // thrown.
            try {
                url +=  "&cusparams="  +  URLEncoder.encode(customParams, "UTF-8"); 
            }catch (Throwable t){
                url +=  "&cusparams="  +  URLEncoder.encode(customParams);
            }
        }
        // Unlike the other openUrl calls here, both flags are true. The boolean result is passed
        // back to the caller.
        return CtripH5Manager.openUrl(activity, url, "", true,true);
    }
}
