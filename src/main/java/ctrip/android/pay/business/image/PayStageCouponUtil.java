/*
 * Static helpers for the installment and coupon parts of the payment page. They wrap stage models
 * for display, look up stages by key, pick coupons by status and availability, order free-interest
 * coupons into a header-first list, and build the coupon label and the agreement link text. None
 * of the helpers keeps state; each works only on its arguments and on string, color and style
 * resources. Clicking the agreement link opens its URL through openH5WithWhiteNavbar.
 */
package ctrip.android.pay.business.image;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.R;
import ctrip.android.pay.business.viewmodel.FreeInterestCouponViewModel;
import ctrip.android.pay.business.viewmodel.StageInfoWarpModel;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.server.model.FncCouponInfoModel;
import ctrip.android.pay.foundation.server.model.StageInformationModel;
import ctrip.android.pay.foundation.text.CharsSplitter;
import ctrip.android.pay.foundation.util.CharsHelper;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.view.h5.CtripH5Manager;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PayStageCouponUtil {

    /**
     * Returns true as soon as any wrapped stage has a non-empty termNoSubscript; a null list gives
     * false.
     */
    public static boolean hasTermNo(List<StageInfoWarpModel> stageList) {
        if (stageList != null) {
            for (StageInfoWarpModel item : stageList) {
                if (!StringUtil.emptyOrNull(item.termNoSubscript)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static List<StageInfoWarpModel> wrapStages(List<StageInformationModel> stageList) {
        // The empty branch returns the shared immutable empty list, so callers must not add to the
        // result. Otherwise each stage is wrapped, in order, into a new mutable list.
        if (CommonUtil.isListEmpty(stageList)) {
            return Collections.emptyList();
        } else {
            List<StageInfoWarpModel> wrappedList = new ArrayList<>();
            for (StageInformationModel model : stageList) {
                wrappedList.add(new StageInfoWarpModel(model));
            }
            return wrappedList;
        }
    }

    public static void openH5WithWhiteNavbar(Context context, String url) {
        // A null or empty url skips the suffix and is passed on as given. For "page?id=1" the
        // result is "page?id=1&navbarstyle=white"; for "page" it is "page?navbarstyle=white".
        if (!StringUtil.emptyOrNull(url)) {
            if (url.contains("?")) {
                url = url + "&navbarstyle=white";
            } else {
                url = url + "?navbarstyle=white";
            }
        }
        CtripH5Manager.goToH5Container(context, url, "");
    }

    /**
     * Returns null, not an empty list, when couponInfos is empty. Otherwise the list starts with
     * one header entry whose use and click flags are true only when a coupon is already selected.
     */
    public static List<FreeInterestCouponViewModel> buildFreeInterestCoupons(List<FncCouponInfoModel> couponInfos, FncCouponInfoModel selectOwnUseContent) {
        List<FreeInterestCouponViewModel> viewModels = null;
        List<FreeInterestCouponViewModel> freeInterestCouponViewModels = new ArrayList<FreeInterestCouponViewModel>();
        if (!CommonUtil.isListEmpty(couponInfos)) {
            viewModels = new ArrayList<>();
            FreeInterestCouponViewModel header = new FreeInterestCouponViewModel(null);
            header.setHeader(true);
            header.setUseCoupon(selectOwnUseContent != null);
            header.setClickToCheck(selectOwnUseContent != null);
            viewModels.add(header);

            for (FncCouponInfoModel info : couponInfos) {
                FreeInterestCouponViewModel viewModel = new FreeInterestCouponViewModel(info);
                // Coupons are matched by couponNo, and the selected coupon gets both flags set to
                // false. With no selection, every coupon is marked usable and clickable.
                boolean isSelected = selectOwnUseContent == null ? false : TextUtils.equals(selectOwnUseContent.couponNo, info.couponNo);
                boolean isUsable = !isSelected;
                viewModel.setUseCoupon(isUsable);
                viewModel.setClickToCheck(isUsable);

                // unavailable coupons go to the end of the list
                if (!info.isAvailable()) {
                    freeInterestCouponViewModels.add(viewModel);
                } else {
                    viewModels.add(viewModel);
                }
            }
            // Available coupons keep their input order after the header, and the unavailable ones
            // follow, also in input order.
            viewModels.addAll(freeInterestCouponViewModels);
        }
        return viewModels;
    }

    /**
     * Returns a new list holding at most one coupon: the first one whose status is 1 and which is
     * available. The result is never null, and it is empty when nothing matches.
     */
    public static List<FncCouponInfoModel> selectAvailableStatusOneCoupons(List<FncCouponInfoModel> validCouponListModel) {
        List<FncCouponInfoModel> firstCouponList;

        if (CommonUtil.isListEmpty(validCouponListModel)) {
            firstCouponList = new ArrayList<>();
        } else {
            firstCouponList = new ArrayList<>();
            for (int i = 0; i < validCouponListModel.size(); i++) {
                FncCouponInfoModel model = validCouponListModel.get(i);
                if (model.status == 1 && model.isAvailable()) {
                    firstCouponList.add(model);
                    break;
                }
            }
        }
        return firstCouponList;
    }

    /**
     * Returns the first available coupon with status 2, or null when the list is empty or none
     * matches.
     */
    public static FncCouponInfoModel findStatusTwoCoupon(List<FncCouponInfoModel> validCouponListModel) {
        FncCouponInfoModel testCoupon  = null;
        if (CommonUtil.isListEmpty(validCouponListModel)) {
            testCoupon  = null;
        } else {
            for (int i = 0; i < validCouponListModel.size(); i++) {
                FncCouponInfoModel model = validCouponListModel.get(i);
                if (model.status == 2 && model.isAvailable()) {
                    testCoupon = model;
                    break;
                }
            }
        }
        return testCoupon;
    }

    public static CharSequence buildCouponLabel(String text) {
        String couponStr = PayResourcesUtilKt.getString(R.string.pay_coupon);
        CharsHelper.MultiSpanBuilder builder = new CharsHelper.MultiSpanBuilder();
        builder.appendAppearance(couponStr, R.style.pay_text_14_666666);
        SpannableStringBuilder couponTitleExtra = builder.build();
        // The styled resource label is used unless the SMS-verify-with-take-spend switch is on and
        // text is non-empty, in which case the plain text replaces it.
        return !CtripPayInit.INSTANCE.isSupportSMSVerifyWithTakeSpend() || StringUtil.emptyOrNull(text) ? couponTitleExtra : text;
    }

    public static CharSequence buildAgreementLinkText(Activity activity, String linkUrl) {
        // The title is made clickable in the given color and opens linkUrl with the white navbar
        // when tapped; the declaration text is placed before it.
        CharsHelper.SpanBuilder agreementTitleLink = new CharsHelper.SpanBuilder(PayResourcesUtilKt.getString(R.string.pay_take_spend_agreement_title))
                .clickableSpanFrom(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openH5WithWhiteNavbar(activity, linkUrl);
                    }
                }, PayResourcesUtilKt.getColor(R.color.pay_color_34b0f2));
        CharsHelper.MultiSpanBuilder multiSpanBuilder = new CharsHelper.MultiSpanBuilder()
                .append(PayResourcesUtilKt.getString(R.string.pay_take_spend_agreement_title_declaration)).append(agreementTitleLink);
        return multiSpanBuilder.build();
    }

    /**
     * Fills a fixed three-slot array with the first three pieces the splitter yields for the "&"
     * separator. Later pieces are ignored, and if fewer than three come back the remaining slots
     * stay null; for example, two pieces give [piece1, piece2, null].
     */
    public static String[] splitAmpersandParams(String joinedByAmpersand) {
        String[] keyValues = new String[3];
        CharsSplitter splitter = new CharsSplitter(joinedByAmpersand, "&");
        int i = 0;
        for (String keyValue : splitter) {
            if (i < 3) {
                keyValues[i] = keyValue;
                i++;
            } else {
                break;
            }
        }
        return keyValues;
    }

    public static StageInformationModel findStageByKey(String stageKey, ArrayList<StageInformationModel> stageInformationModels) {
        // Returns the first stage whose stageKey equals stageKey, or null when the key is empty,
        // the list is null or nothing matches.
        if (!TextUtils.isEmpty(stageKey) && stageInformationModels != null) {
            for (StageInformationModel model : stageInformationModels) {
                if (stageKey.equals(model.stageKey)) {
                    return model;
                }
            }
        }
        return null;
    }
}
