/*
 * Opens web-container pages by filling an H5JumpModel builder with a page type, a model type and
 * an action code, plus a query string for the two fast-pay pages. The built model and the activity
 * then go to the H5 manager. Every method builds a fresh builder, so no state is shared between
 * calls.
 */
package ctrip.android.pay.view;

import android.app.Activity;

import ctrip.android.activity.manager.CtripH5Manager;
import ctrip.android.pay.view.h5.url.H5PayURL;
import ctrip.base.logical.model.exchangeModel.H5JumpModel;

import java.util.HashMap;

public class H5PayJumper {

    /**
     * 跳转到我的携程页面
     */
    public static void gotoMyCtrip(Activity activity){
        H5JumpModel.H5JumpModelBuilder builder = new H5JumpModel.H5JumpModelBuilder();
        builder.type = "myctrip";
        builder.modelType = 5;
        builder.myCtripActionType = 25;
        CtripH5Manager.goToH5Container(activity, builder.creator());
    }

    /**
     * 跳转到快捷支付绑卡页
     */
    public static void gotoFastPayBindCard(Activity activity, boolean has_pwd, String requestId, String busType){
        H5JumpModel.H5JumpModelBuilder builder = new H5JumpModel.H5JumpModelBuilder();
        builder.type = "payment2";
        builder.modelType = 7;
        // The has_pwd flag picks the with-password or no-password bind page; the code is an enum
        // ordinal, so reordering the H5PayURL constants changes which page opens.
        if(has_pwd == true)
            builder.mPayActionType = H5PayURL.eH5PayURLType.H5PayURLType_FastPay_BindCard_WithPasswd.ordinal();
        else
            builder.mPayActionType = H5PayURL.eH5PayURLType.H5PayURLType_FastPay_BindCard_NoPasswd.ordinal();
        // Values are joined as given, with no encoding; a null requestId or busType becomes the
        // text null in the query string.
        String params = "?requestid="+ requestId +"&source=11&bustype=" + busType;
        HashMap<String, Object> additionalData = new HashMap<String, Object>();
        additionalData.put("param", params);
        builder.setAdditionalData(additionalData);
        CtripH5Manager.goToH5Container(activity, builder.creator());
    }

    /**
     * 跳转到快捷支付设置页
     */
    public static void gotoFastPaySetting(Activity activity, String busType){
        H5JumpModel.H5JumpModelBuilder builder = new H5JumpModel.H5JumpModelBuilder();
        builder.type = "payment2";
        builder.modelType = 7;
        builder.mPayActionType = H5PayURL.eH5PayURLType.H5PayURLType_FastPay_Setting.ordinal();
        // Same query form as the bind-card page, but without a request id.
        String params = "?source=11&bustype=" + busType;
        HashMap<String, Object> additionalData = new HashMap<String, Object>();
        additionalData.put("param", params);
        builder.setAdditionalData(additionalData);
        CtripH5Manager.goToH5Container(activity, builder.creator());
    }

    /**
     * 跳转到常用卡协议页
     */
    public static void gotoUsedCardAgreement(Activity activity){
        H5JumpModel.H5JumpModelBuilder builder = new H5JumpModel.H5JumpModelBuilder();
        builder.type = "payment2";
        builder.modelType = 7;
        // No query parameters are attached for the agreement page.
        builder.mPayActionType = H5PayURL.eH5PayURLType.H5PayURLType_Used_Card_Agreement.ordinal();
        CtripH5Manager.goToH5Container(activity, builder.creator());
    }
}
