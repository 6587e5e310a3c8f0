/*
 * Static helpers that turn installment, coupon and agreement data from payment server models into
 * view models and styled text for the pay screens. Coupon lists are scanned by their status values
 * 1 and 2, which match COUPONINFO_DEFAULT and COUPONINFO_RECOMMEND. Agreement text is built from a
 * JSON string holding "title" and "link" keys, which getProtocolTitle and getProtocolLink read
 * before buildAgreementDeclaration makes the title clickable. Repayment and deduction strings are
 * split at separators, and the parts are styled in turn through CharsHelper.MultiSpanBuilder. The
 * class keeps no state, so the methods can be called in any order.
 */
package ctrip.android.pay.business.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.StyleRes;
import androidx.fragment.app.FragmentActivity;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.R;
import ctrip.android.pay.business.viewmodel.FreeInterestCouponViewModel;
import ctrip.android.pay.business.viewmodel.StageInfoWarpModel;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.server.model.FinanceExtendPayWayInformationModel;
import ctrip.android.pay.foundation.server.model.FncCouponInfoModel;
import ctrip.android.pay.foundation.server.model.StageInformationModel;
import ctrip.android.pay.foundation.text.CharsSplitter;
import ctrip.android.pay.foundation.ubt.LogTraceViewModel;
import ctrip.android.pay.foundation.util.AlertUtils;
import ctrip.android.pay.foundation.util.CharsHelper;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.util.PayResourcesUtil;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.foundation.crouter.CTRouter;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class TakeSpendUtils {
    public static final String PAYMENTNEMO = "NEMO";
    public static final String PAYMENTMEMBER = "PAY";
    public static final String PROTOCALINFO_TITLE = "title";
    public static final String PROTOCALINFO_TLINK = "link";
    public static final String PROTOCALINFO_TITLE_GUILLEMET_LEFT = "《";
    public static final String PROTOCALINFO_TITLE_GUILLEMET_RIGHT = "》";
    public final static int COUPONINFO_DEFAULT = 1;
    public final static int COUPONINFO_RECOMMEND = 2;
    /**
     * 是否有信标
     *
     * @param stageInfoWarpModelList
     * @return
     */
    public static boolean isTakeSpendHasBeacon(List<StageInfoWarpModel> stageInfoWarpModelList){
        // A null list gives false. Otherwise the first element with a non-empty termNoSubscript
        // gives true, and each element must be non-null.
        if(stageInfoWarpModelList != null){
            for(StageInfoWarpModel stageInfoWarpModel : stageInfoWarpModelList){
                if(!StringUtil.emptyOrNull(stageInfoWarpModel.termNoSubscript)){
                    return true;
                }
            }
        }
        return false;
    }

    public static List<StageInfoWarpModel> makeStages(
            List<StageInformationModel> stageInformationModels) {
        // Null or empty input gives the shared immutable empty list, so callers must not add to
        // the result.
        if (CommonUtil.isListEmpty(stageInformationModels)) {
            return Collections.emptyList();
        }
        // One wrapper per model, in the input order.
        List<StageInfoWarpModel> stageInfoWarpModels = new ArrayList<>();
        for (StageInformationModel stageInformationModel : stageInformationModels) {
            StageInfoWarpModel stage = new StageInfoWarpModel(stageInformationModel);
            stageInfoWarpModels.add(stage);
        }

        return stageInfoWarpModels;
    }

    public static void go2StageAgreementPage(Context context, String agreementUrl) {
        // A null or empty URL skips the suffix and goes to the router unchanged. Otherwise the
        // parameter is joined with "&" when a query exists, e.g. "x?a=1" becomes
        // "x?a=1&navbarstyle=white", and "x" becomes "x?navbarstyle=white".
        if (!StringUtil.emptyOrNull(agreementUrl)) {
            if (agreementUrl.contains("?"))
                agreementUrl += "&navbarstyle=white";
            else
                agreementUrl += "?navbarstyle=white";
        }
        CTRouter.openUri(context, agreementUrl, "");
    }

    public static List<FreeInterestCouponViewModel> makeCouponViewModel(List<FncCouponInfoModel> fncCouponInfoModelList, FncCouponInfoModel fncCouponInfoModel) {
        // Returns null for an empty input, unlike searchSelectedFncCouponInfoModel, which returns
        // an empty list.
        if (CommonUtil.isListEmpty(fncCouponInfoModelList)) {
            return null;
        }

        List<FreeInterestCouponViewModel> freeInterestCouponViewModels = new ArrayList<>();
        List<FreeInterestCouponViewModel> unAvaliable = new ArrayList<>();
        // The first row is a header with no coupon model. It is marked in use and checkable only
        // when a selected coupon was passed in.
        FreeInterestCouponViewModel freeInterestHeaderCouponViewModel = new FreeInterestCouponViewModel(null);
        freeInterestHeaderCouponViewModel.setHeader(true);
        freeInterestHeaderCouponViewModel.setUseCoupon(fncCouponInfoModel != null);
        freeInterestHeaderCouponViewModel.setClickToCheck(fncCouponInfoModel != null);
        freeInterestCouponViewModels.add(freeInterestHeaderCouponViewModel);
        for (FncCouponInfoModel fncCouponInfo : fncCouponInfoModelList) {
            FreeInterestCouponViewModel freeInterestCouponViewModel = new FreeInterestCouponViewModel(fncCouponInfo);
            // A coupon is marked not in use only when its couponNo equals the selected coupon's
            // number. With no selection, every coupon is marked in use and checkable.
            boolean useCoupon = !(fncCouponInfoModel != null && TextUtils.equals(fncCouponInfoModel.couponNo, fncCouponInfo.couponNo));
            freeInterestCouponViewModel.setUseCoupon(useCoupon);
            freeInterestCouponViewModel.setClickToCheck(useCoupon);
            // Unavailable coupons are held back and appended after all available ones. The order
            // becomes header, available coupons in input order, then unavailable coupons in input
            // order.
            if (!fncCouponInfo.isAvailable()) {
                unAvaliable.add(freeInterestCouponViewModel);
            } else {
                freeInterestCouponViewModels.add(freeInterestCouponViewModel);
            }
        }
        freeInterestCouponViewModels.addAll(unAvaliable);

        return freeInterestCouponViewModels;
    }


    /**
     * @param fncCouponInfoModelList
     * @return
     */
    public static List<FncCouponInfoModel> searchSelectedFncCouponInfoModel(List<FncCouponInfoModel> fncCouponInfoModelList) {
        // Gives a list of at most one element: the first coupon with status 1 that is also
        // available. An empty list means none matched.
        if (CommonUtil.isListEmpty(fncCouponInfoModelList)) {
            return new ArrayList<>();
        }

        List<FncCouponInfoModel> selectedFncCouponInfoModelList = new ArrayList<>();
        for (int i = 0; i < fncCouponInfoModelList.size(); i++) {
            FncCouponInfoModel fncCouponInfoModel = fncCouponInfoModelList.get(i);
            if (fncCouponInfoModel.status == 1 && fncCouponInfoModel.isAvailable()) {
                selectedFncCouponInfoModelList.add(fncCouponInfoModel);
                break;
            }
        }
        return selectedFncCouponInfoModelList;
    }

    public static FncCouponInfoModel searchDefaultRecommendFncCouponInfoModel(List<FncCouponInfoModel> fncCouponInfoModelList) {
        if (CommonUtil.isListEmpty(fncCouponInfoModelList)) {
            return null;
        }

        FncCouponInfoModel defaultRecommendFncCouponInfoModel = null;
        for (int i = 0; i < fncCouponInfoModelList.size(); i++) {
            FncCouponInfoModel fncCouponInfoModel = fncCouponInfoModelList.get(i);
            // Same scan with status 2, returning the first available match or null.
            if (fncCouponInfoModel.status == 2 && fncCouponInfoModel.isAvailable()) {
                defaultRecommendFncCouponInfoModel = fncCouponInfoModel;
                break;
            }
        }
        return defaultRecommendFncCouponInfoModel;
    }

    /**
     * 借花
     *
     * @param propertyWord
     * @return
     */
    public static CharSequence getCouponTitle(String propertyWord, @StyleRes int cardStyleRes) {
        // The default title is the coupon resource string in the given text appearance.
        String coupon = PayResourcesUtil.INSTANCE.getString(R.string.pay_coupon);
        CharsHelper.MultiSpanBuilder multiSpanBuilder = new CharsHelper.MultiSpanBuilder();
        multiSpanBuilder.appendAppearance(coupon, cardStyleRes);
        CharSequence title = multiSpanBuilder.build();
        // When the init flag allows SMS verification with this payment and propertyWord is
        // non-empty, the plain propertyWord replaces the styled default.
        if(CtripPayInit.INSTANCE.isSupportSMSVerifyWithTakeSpend()){
            if(!StringUtil.emptyOrNull(propertyWord)){
                title = propertyWord;
            }
        }
        return title;
    }

    /**
     * @param activity
     * @param confrimTip
     * @param agreementContent
     * @return
     */
    public static CharSequence buildAgreementDeclaration(Activity activity, String confrimTip, String agreementContent) {
        // Uses the pay_color_34b0f2 resource as the link color and passes no click callback.
        return buildAgreementDeclaration(activity, confrimTip, agreementContent, PayResourcesUtil.INSTANCE.getColor(R.color.pay_color_34b0f2), null);
    }

    /**
     * @param activity
     * @param confrimTip
     * @param agreementContent
     * @param agreementColor
     * @return
     */
    public static CharSequence buildAgreementDeclaration(Activity activity, String confrimTip, String agreementContent, int agreementColor, final CtripDialogHandleEvent callBack) {
        // Three cases fall back to the unstyled tip: no agreement JSON, a JSON missing its title
        // or link, and a title that does not occur in the tip.
        if (StringUtil.emptyOrNull(agreementContent)) {
            return new CharsHelper.SpanBuilder(confrimTip).build();
        }
        String protocoInfoTitle = getProtocolTitle(confrimTip, agreementContent);
        String finalProtocoInfoLink = getProtocolLink(agreementContent);
        if (StringUtil.isEmpty(protocoInfoTitle) || StringUtil.isEmpty(finalProtocoInfoLink)) {
            return new CharsHelper.SpanBuilder(confrimTip).build();
        }
        // Only the first occurrence is made clickable. For example, tip "Agree 《Terms》" with title
        // "Terms" is wrapped to "《Terms》", found at index 6, and spans 6 to 13.
        int index = confrimTip.indexOf(protocoInfoTitle);
        if (index < 0) {
            return new CharsHelper.SpanBuilder(confrimTip).build();
        } else {
            CharsHelper.SpanBuilder spanBuilder = new CharsHelper.SpanBuilder(confrimTip)
                    .clickableSpanFrom(index, index + protocoInfoTitle.length(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The optional callback runs before the agreement page opens.
                            if (callBack != null) {
                                callBack.callBack();
                            }
                            go2StageAgreementPage(activity, finalProtocoInfoLink);
                        }
                    }, agreementColor);
            return spanBuilder.build();
        }
    }

    /**
     * 获取protocol title
     *
     * @param title
     * @param protocolInfo
     * @return
     */
    public static String getProtocolTitle(String title, String protocolInfo) {
        // A JSON parse failure is logged and leaves the empty string, which makes
        // buildAgreementDeclaration fall back to plain text.
        String retString = "";
        try {
            JSONObject jsonObject = new JSONObject(protocolInfo);
            retString = PayResourcesUtil.INSTANCE.getStringFromJson(jsonObject, PROTOCALINFO_TITLE);
            // The title is wrapped in 《》 only when the tip uses the left guillemet and the title
            // lacks it, so the title can match the tip text.
            if (title.contains(PROTOCALINFO_TITLE_GUILLEMET_LEFT) && !retString.contains(PROTOCALINFO_TITLE_GUILLEMET_LEFT)) {
                retString = PROTOCALINFO_TITLE_GUILLEMET_LEFT + retString + PROTOCALINFO_TITLE_GUILLEMET_RIGHT;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retString;
    }

    /**
     * 获取用介绍的title或者content
     *
     * @param payWayInformation
     * @return
     */
    public static String getIntroduceTitleOrContent(String payWayInformation, String key) {
        String retString = "";
        // An empty input returns "" without parsing. Invalid JSON is logged and also gives "".
        if (StringUtil.emptyOrNull(payWayInformation)) {
            return retString;
        }
        try {
            JSONObject jsonObject = new JSONObject(payWayInformation);
            retString = PayResourcesUtil.INSTANCE.getStringFromJson(jsonObject, key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retString;
    }

    /**
     * 是否在简洁让花在收银台展示
     *
     * @param takeSpendInfoModel
     * @return
     */
    public static Boolean isSimpleCashier(FinanceExtendPayWayInformationModel takeSpendInfoModel) {
        // Tests the flag with value 256 in status. For example, 257 gives true and 255 gives
        // false, and a null model gives false.
        return takeSpendInfoModel != null && (takeSpendInfoModel.status & 256) == 256;
    }

    /**
     * 获取协议链接
     *
     * @param protocolInfo
     * @return
     */
    public static String getProtocolLink(String protocolInfo) {
        // An unparsable string is logged and gives "".
        String retString = "";
        try {
            JSONObject jsonObject = new JSONObject(protocolInfo);
            retString = PayResourcesUtil.INSTANCE.getStringFromJson(jsonObject, PROTOCALINFO_TLINK);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return retString;
    }


    /**
     * split repayment text at "&" into at most three parts
     *
     * @param text
     * @return
     */
    public static String[] splitRepaymentText(String text) {
        Iterator<String> iterator = new CharsSplitter(text, "&").iterator();
        // The array always has three slots. Missing parts stay null and parts past the third are
        // dropped, e.g. "a&b" gives ["a", "b", null].
        String[] texts = new String[3];
        for (int i = 0; iterator.hasNext() && i < texts.length; i++) {
            texts[i] = iterator.next();
        }
        return texts;
    }

    /**
     * 根据stageKey查找StageInformationModel
     */
    public static StageInformationModel lookForStageInfoModel(String stageKey, ArrayList<StageInformationModel> stageInfoModels) {
        // Returns the first model whose stageKey equals the key, or null for an empty key, a null
        // list or no match.
        if (TextUtils.isEmpty(stageKey) || stageInfoModels == null) return null;
        for (StageInformationModel nearestStage : stageInfoModels) {
            if (stageKey.equals(nearestStage.stageKey)) {
                return nearestStage;
            }
        }
        return null;
    }

    public static boolean isTakeSpendDirectPay(String payEntryCode) {
        // Exact, case-sensitive match. Null gives false.
        return "B".equals(payEntryCode);
    }

    /**
     * 快速支付的
     *
     * @param propertyWord
     * @return
     */
    public static CharSequence buildFastPayTakeSpendDes(String propertyWord) {
        String[] strArr = splitRepaymentText(propertyWord);
        CharsHelper.MultiSpanBuilder spanBuilder = new CharsHelper.MultiSpanBuilder();
        // The first two parts share one appearance and the third part gets a different one. A part
        // can be null when fewer than three were present.
        spanBuilder.appendAppearance(strArr[0], R.style.pay_text_14_333333);
        spanBuilder.appendAppearance(strArr[1], R.style.pay_text_14_333333);
        spanBuilder.appendAppearance(strArr[2], R.style.pay_text_12_ff6231);
        return spanBuilder.build();
    }

    public static CharSequence buildFastPayDeductionTip(String deductionTip) {
        CharsSplitter spliter = new CharsSplitter(deductionTip, "**");
        int index = 0;
        CharsHelper.MultiSpanBuilder multiSpanBuilder = new CharsHelper.MultiSpanBuilder();
        for (String str : spliter) {
            // Parts alternate by position: even-indexed parts use the regular style and
            // odd-indexed parts the bold one, so text between a pair of "**" is bold. For example,
            // "Save **5** now" renders "5" bold.
            if (index % 2 == 0) {
                multiSpanBuilder.appendAppearance(str, R.style.pay_12_999999);
            } else {
                multiSpanBuilder.appendAppearance(str, R.style.pay_text_12_666666_bold);
            }
            index++;
        }
        return multiSpanBuilder.build();
    }

    /**
     * 借花推荐信息
     *
     * @param recommendTitle
     * @param recommendTitleSub
     * @return
     */
    public static CharSequence buildRecommendText(String recommendTitle, String recommendTitleSub) {
        CharsHelper.MultiSpanBuilder multiSpanBuilder = new CharsHelper.MultiSpanBuilder();
        if (!StringUtil.emptyOrNull(recommendTitle)) {
            multiSpanBuilder.appendAppearance(recommendTitle, R.style.pay_text_14_333333_bold);
        }
        //recommendTitleSub有可能是"",所以独立开来
        if (!StringUtil.emptyOrNull(recommendTitleSub)) {
            // The space separates the subtitle from the title, and it is added even when the title
            // was skipped.
            multiSpanBuilder.appendAppearance(" " + recommendTitleSub, R.style.pay_text_14_ff7700_bold);
        }
        return multiSpanBuilder.build();
    }

    /**
     * 借花的不可用提醒
     *
     * @param activity
     * @param logModel
     */
    public static void showTakeSpendUnUseView(final FragmentActivity activity, final LogTraceViewModel logModel) {
        String msg = PayResourcesUtil.INSTANCE.getString(R.string.pay_take_spend_unuse_dialog);
        String buttonStr = PayResourcesUtil.INSTANCE.getString(R.string.pay_take_spend_confirm);
        // The log action runs from the dialog button callback, so logModel must still be non-null
        // when the button is pressed.
        AlertUtils.showErrorInfo(activity, msg, buttonStr, "TAKE_SPEND_UN_USE", new CtripDialogHandleEvent() {
            @Override
            public void callBack() {
                PayLogUtil.logAction("c_pay_loanpay_error", logModel.getMOrderID(),
                        logModel.getMRequestID(), logModel.getMBuzTypeEnum() + "");
            }
        });
    }

}
