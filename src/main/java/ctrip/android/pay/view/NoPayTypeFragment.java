/*
 * Screen shown when there is no payment method, giving a title bar with a phone button and a
 * payment notice strip. onCreateView inflates the layout, builds a view model from mExtraData if
 * none was passed in, then sets up the views and asks PaymentRequestSender for the notice. On
 * success, the first line of viewModel.paymentNotice is shown, and a layout pass decides whether
 * it overflows. When it does, an arrow appears and tapping opens the full notice through
 * getCustomerView. The back key closes the screen with result code 0 or through a globally
 * registered cancel callback.
 */
package ctrip.android.pay.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.basebusiness.ui.text.CtripTitleView;
import ctrip.android.bus.Bus;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent;
import ctrip.android.pay.foundation.data.GlobalDataController;
import ctrip.android.pay.foundation.server.service.PaymentNoticeResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.foundation.util.PayUbtLogUtilKt;
import ctrip.android.pay.sender.callback.PaymentRequestSender;
import ctrip.android.pay.view.sdk.base.CtripPayBaseActivity;
import ctrip.android.pay.view.viewmodel.NoPayWayViewModel;
import ctrip.base.component.CtripServiceFragment;
import ctrip.base.component.dialog.CtripCustomerFragmentCallBack;
import ctrip.business.CtripBusinessBean;
import ctrip.business.comm.SOTPClient;
import ctrip.business.pay.bus.initpay.ICtripPayCallBack;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.FoundationContextHolder;

import org.jetbrains.annotations.Nullable;

public class NoPayTypeFragment extends CtripServiceFragment implements IOnKeyBackEvent, CtripCustomerFragmentCallBack {

    public static final String FRAGMENT_TAG = "NoPayTypeFragment";

