/*
 * Full-screen page for completing the missing details of the selected bank card before fast pay.
 * Its body is a card form built by BankCardCompletePresenter. Submit logs the click and calls
 * requestCardComplete. Back, from the button or the back key, removes the fragment, restores the
 * card snapshot taken when the view was created, notifies the listener and clears payMethodTip.
 */
package ctrip.android.pay.fastpay.function.cardcomplete;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.basebusiness.ui.text.CtripTextView;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel;
import ctrip.android.pay.fastpay.verify.FastPayVerifier;
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent;
import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.android.pay.foundation.util.CodeBasedThemeHelper;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.util.PayUbtLogUtilKt;
import ctrip.base.component.CtripServiceFragment;

public class CardInfoCompleteFragment extends CtripServiceFragment implements IOnKeyBackEvent {
    private BankCardCompletePresenter controller;
    private FastPayOrderModel payInfo;
    private CardInfoCompleteListener listener;
    private BindCardInformationModel originalCard;
    private FastPayVerifier fastPayConfig;

    /**
     * Returns null after logging a dev trace when payInfo is null, so callers must check the
     * result; listener and config are stored as given.
     */
    public static CardInfoCompleteFragment getInstant(FastPayOrderModel payInfo,
                                                      CardInfoCompleteListener listener,
                                                      FastPayVerifier config) {
        CardInfoCompleteFragment fragment = null;
        if (payInfo == null) {
            PayLogUtil.payLogDevTrace("o_pay_fastpay_complete_bean_null");
        } else {
            fragment = new CardInfoCompleteFragment();
            fragment.payInfo = payInfo;
            fragment.listener = listener;
            fragment.fastPayConfig = config;
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with no parent, so the root's layout params from XML are not applied.
        View view = inflater.inflate(R.layout.pay_layout_card_info_complete, null);
        // This must run before initViews, because initViews adds controller.createCardView() to
        // the container.
        initController();
        initViews(view);
        return view;
    }

    private void initController()
    {
        // A cloned snapshot, so that edits made through the presenter can be undone on back; it
        // requires selectedPayInfo and its selected card to be non-null.
        originalCard = payInfo.selectedPayInfo.getSelectedCard().clone();
        controller = new BankCardCompletePresenter(this, payInfo, fastPayConfig, listener);
    }

    private void initViews(View view)
    {
        CtripTextView submitButton = (CtripTextView)view.findViewById(R.id.pay_card_info_comlete_submit);
        LinearLayout backButton = (LinearLayout)view.findViewById(R.id.pay_card_info_comlete_back_button);
        SVGImageView backSvg = (SVGImageView)view.findViewById(R.id.pay_card_info_comlete_back_svg);
        backSvg.setSvgPaintColor(getResources().getColor(R.color.color_fafdff));
        backSvg.setSvgSrc(R.raw.pay_quick_left_arrow, getContext());

        FrameLayout container = (FrameLayout) view.findViewById(R.id.flContainer);
        // The container holds only the presenter's card form; the title bar and buttons come from
        // the fragment layout.
        container.addView(controller.createCardView());

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appending "" turns the order fields into strings for the action log.
                PayUbtLogUtilKt.payLogAction("c_pay_quickpay_payway_back"
                        , payInfo.orderInfo.orderID + "", payInfo.orderId, payInfo.businessType + "");
                consumeKeyBackEvent();
            }
        });

        submitButton.setBackgroundResource(CodeBasedThemeHelper.getButtonBackgroundId());
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayUbtLogUtilKt.payLogAction("c_pay_quickpay_payway_confirm"
                        , payInfo.orderInfo.orderID + "", payInfo.orderId, payInfo.businessType + "");
                controller.requestCardComplete();
            }
        });
    }

    @Override
    public boolean consumeKeyBackEvent() {
        // The fragment is removed by its class name, which acts as its tag.
        CtripFragmentExchangeController.removeFragment(getFragmentManager(), CardInfoCompleteFragment.class.getName());
        // The card is restored before the listener is told, so the listener sees the original
        // card, not any partly edited one.
        payInfo.selectedPayInfo.setSelectedCard(originalCard);
        // listener is called without a null check, so it must be non-null here.
        listener.onCardInfoCompleted();
        payInfo.payMethodTip = "";
        // Returning true marks the back event as consumed, so the host does not handle it again.
        return true;
    }
}
