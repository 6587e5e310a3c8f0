/*
 * Static helpers for the pay screens. They show custom dialogs through CtripDialogManager with
 * different back and spaceable flags, animate a view's height and test view ancestry. They also
 * build installment (stage) queries from PaymentState and send them, log where the pay button ends
 * on screen, and open instruction or warm-tip pages either as RN/H5 pages or as native fragments
 * and URLs. Both query methods show loading text only when asked, taking the fragment manager from
 * the activity first and the fragment second. The request builders read PaymentState and its
 * orderInfo directly, so both must be non-null.
 */
package ctrip.android.pay.view;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.pay.business.h5.PayH5Navigator;
import ctrip.android.pay.business.server.PayBusinessSOTPClient;
import ctrip.android.pay.foundation.server.model.FncCouponInfoModel;
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel;
import ctrip.android.pay.foundation.server.service.CardStageInfoQueryResponse;
import ctrip.android.pay.foundation.server.service.CommonQueryStageRequest;
import ctrip.android.pay.foundation.server.service.StageInfoQueryServiceResponse;
import ctrip.android.pay.foundation.server.service.UnifiedCardStageInfoQueryRequest;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.android.pay.light.R;
import ctrip.android.pay.sender.cache.PaymentState;
import ctrip.android.pay.sender.callback.PaymentRequestSender;
import ctrip.android.view.h5.CtripH5Manager;
import ctrip.base.component.CtripServiceFragment;
import ctrip.base.component.dialog.CtripBaseDialogFragmentV2;
import ctrip.base.component.dialog.CtripDialogCallBackContainer;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PayViewUtil {
    public PayViewUtil() {
    }

    /**
     * Does nothing when fragmentActivity is null. The dialog is backable but not spaceable.
     */
    public static void showDialog(String tag, FragmentManager fragmentManager, Fragment fragment, FragmentActivity fragmentActivity) {
        if (fragmentActivity != null) {
            CtripDialogManager.showDialogFragment(fragmentManager, new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.CUSTOMER, tag).setBackable(true).setSpaceable(false).creat(), fragment, fragmentActivity);
        }

    }


    /**
     * Same dialog with the spaceable flag on, but without the null check on the activity. It
     * returns the created dialog fragment so the caller can keep a handle on it.
     */
    public static CtripBaseDialogFragmentV2 showSpaceableDialog(String tag, FragmentManager fragmentManager, Fragment fragment, FragmentActivity fragmentActivity) {
         return CtripDialogManager.showDialogFragment(fragmentManager, new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.CUSTOMER, tag).setBackable(true).setSpaceable(true).creat(), fragment, fragmentActivity);
    }

    /**
     * Lets the caller choose both builder flags.
     */
    public static void showConfigurableDialog(String tag, FragmentManager fragmentManager, Fragment fragment, FragmentActivity fragmentActivity, boolean backable, boolean spaceable) {
        CtripDialogManager.showDialogFragment(fragmentManager, new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.CUSTOMER, tag).setBackable(backable).setSpaceable(spaceable).creat(), fragment, fragmentActivity);
    }

    /**
     * Puts the cancel callback and the custom view into a callback container and passes no
     * fragment. The fragment manager comes from the activity, which therefore must be non-null.
     */
    public static void showDialogWithCallback(String tag, FragmentActivity fragmentActivity, CtripDialogHandleEvent ctripDialogHandleEvent, View channelWrapper) {
        CtripDialogExchangeModel ctripDialogExchangeModel = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.CUSTOMER, tag).setBackable(true).setSpaceable(true).creat();
        CtripDialogCallBackContainer ctripDialogCallBackContainer = new CtripDialogCallBackContainer();
        ctripDialogCallBackContainer.onCancelCallBack = ctripDialogHandleEvent;
        ctripDialogCallBackContainer.customView = channelWrapper;
        CtripDialogManager.showDialogFragment(fragmentActivity.getSupportFragmentManager(), ctripDialogExchangeModel, ctripDialogCallBackContainer, null, fragmentActivity);
    }

    /**
     * Animates an int from start to end and writes each frame's value into the view's existing
     * LayoutParams height; calling setLayoutParams again makes the view lay itself out anew. The
     * view must already have layout params, and the caller must start the returned animator.
     * Example: values 0 to 300 grow the view from 0 to 300 px.
     */
    public static ValueAnimator createHeightAnimator(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{start, end});
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer)valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * Returns true when bv is av or av is one of bv's View ancestors. Example: with av holding a
     * container that holds bv, the walk goes bv's parent (container) and then av, and returns
     * true.
     */
    public static boolean isDescendantOf(View bv, View av) {
        View ov;
        boolean flag;
        if (bv == av) {
            flag = true;
        } else {
            if (!(bv.getParent() instanceof View)) {
                flag = false;
            } else {
                // The loop ends only by returning true or by breaking at the first parent that is
                // not a View, such as the view root; in both of the other cases the result is
                // false.
                for(ov = (View)bv.getParent(); ov != null; flag = false) {
                    if (ov == av) {
                        return true;
                    }

                    ViewParent vp = ov.getParent();
                    if (!(vp instanceof View)) {
                        break;
                    }

                    ov = (View)ov.getParent();
                }

                flag = false;
            }
        }

        return flag;
    }

    /**
     * Wraps the single coupon in a list (null when there is no coupon) and builds the request. It
     * then sends the request together with payState.stageInfo, the tag and the queryType through
     * PayBusinessSOTPClient.
     */
    public static void queryCouponStage(CtripBaseActivity ba, CtripServiceFragment sf, PaySOTPCallback<StageInfoQueryServiceResponse> callback, PaymentState payState, boolean showLoading, boolean normalCalculation, FncCouponInfoModel couponInfo, String tag, int queryType) {
        ArrayList<FncCouponInfoModel> couponInfoList = null;
        if (couponInfo != null) {
            couponInfoList = new ArrayList<>();
            couponInfoList.add(couponInfo);
        }

        CommonQueryStageRequest request = buildStageRequest(payState, ba, sf, normalCalculation, couponInfoList);
        FragmentManager fragmentManager = null;
        String loadingText = "";
        // Without loading, the fragment manager stays null and the text stays empty. With loading,
        // the activity's manager wins over the fragment's.
        if (showLoading) {
            loadingText = PayResourcesUtilKt.getString(R.string.pay_loading_default_text);
            if (ba != null) {
                fragmentManager = ba.getSupportFragmentManager();
            } else if (sf != null) {
                fragmentManager = sf.getFragmentManager();
            }
        }

        PayBusinessSOTPClient.INSTANCE.sendQueryStageInfo(request, payState.stageInfo, callback, fragmentManager, loadingText, tag, queryType, false);
    }

    /**
     * Same loading rules as queryCouponStage, but this builds a card-level stage request and sends
     * it through PaymentRequestSender.
     */
    public static void queryCardStage(CtripBaseActivity ba, CtripServiceFragment sf, PaySOTPCallback<CardStageInfoQueryResponse> callback, PaymentState payState, boolean showLoading, long priceValue, PDiscountInformationModel discountModel, CreditCardViewItemModel model) {
        FragmentManager fragmentManager = null;
        String loadingText = "";
        if (showLoading) {
            loadingText = PayResourcesUtilKt.getString(R.string.pay_loading_default_text);
            if (ba != null) {
                fragmentManager = ba.getSupportFragmentManager();
            } else if (sf != null) {
                fragmentManager = sf.getFragmentManager();
            }
        }

        PaymentRequestSender.INSTANCE.sendQueryCardStageInfo(callback, payState, buildCardStageRequest(payState, priceValue, discountModel, model), fragmentManager, loadingText);
    }

    private static UnifiedCardStageInfoQueryRequest buildCardStageRequest(PaymentState payState, long priceValue, PDiscountInformationModel discountModel, CreditCardViewItemModel model) {
        UnifiedCardStageInfoQueryRequest request = new UnifiedCardStageInfoQueryRequest();
        request.requestId = payState.getRequestID();
        request.payToken = payState.orderInfo.payOrderCommModel.getPayToken();
        request.cardAmount.priceValue = priceValue;
        request.brandId = model.brandId;
        request.channelId = model.payWayViewModel.channelID;
        request.collectionId = model.collectionId;
        // Bit 0 of cardStatusBitMap decides how the card is identified: when it is set, the saved
        // card's ID is sent; otherwise the raw card number is sent. Example: 5 (binary 101) sends
        // sCardInfoId, and 4 (binary 100) sends cardNum.
        if ((model.cardStatusBitMap & 1) == 1) {
            request.sCardInfoId = model.cardInfoId;
        } else {
            request.cardNum = model.getCardNum();
        }

        request.optType = payState.installmentIndex;
        request.selectedInsNum = payState.installmentSelected + "";
        // The discount model is copied by the PayViewUtil in the utils package, a different class
        // from this one.
        request.sDiscountInfoModel = ctrip.android.pay.view.utils.PayViewUtil.copyDiscountModel(discountModel);
        return request;
    }

    private static CommonQueryStageRequest buildStageRequest(PaymentState payState, CtripBaseActivity ba, CtripServiceFragment sf, boolean normalCalculation, ArrayList<FncCouponInfoModel> couponInfoList) {
        CommonQueryStageRequest request = new CommonQueryStageRequest();
        request.businessEType = payState.businessType;
        request.requestID = payState.getRequestID();
        request.orderID = payState.orderInfo.orderID;
        request.orderDesc = payState.orderInfo.orderDesc;
        request.payCurrency = payState.orderInfo.mainCurrency;
        // When both ba and sf are non-null, the activity branch runs last and its mainOrderAmount
        // wins. When both are null, payBalance keeps the request's default.
        if (sf != null) {
            request.payBalance = payState.giftCardPage.getStillNeedToPay();
        }

        if (ba != null) {
            request.payBalance = payState.orderInfo.mainOrderAmount;
        }

        request.payType = StringUtil.toInt(payState.payType);
        request.qunarExtendInfo = payState.loanPayBusType;
        request.stageCount = payState.takeSpendViewModel.takeSpendStageCount;
        request.payToken = payState.orderInfo.payOrderCommModel.getPayToken();
        // A NORMAL calculation sends no coupons. A COUPON calculation also carries couponType as
        // changeTerm, along with the one-item list.
        if (normalCalculation) {
            request.calType = "NORMAL";
            request.couponInfoList = null;
        } else {
            request.calType = "COUPON";
            request.changeTerm = payState.couponType;
            request.couponInfoList = couponInfoList;
        }

        return request;
    }

    /**
     * Does nothing when payState is null. The bottom is the top y on screen plus the measured
     * height: example, top 1800 and height 120 give 1920. A missing or non-visible button logs 0
     * with isNewUser true. costTime covers only this measurement.
     */
    public static void logPayButtonHeight(PaymentState payState, View payButton) {
        if (payState != null) {
            long start = System.currentTimeMillis();
            boolean isNewUser = false;
            int buttonBottom = 0;
            if (payButton != null && payButton.getVisibility() == View.VISIBLE) {
                int[] location = new int[2];
                payButton.getLocationOnScreen(location);
                buttonBottom = location[1];
                buttonBottom += payButton.getMeasuredHeight();
            } else {
                isNewUser = true;
            }

            long costTime = System.currentTimeMillis() - start;
            Log.d("widget_pay_main","pay_button_height: " + buttonBottom + " costTime:" + costTime);
            String orderId;
            if (payState.orderInfo == null) {
                orderId = "";
            } else {
                // Prefixing with an empty string turns the order ID into text for the trace pair.
                orderId = "" + payState.orderInfo.orderID;
            }

            PayLogTraceUtil.logPage("widget_pay_main", new Pair[]{Pair.create("pay_button_height", "" + buttonBottom), Pair.create("isNewUser", isNewUser+""), Pair.create("costTime", costTime + ""), Pair.create("orderId", orderId), Pair.create("requestId", payState.getRequestID()), Pair.create("businessType", payState.businessType + "")});
        }
    }

    /**
     * Dispatches to the RN/H5 page or the native fragment, depending on useH5.
     */
    public static void showGuaranteeInstruction(FragmentActivity fa, boolean isGuarantee, String instruction, boolean useH5) {
        if (useH5) {
            openInstructionH5(fa, isGuarantee, instruction);
        } else {
            showInstructionFragment(fa, isGuarantee, instruction);
        }

    }

    /**
     * Skipped for a null or destroyed activity. The title is chosen from two string resources by
     * isGuarantee, and the title and description go as a JSON string of custom params to the RN
     * information page.
     */
    private static void openInstructionH5(FragmentActivity fa, boolean isGuarantee, String instruction) {
        if (fa != null && !fa.isDestroyed()) {
            String title = "";
            if (isGuarantee) {
                title = PayResourcesUtilKt.getString(R.string.pay_creditcard_guarantee_instruction);
            } else {
                title = PayResourcesUtilKt.getString(R.string.pay_card_pay_explain);
            }

            JSONObject params = new JSONObject();

            try {
                params.put("title", title);
                params.put("description", instruction);
                PayH5Navigator.openUrlWithCustomParams(fa, "/rn_payment/index.android.bundle?CRNModuleName=rnpayment&CRNType=1&initialPage=PayInfomationPage", params.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The instruction text and flag travel in the fragment's arguments bundle. The fragment is
     * added under its own tag name.
     */
    private static void showInstructionFragment(FragmentActivity fa, boolean isGuarantee, String instruction) {
        if (fa != null && !fa.isDestroyed() && fa.getSupportFragmentManager() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_INSTRUCTION", instruction);
            bundle.putBoolean("KEY_IS_GURANTEE", isGuarantee);
            PayGuranteeInstructionFragment fragment = PayGuranteeInstructionFragment.newInstance(bundle);
            CtripFragmentExchangeController.addFragment(fa.getSupportFragmentManager(), fragment, fragment.getTagName());
        }
    }

    /**
     * With useH5 the given url is ignored and the RN warm-tip page opens instead.
     */
    public static void showWarmTip(FragmentActivity fa, String url, boolean useH5) {
        if (useH5) {
            openWarmTipH5(fa);
        } else {
            openWarmTipUrl(fa, url);
        }

    }

    private static void openWarmTipH5(FragmentActivity fa) {
        if (fa != null && !fa.isDestroyed()) {
            String url = "/rn_payment/index.android.bundle?CRNModuleName=rnpayment&CRNType=1&initialPage=PayWarmTipPage";
            PayH5Navigator.openUrl(fa, url);
        }
    }

    /**
     * An empty url falls back to a per-environment default (production, Baolei or test) that
     * already carries the query. A given url gets "?from=index&source=11" appended, so it is
     * expected to have no query of its own.
     */
    private static void openWarmTipUrl(FragmentActivity fa, String url) {
        if (fa != null && !fa.isDestroyed()) {
            String targetUrl;
            if (StringUtil.emptyOrNull(url)) {
                if (Env.isProductEnv()) {
                    targetUrl = "https://secure.payment.example/webapp/payment2/warmtips?from=index&source=11";
                } else if (Env.isBaolei()) {
                    targetUrl = "https://203.0.113.11/webapp/payment2/warmtips?from=index&source=11";
                } else {
                    targetUrl = "https://secure.test.payment.example/webapp/payment2/warmtips?from=index&source=11";
                }
            } else {
                targetUrl = url + "?from=index&source=11";
            }

            // Appended in both branches. Example: given url U becomes
            // U?from=index&source=11&navbarstyle=white.
            targetUrl = targetUrl + "&navbarstyle=white";
            CtripH5Manager.openUrl(fa, targetUrl, "", true, false);
        }
    }

    public interface PayCallback{
        void onCallback();
    }

}
