/*
 * Builds URLs for wallet, bind-card, password and agreement H5 or RN pages and opens them through
 * CTRouter. The bind-card and set-password jumps build a query string starting with "?" and pass
 * it to goToH5Container, which appends it to a base URL looked up by enum ordinal. The other jumps
 * choose a fixed URL by environment, or get one from Bus, the payment DB or the tips lookup.
 * Several of them go through the openUrl overloads, which control the login check and whether RN
 * pages may open.
 */
package ctrip.android.pay.business.h5;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.bus.Bus;
import ctrip.android.pay.business.db.PaymentDBUtil;
import ctrip.android.pay.business.h5.url.H5PayURL;
import ctrip.android.pay.foundation.server.model.QuickPayRestrictEntityModel;
import ctrip.android.pay.foundation.util.PayKVStorageUtil;
import ctrip.foundation.crouter.CTRouter;
import ctrip.foundation.util.StringUtil;

import java.net.URLEncoder;

/**
 * 跳转H5页面工具类
 * PayJumpUtil
 */

public class PayJumpUtil {
    /**
     * 跳转设置交易密码页面
     * @param activity
     */
    public static void jumpToSetTradingPasswordPage(Activity activity) {
        String url = null;
        // Asks the Bus for a URL with the argument 25; when the Bus returns null, no page is
        // opened.
        Object madeUrl = Bus.callData(null, "myctrip/h5_makeUrl", new Object[]{25});
        if (madeUrl != null) {
            url = madeUrl.toString();
            CTRouter.openUri(activity, url, null);
        }
    }

    /**
     * 跳转设置交易密码页面
     * @param activity
     */
    public static void jumpToSetTradingPasswordPageFromPwdComponent(Activity activity) {
        String url = "https://secure.travelpay.example/webapp/wallet/setpaypassword?from=backtolastpage&source=11&callback=11000&navBarStyle=white&bustype=1000";
        // Test environments get the test host; every other environment keeps the production URL.
        if (Env.isTestEnv()) {
            url = "https://secure.fat18.qa.travelpay-test.example/webapp/wallet/setpaypassword?from=backtolastpage&source=11&callback=11000&navBarStyle=white&bustype=1000";
        }
        CTRouter.openUri(activity, url, null);
    }

    /**
     * 跳转绑卡页面
     * @param activity
     */
    public static void jumpToFastPayBindCardPage(
            Activity activity,
            String busType,
            @WalletToListType int toList,
            QuickPayRestrictEntityModel restrictModel,
            long amount,
            String pac) {
        // The query starts with "?" because goToH5Container appends it directly to the base URL.
        // tolist is added only when it is non-zero, so toList 0 with busType 1 gives
        // "?bustype=1&scene=8&isown=1&source=11&...".
        StringBuilder sb = new StringBuilder();
        sb.append("?bustype=").append(busType);
        sb.append("&scene=8");
        sb.append("&isown=1");
        if (toList != 0) {
            sb.append("&tolist=").append(toList);
        }
        sb.append("&source=").append("11");
        sb.append("&callback=13001");
        sb.append("&from=backtolastpage");
        // restrictModel must be non-null because getWalletPayRestrict reads its bitmap.
        sb.append("&catalogcode=").append(getWalletPayRestrict(restrictModel));
        sb.append("&orderprice=").append(amount);
        sb.append("&transform=").append(pac);

        goToH5Container(activity, H5PayURL.eH5PayURLType.H5PayURLType_FastPay_Standard_BindCard_Process, sb.toString());
    }

    /**
     * 跳转银行卡协议页
     * @param activity
     */
    public static void jumpCardAgreementPage(Activity activity){
        goToH5AdvContainer(activity, H5PayURL.eH5PayURLType.H5PayURLType_Used_Card_Agreement);
    }

    /**
     * 跳转用户协议页
     * @param activity
     */
    public static void jumpTakeSpendUserAgreementPage(Activity activity) {
        String url = "https://jr.partnerfinance.example/m/nano/ious/zhixing/protocol/protocolList?key=cashier&navbarstyle=white&isHideNavBar=YES";
        // Opened through the three-argument openUrl, so login is checked and RN pages are not
        // allowed.
        openUrl(activity, url, "");
    }

