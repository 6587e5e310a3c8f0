/*
 * Turns eH5PayURLType values into payment page addresses. getH5PayUrlWithSuffix maps an ordinal
 * back to its type and builds a base from it. The bind-card types get the wallet card address
 * chosen by Env. The password, real-name and QR types get the wallet hybrid module address plus a
 * page fragment, and any other type gets an empty base. The suffix is appended after the base.
 * getPayTipsUrl serves the tip types: its base comes from a configured key or from Env, is
 * replaced by another host when CtripPayInit enables it, and ends with a pathid chosen per type.
 */
package ctrip.android.pay.business.h5.url;

import android.text.TextUtils;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.pay.business.db.PaymentDBUtil;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.view.h5.url.H5URL;
import ctrip.foundation.util.StringUtil;

/**
 * H5页面
 */
public class H5PayURL {
    /**
     * An empty suffix adds nothing, so this returns the bare base.
     */
    public static String getH5PayUrl(int index) {
        return getH5PayUrlWithSuffix(index, "");
    }

    public static String getH5PayUrlWithSuffix(int index, String suffix) {
        // An index outside values(), including a negative one, throws
        // ArrayIndexOutOfBoundsException.
        eH5PayURLType type = H5PayURL.eH5PayURLType.values()[index];
        StringBuilder sb = new StringBuilder();
        // Fetched for every type, even types that never use it.
        String subwebappUrl = H5URL.getHybridModuleURL("wallet");
        switch (type) {
            case H5PayURLType_None:
                break;
            case H5PayURLType_FastPay_Standard_BindCard_Process:
            case H5PayURLType_RealName_BindCard:
                // This replaces the builder with the one getWalletManiCardUrl returns, so the
                // suffix is appended to the card address.
                sb = getWalletManiCardUrl();
                break;
            case H5PayURLType_FastPay_Set_Password:
                // The page and fragment follow the module address directly, with no separator
                // added.
                sb.append(subwebappUrl).append("index.html").append("#setpaypassword");
                break;
            case H5PayURLType_WeChatRealName:
                sb.append(subwebappUrl).append("index.html").append("#wechatrealname");
                break;
            case H5PayURLType_QRCode_Set_Password:
                sb.append(subwebappUrl).append("index.html").append("#setpaypassword2");
                break;
            case H5PayURLType_QRCode_Pay_Set:
                sb.append(subwebappUrl).append("index.html").append("#paymentset");
                break;
            // H5PayURLType_None and the tip types fall through here and leave an empty base.
            default:
                break;
        }
        // The suffix is appended even to an empty base, so for such types the result is just the
        // suffix.
        if (!TextUtils.isEmpty(suffix)) {
            sb.append(suffix);
        }
        return sb.toString();
    }

    /**
     * Each call returns a new builder, so callers can append to it without affecting later calls.
     */
    public static StringBuilder getWalletManiCardUrl() {
        StringBuilder sb = new StringBuilder();
        if (Env.isTestEnv()) {
            sb.append("https://secure.java.fat103.qa.nt.travelcorp.example/webapp/wallet/walletmanicard");
        } else {
            sb.append("https://secure.travel.example/webapp/wallet/walletmanicard");
        }
        return sb;
    }


    /**
     * 获取H5的Url
     *
     * @param type
     * @return
     */
    public static String getPayTipsUrl(eH5PayURLType type) {
        StringBuilder sb = new StringBuilder();
        // A configured value wins over the Env choice. A "?" is added after it, so the configured
        // value should carry no query.
        String url = PaymentDBUtil.getStringFromDBByKey("31000102-Manpages-Safety");
        if (StringUtil.emptyOrNull(url)) {
            if (Env.isTestEnv()) {
                sb.append("https://secure.fat18.qa.nt.travelcorp.example/webapp/payment2/paytips?");
            } else {
                sb.append("https://secure.travel.example/webapp/payment2/paytips?");
            }
        } else {
            sb.append(url + "?");
        }

        // When this is enabled, the builder is discarded along with any configured address, and
        // the second host is used instead.
        if (CtripPayInit.INSTANCE.isSupportSMSVerifyWithTakeSpend()) {
            sb = new StringBuilder();
            if (Env.isTestEnv()) {
                sb.append("https://jpay.fat18.qa.nt.travelcorp.example/webapp/payment/paytips?");
            } else {
                sb.append("https://pay.travel.example/webapp/payment/paytips?");
            }
        }
        sb.append("pathid=");

        // Example: H5PayURLType_Cvv2_AMEX_Help ends the address with
        // "paytips?pathid=tips_5&navbarstyle=white". Types without a case leave pathid empty.
        switch (type) {
            case H5PayURLType_Credit_Security_Tip:
                sb.append("tips_1");
                break;
            case H5PayURLType_Cvv2_Help:
                sb.append("tips_2");
                break;
            case H5PayURLType_Card_Expire_Tip:
                sb.append("tips_3");
                break;
            case H5PayURLType_Used_Card_Agreement:
                sb.append("tips_4");
                break;
            case H5PayURLType_Cvv2_AMEX_Help:
                sb.append("tips_5");
                break;
            default:
                break;
        }
        sb.append("&navbarstyle=white");
        return sb.toString();
    }

    /**
     * Callers pass ordinal() and getH5PayUrl indexes values() with it, so declaration order is
     * what links a number back to its type.
     */
    public enum eH5PayURLType {
        H5PayURLType_None,
        /**
         * 信用卡安全提示
         */
        H5PayURLType_Credit_Security_Tip,
        /**
         * CVV2帮助
         */
        H5PayURLType_Cvv2_Help,
        /**
         * AMEX/JCB安全码说明
         */
        H5PayURLType_Cvv2_AMEX_Help,
        /**
         * 信用卡有效期说明
         */
        H5PayURLType_Card_Expire_Tip,
        /**
         * 已使用此信用卡协议
         */
        H5PayURLType_Used_Card_Agreement,

        /**
         * 快捷支付标准支付绑卡页面
         */
        H5PayURLType_FastPay_Standard_BindCard_Process,
        /**
         * 快捷支付标准支付设置支付密码页面
         */
        H5PayURLType_FastPay_Set_Password,
        /**
         * 到App实名认证绑卡页面
         */
        H5PayURLType_RealName_BindCard,
        /**
         * wap微信实名认证
         */
        H5PayURLType_WeChatRealName,
        /**
         * 二维码设置支付密码页面
         */
        H5PayURLType_QRCode_Set_Password,
        /**
         * 二维码设置免密支付页面
         */
        H5PayURLType_QRCode_Pay_Set,
    }

}
