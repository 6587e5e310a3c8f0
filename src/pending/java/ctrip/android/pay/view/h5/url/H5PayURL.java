/*
 * Builds the addresses of the payment H5 pages and the jump model that opens them. buildPayURL
 * maps an eH5PayURLType ordinal to a page. The five tip pages sit under the payment2 hybrid
 * module's index.html#paytips with a pathid. The three fast-pay pages sit under the wallet module
 * and can get a caller-supplied suffix from appendParam. Both public methods identify pages by
 * enum ordinal, so reordering eH5PayURLType changes which page an existing number selects.
 */
package ctrip.android.pay.view.h5.url;

import ctrip.android.view.h5.url.H5URL;
import ctrip.base.logical.model.exchangeModel.H5JumpModel;

import java.util.HashMap;

/** 订单页支付相关H5页面处理类
 */
public class H5PayURL {
    
    /**
     * 根据枚举序号返回对应的H5页面地址
     */
    public static String buildPayURL(int type, HashMap<String, Object> param){
        // type must be a valid ordinal from 0 to 8, or values() indexing throws
        // ArrayIndexOutOfBoundsException. Type 0 (None) matches no case and yields an empty
        // string.
        eH5PayURLType urlType = eH5PayURLType.values()[type];
        StringBuilder build = new StringBuilder();
        String webURLPayment = H5URL.getHybridModuleURL("payment2");
        String webURLWallet = H5URL.getHybridModuleURL("wallet");
        // Example: type 2 is Cvv2_Help, which gives the payment2 base followed by
        // index.html#paytips?pathid=tips_2. The pathid does not follow the ordinal, because
        // Cvv2_AMEX_Help (3) uses tips_5.
        switch (urlType) {
        case H5PayURLType_Credit_Security_Tip://信用卡安全验证- 信用卡充值费用及温馨提示 -- tips_1
            build.append(webURLPayment).append("index.html").append("#paytips").append("?pathid=tips_1");
            break;
        case H5PayURLType_Cvv2_Help:  //安全码在哪 -- tips_2
            build.append(webURLPayment).append("index.html").append("#paytips").append("?pathid=tips_2");
            break;
        case H5PayURLType_Cvv2_AMEX_Help: //卡上无安全码 -- tips_5
            build.append(webURLPayment).append("index.html").append("#paytips").append("?pathid=tips_5");
            break;
        case H5PayURLType_Card_Expire_Tip: //有效期说明 -- tips_3
            build.append(webURLPayment).append("index.html").append("#paytips").append("?pathid=tips_3");
            break;
        case H5PayURLType_Used_Card_Agreement: //银行卡绑定协议- 卡上信息何如获取 --- tips_4
            build.append(webURLPayment).append("index.html").append("#paytips").append("?pathid=tips_4");
            break;
        case H5PayURLType_FastPay_BindCard_NoPasswd: //快捷支付绑卡流程 -- 未设置支付密码
            build.append(webURLWallet).append("index.html").append("#fastpaynopsd");
            appendParam(build, param);
            break;
        case H5PayURLType_FastPay_BindCard_WithPasswd://快捷支付绑卡流程 -- 已设置支付密码
            build.append(webURLWallet).append("index.html").append("#fastpaywithpsd");
            appendParam(build, param);
            break;
        case H5PayURLType_FastPay_Setting:  //设置
            build.append(webURLWallet).append("index.html").append("#fastpaysetting");
            appendParam(build, param);
            break;
        }
        return build.toString();
    }
    
    /**
     * Appends the "param" entry verbatim, right after the page fragment and with no separator or
     * encoding, so the value must carry any leading delimiter itself. A null map, a missing key or
     * a non-String value adds nothing.
     */
    private static void appendParam(final StringBuilder build, HashMap<String, Object> param){
        if (param == null) {
            return;
        }
        Object value = param.get("param");
        if (value != null && value instanceof String) {
            String str = (String)value;
            build.append(str);
        }
    }
    
    /**
     * Produces a jump model for the payment2 module whose action type is the enum ordinal rather
     * than a built URL.
     */
    public static H5JumpModel buildJumpModel(eH5PayURLType urlType){
        H5JumpModel.H5JumpModelBuilder builder = new H5JumpModel.H5JumpModelBuilder();
        builder.type = "payment2";
        builder.modelType = 7;
        builder.mPayActionType = urlType.ordinal();
        return builder.creator();
    }
    
    public static enum eH5PayURLType {
        H5PayURLType_None,
        //信用卡安全验证- 信用卡充值费用及温馨提示 -- tips_1
        H5PayURLType_Credit_Security_Tip,
        //安全码在哪 -- tips_2
        H5PayURLType_Cvv2_Help,
        //卡上无安全码 -- tips_5
        H5PayURLType_Cvv2_AMEX_Help,
        //有效期说明 -- tips_3
        H5PayURLType_Card_Expire_Tip,
        //银行卡绑定协议- 卡上信息何如获取 --- tips_4
        H5PayURLType_Used_Card_Agreement,
        //快捷支付绑卡流程 -- 未设置支付密码
        H5PayURLType_FastPay_BindCard_NoPasswd,
        //快捷支付绑卡流程 -- 已设置支付密码
        H5PayURLType_FastPay_BindCard_WithPasswd,
        //设置
        H5PayURLType_FastPay_Setting
    }
}