    /**
     * 跳转实名制绑卡页面
     * @param activity
     */
    public static void jumpToRealNameBindCardPage(Activity activity, String busType) {
        StringBuilder sb = new StringBuilder();
        sb.append("?");
        sb.append("bustype=").append(busType);
        sb.append("&scene=8");
        sb.append("&bybind=1");
        sb.append("&source=11");
        sb.append("&callback=18003");
        sb.append("&from=backtolastpage");

        goToH5Container(activity, H5PayURL.eH5PayURLType.H5PayURLType_RealName_BindCard, sb.toString());
    }

    /**
     * 拼接微信实名绑卡URL
     */
    public static String buildWechatRealNameUrl() {
        // Only builds the string; the caller has to open it.
        StringBuilder sb = new StringBuilder();
        sb.append(H5PayURL.getH5PayUrl(H5PayURL.eH5PayURLType.H5PayURLType_WeChatRealName.ordinal()));
        sb.append("?");
        sb.append("source=11");
        sb.append("&callback=16001");
        sb.append("&from=").append("backtolastpage");
        sb.append("&origin=11");
        return sb.toString();
    }

    public static void goToH5Container(Context context, H5PayURL.eH5PayURLType h5PayURLType, String paramsString) {
        // The base URL is looked up by the enum's ordinal, so reordering the eH5PayURLType
        // constants changes which page opens. Non-empty params are appended as they are and must
        // carry their own leading "?".
        String url = H5PayURL.getH5PayUrl(h5PayURLType.ordinal());
        if(!TextUtils.isEmpty(paramsString)){
            url += paramsString;
        }
        CTRouter.openUri(context, url, null);
    }

    public static void goToH5AdvContainer(Context context, H5PayURL.eH5PayURLType h5AdvPayURLType) {
        // Uses the tips URL lookup instead of the ordinal table, and opens the page with login
        // checked and RN disabled.
        String url = H5PayURL.getPayTipsUrl(h5AdvPayURLType);
        openUrl(context, url, "");
    }

    private static String buildAgreementUrl(){
        // A value stored in the payment DB under this key overrides every environment default.
        String uri = PaymentDBUtil.getStringFromDBByKey("31000102-Manpages-SafetyRN_QuickPay");
        if( StringUtil.isEmpty(uri) ){
            // An environment that matches none of these branches keeps whatever the DB returned.
            if (Env.isProductEnv() || Env.isBaolei()) {
                uri = "https://secure.travelpay.example/webapp/payment2/agreement";
            } else if (Env.isUAT()) {
                uri = "https://secure.uat.qa.travelpay-test.example/webapp/payment2/agreement";
            } else if (Env.isFAT()) {
                // In FAT, the stored server IP selects the host: the default IP maps to one test
                // host and any other stored value maps to the other.
                String fatServer = PayKVStorageUtil.INSTANCE.getString("SystemParams", "iphone_payment_server_Ip", "10.3.2.86");
                uri = "https://secure." + ("10.3.2.86".equals(fatServer) ? "fat18" : "fat103") + ".qa.travelpay-test.example/webapp/payment2/agreement";
            }
        }
        return uri;
    }

    public static String buildAgreementUrl(int businessType, long orderID, String title, long agreementType, String agreementID) {
        // For example, businessType 1, orderID 5, title "a b", agreementType 2 and an empty
        // agreementID give "base?bustype=1&oid=5&agtitle=a+b&agtype=2&navbarstyle=white". The
        // title is encoded with the platform's default charset.
        StringBuilder sb = new StringBuilder();
        sb.append(PayJumpUtil.buildAgreementUrl());
        sb.append("?");
        sb.append("bustype=").append(businessType);
        sb.append("&oid=").append( orderID );
        sb.append("&agtitle=").append( URLEncoder.encode(title) );
        sb.append("&agtype=").append( agreementType );
        sb.append(TextUtils.isEmpty(agreementID) ? "" : "&agid=" + agreementID);
        sb.append("&navbarstyle=white");
        return sb.toString();
    }