    private CtripTitleView titleView = null;
    private SVGImageView rightButtonIcon = null;
    private ViewGroup noticeContainer = null;
    private TextView noticeText = null;
    private ImageView noticeArrow = null;
    /**
     * True when the notice text is wider than its view or has several lines; only then does
     * tapping the notice strip open the dialog.
     */
    private boolean isNoticeOverflow;
    private NoPayWayViewModel viewModel = null;
    private PaySOTPCallback paySotpCallback = new PaySOTPCallback() {
        @Override
        public void onSucceed(CtripBusinessBean data) {
            // The response is passed on, but the shown text is read from viewModel.paymentNotice.
            showPaymentNotice((PaymentNoticeResponse) data);
        }

        @Override
        public void onFailed(@Nullable SOTPClient.SOTPError error) {
            // On failure taps on the strip are disabled, and the strip stays as laid out.
            isNoticeOverflow = false;
        }

        void showPaymentNotice(PaymentNoticeResponse response) {
            if (!TextUtils.isEmpty(viewModel.paymentNotice)) {
                final boolean containEnter = viewModel.paymentNotice.contains("\n");
                if (containEnter) {
                    // Only the text before the first newline is shown, e.g. "A\nB" shows "A" and
                    // the arrow is still made visible by the containEnter check.
                    noticeText.setText(viewModel.paymentNotice.substring(0, viewModel.paymentNotice.indexOf("\n")));
                } else {
                    noticeText.setText(viewModel.paymentNotice);
                }
                noticeText.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {

                            @Override
                            public void onGlobalLayout() {
                                // Widths are known only after layout, so the overflow test runs
                                // here: the full notice, newline included, is measured against the
                                // view's width.
                                double noticeWidth = noticeText.getWidth();
                                float contentLength = noticeText.getPaint().measureText(viewModel.paymentNotice);
                                if (contentLength > noticeWidth || containEnter) {
                                    isNoticeOverflow = true;
                                    noticeArrow.setVisibility(View.VISIBLE);
                                } else {
                                    isNoticeOverflow = false;
                                    noticeArrow.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
                noticeContainer.setVisibility(View.VISIBLE);
                // The strip is revealed by animating its height from 0 to 26dp.
                PayViewUtil.createHeightAnimator(noticeContainer, 0, DeviceInfoUtil.getPixelFromDip(26)).start();
            }
        }
    };

    /**
     * The view model is set directly on the new fragment, so loadExtraData skips its fallback for
     * this instance.
     */
    public static NoPayTypeFragment newInstance(NoPayWayViewModel viewModel) {
        NoPayTypeFragment fragment = new NoPayTypeFragment();
        fragment.viewModel = viewModel;
        return fragment;
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View noPayType = inflater.inflate(R.layout.no_pay_type_layout, null);
        loadExtraData();
        initViews(noPayType);
        return noPayType;
    }

    private void loadExtraData() {
        // The fallback runs only when no view model was passed in and extra data exists; it copies
        // request id, business type, order id and order description.
        if (null == viewModel && null != mExtraData) {
            viewModel = new NoPayWayViewModel();
            viewModel.requestId = mExtraData.getString("REQUEST_ID");
            viewModel.buzTypeEnum = mExtraData.getInt("BUZ_TYPE");
            viewModel.orderId = mExtraData.getLong("ORDER_ID");
            viewModel.orderDesc = mExtraData.getString("ORDER_DESC");
        }

    }

    private void initViews(View view) {
        titleView = (CtripTitleView) view.findViewById(R.id.creditcard_title);
        rightButtonIcon = new SVGImageView(getContext());
        titleView.setTitleBtnView(rightButtonIcon, 23.0f, 22.0f);
        titleView.setLeftButtonIconfontColor(PayResourcesUtilKt.getColor(R.color.pay_color_333333));
        rightButtonIcon.setSvgPaintColor(getResources().getColor(android.R.color.white));
        rightButtonIcon.setSvgSrc(R.raw.pay_icon_ico_phone, getContext());
        rightButtonIcon.setTag("TAG_TITLE_RIGHT_BUTTON_PHONE");
        // These params exist only once setTitleBtnView has attached the icon, so this must follow
        // that call; the margin keeps the phone icon 15dp from the edge.
        RelativeLayout.LayoutParams lparam = (RelativeLayout.LayoutParams) rightButtonIcon.getLayoutParams();
        lparam.rightMargin = DeviceInfoUtil.getPixelFromDip(getContext().getResources().getDisplayMetrics(), 15);
        titleView.setOnTitleClickListener(new CtripTitleView.SimpleTitleClickListener() {
            @Override
            public void onLogoClick(View v) {
                PayUbtLogUtilKt.payLogAction("c_pay_payway_back", viewModel.orderId+ "", viewModel.requestId, viewModel.buzTypeEnum + "");
            }

            @Override
            public void onButtonClick(View v) {
                // The channel number comes from a second Bus call and is passed as the argument to
                // the call/goCall route.
                Bus.callData(getActivity(), "call/goCall", getActivity(), Bus.callData(FoundationContextHolder.context, "call/getChannelNumber"), null, null);
            }
        });
        // Hotel bookings in guarantee mode replace the title with the guarantee-type string.
        if (viewModel != null && PayUtil.isHotelBusinessType(viewModel.buzTypeEnum) && viewModel.isGurantee) {
            titleView.setTitleText(ctrip.android.pay.light.R.string.pay_guarantee_type);
        }

        noticeContainer = view.findViewById(R.id.includeNoTypePaymentNotice);
        noticeText = noticeContainer.findViewById(R.id.tvPaymentNoticeContent);
        noticeArrow = noticeContainer.findViewById(R.id.ivPaymentNoticeArrow);
        noticeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNoticeOverflow) {
                    PayViewUtil.showSpaceableDialog("TAG_CUSTOM_VIEW_PAYMENT_NOTICE",
                            getFragmentManager(), NoPayTypeFragment.this, getActivity());
                }
            }
        });
        if (viewModel != null) {
            // Without a view model no notice is requested, and the strip keeps the state set by
            // its layout.
            PaymentRequestSender.INSTANCE.sendPaymentNotice(null, paySotpCallback, viewModel);
        }

    }

    @Override
    public boolean consumeKeyBackEvent() {
        CtripBaseActivity activity = (CtripBaseActivity) getActivity();
        if (activity == null) {
            return false;
        } else if (activity instanceof CtripPayBaseActivity) {
            CtripPayBaseActivity payBaseActivity = (CtripPayBaseActivity) activity;
            payBaseActivity.finishWithResultCode(0);
            return true;
        } else {
            // Other activities notify the globally stored pay callback of cancellation, then
            // finish. The callback is removed from GlobalDataController so it is not called again.
            ICtripPayCallBack iCtripPayCallBack = (ICtripPayCallBack) GlobalDataController
                    .getPayController(ICtripPayCallBack.class.getName());
            if (iCtripPayCallBack != null) {
                iCtripPayCallBack.ctripPayCancel(null, 0);
            }
            activity.finishCurrentActivity();
            GlobalDataController.removePayController(ICtripPayCallBack.class.getName());
            return true;
        }
    }

    @Override
    public View getCustomerView(String tag) {
        // Gives the notice dialog its content view for the tag used by the strip's click handler,
        // filled with the full notice text; any other tag gets null.
        if ("TAG_CUSTOM_VIEW_PAYMENT_NOTICE".equals(tag)) {
            PayPaymentNoticeDialog noticeDialog = new PayPaymentNoticeDialog(
                    getContext(), getFragmentManager(),
                    "TAG_CUSTOM_VIEW_PAYMENT_NOTICE");
            noticeDialog.setTvPaymentNoticeContent(viewModel.paymentNotice);
            return noticeDialog;
        }
        return null;
    }
}