    /**
     * 跳转指纹协议详情页
     * @param activity
     */
    public static void jumpToFingerprintAgreementPage(Activity activity) {
        // The path is routed with login checking on and RN pages allowed.
        openUrl(activity, "/rn_wallet/_crn_config?CRNModuleName=rn_wallet&CRNType=1&initialPage=obligation", "", true, true);
    }

    /**
     * 获取binding支付的catalogcode
     * @return 1 仅有0x04位
     * 2 仅有0x02位
     * 0 其他情况
     */
    public static int getWalletPayRestrict(QuickPayRestrictEntityModel restrictEntity){
        // Only bits 0x02 and 0x04 matter. 0x02 alone gives 2, 0x04 alone gives 1, and both (0x06)
        // or neither (0x00) give 0. For example, 0x06 fails the first test and passes the second
        // because 0x04 is set. restrictEntity must be non-null.
        int restrict = 2;
        if( (restrictEntity.subTypeBitMap & 0x02) == 0 && (restrictEntity.subTypeBitMap & 0x04) == 0x04 ){
            restrict = 1;
        }else if( (restrictEntity.subTypeBitMap & 0x04) != 0 || (restrictEntity.subTypeBitMap & 0x02) != 0x02 ){
            restrict = 0;
        }
        return restrict;
    }

    public static void fastPaySetPassword(Activity activity, String callback) {
        StringBuilder sb = new StringBuilder();
        sb.append("?source=").append("11");
        // An empty callback is left out, so null or "" gives "?source=11&from=backtolastpage".
        sb.append(TextUtils.isEmpty(callback) ? "" : "&callback=" + callback).append("&from=backtolastpage");

        goToH5Container(activity, H5PayURL.eH5PayURLType.H5PayURLType_FastPay_Set_Password, sb.toString());
    }

    /**
     * 跳转代扣协议页面
     * @param activity
     */
    public static void jumpAgreeWithHoldPage(Activity activity) {
        openUrl(activity, getAgreeWithHoldPageURL(), "");
    }

    public static String getAgreeWithHoldPageURL() {
        String url = "";
        // Production and Baolei each get their own URL; every other environment, UAT and FAT
        // included, falls back to one test URL.
        if (Env.isProductEnv()) {
            url = "https://secure.travelpay.example/webapp/payment2/withhodeagreement?source=11";
        }
        else if (Env.isBaolei()) {
            url = "https://10.8.198.11/webapp/payment2/withhodeagreement?source=11";
        }
        else {
            url = "https://secure.fat103.qa.travelpay-test.example/webapp/payment2/withhodeagreement?source=11";
        }
        return url;
    }

    public static boolean jumpToRNPage(Activity activity, String RNURL) {
        return jumpToRNPage(activity, RNURL,"");
    }

    public static boolean jumpToRNPage(Activity activity, String RNURL, String cusParams) {
        // The parameter is joined with "&", so RNURL is expected to carry a query already. UTF-8
        // encoding is tried first, and the platform-default encoder is the fallback.
        if (!StringUtil.emptyOrNull(cusParams)){
            try {
                RNURL = RNURL + "&cusparams=" + URLEncoder.encode(cusParams, "UTF-8");
            } catch (Throwable ignore) {
                RNURL = RNURL + "&cusparams=" + URLEncoder.encode(cusParams);
            }
        }
        return openUrl(activity, RNURL, "", true,true);
    }

    public static boolean openUrl(Context context, String url, String title, boolean isCheckLogin, boolean canOpenRn) {
        // The CTRouter argument order puts canOpenRn before isCheckLogin, and the other string
        // arguments are passed empty.
        return CTRouter.openUri(context, url, title, "", canOpenRn, isCheckLogin, "");
    }

    public static boolean openUrl(Context context, String scheme, String title) {
        // Defaults to checking login and not allowing RN pages.
        return openUrl(context, scheme, title, true,false);
    }
}
