/*
 * Shows a dialog listing the fast-pay payment options in fastPayInfo.payTypeList, lets the user
 * pick one and passes the choice on to a PayActionListener. onCreateView inflates the layout and
 * fills the title and subtitle. initViews then builds one row for each known type code and wires
 * the close button, the confirm button and the wallet toggle. The shared state is selectedBrandId.
 * newInstance seeds it from the pay info, row taps and discount-info taps change it, and the
 * wallet toggle and both proceed listeners read it. It is copied back into fastPayInfo only when
 * one of those proceed listeners runs.
 */
package ctrip.android.pay.fastpay.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.util.PayStateChecker;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.fastpay.function.discount.DiscountTraceRequest;
import ctrip.android.pay.fastpay.sdk.model.FastPayInfo;
import ctrip.android.pay.fastpay.utils.DiscountUtil;
import ctrip.android.pay.fastpay.utils.FastPayUtil;
import ctrip.android.pay.fastpay.widget.FastPayTypeListItemView;
import ctrip.android.pay.fastpay.widget.FastPayWalletControlView;
import ctrip.android.pay.foundation.fragment.AnimationBaseDialog;
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel;
import ctrip.android.pay.foundation.server.model.ThirdPayInformationModel;
import ctrip.android.pay.foundation.text.CharsSplitter;
import ctrip.android.pay.foundation.ubt.LogTraceViewModel;
import ctrip.android.pay.foundation.util.CharsHelper;
import ctrip.android.pay.foundation.util.PayUbtLogUtilKt;
import ctrip.android.pay.foundation.util.Views;
import ctrip.android.pay.foundation.view.TouchControllableLinearLayout;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.StringUtil;

/**
 * Create instances through newInstance, because onCreateView and every listener dereference
 * fastPayInfo, which only that factory assigns.
 */
public class FastPayTypeListDialog extends AnimationBaseDialog {

    /**
     * Passed as the source tag to the action listener, the discount list dialog and each
     * DiscountTraceRequest, so callers can tell this dialog apart from others.
     */
    public static final String DIALOG_TAG = "FastPayTypeListDialog";

    private LinearLayout itemLayout;
    private SVGImageView closeButton;
    private TextView goNextButton, warningTextView;
    /**
     * LoanPay 是否可选（维护中时不可选）
     */
    private boolean loanPayEnabled = true;
    /**
     * Holds the brand id of the chosen row; empty means nothing is chosen, and confirm taps are
     * ignored until it is set.
     */
    private String selectedBrandId = "";

    /**
     * Receives close events and opens the discount list dialog; the close handler tolerates null,
     * but the confirm path calls it directly.
     */
    private DialogLauncher dialogListener;
    private FastPayUtil.PayActionListener actionListener;
    private FastPayInfo fastPayInfo;
    private FastPayWalletControlView walletControlView;
    private TouchControllableLinearLayout containerLayout;

    /**
     * payInfo must be non-null, since its selectedBrandId is read right away to preselect a row.
     */
    public static FastPayTypeListDialog newInstance(DialogLauncher listener, FastPayInfo payInfo,
                                                    FastPayUtil.PayActionListener actionListener) {
        FastPayTypeListDialog dialog = new FastPayTypeListDialog();
        dialog.fastPayInfo = payInfo;
        dialog.actionListener = actionListener;
        dialog.dialogListener = listener;
        dialog.selectedBrandId = payInfo.selectedBrandId;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateDialog(inflater, R.layout.pay_layout_fast_pay_type_list_dialog);
        itemLayout = (LinearLayout) rootView.findViewById(R.id.fast_pay_type_item_layout);
        containerLayout = Views.findViewById(rootView, R.id.ll_pay_fast_type_list_container);
        closeButton = (SVGImageView) rootView.findViewById(R.id.fast_pay_type_close);
        TextView titleTextView = (TextView) rootView.findViewById(R.id.tv_fast_pay_type_title);
        TextView subTitleTextView = (TextView) rootView
                .findViewById(R.id.fast_pay_type_subtitle);
        walletControlView = Views.findViewById(rootView, R.id.pay_fast_type_list_wallet_checker);
        goNextButton = (TextView) rootView.findViewById(R.id.pay_fast_type_list_go_next);
        warningTextView = (TextView) rootView.findViewById(R.id.pay_fast_go_next_tv_warning_msg);

        // init title
        titleTextView.setText(FastPayUtil.getTitle(fastPayInfo,getContext()));
        subTitleTextView.setText(FastPayUtil.getSubtitle(fastPayInfo));

        // Must run after the view lookups above, because it uses itemLayout, closeButton,
        // goNextButton and walletControlView.
        initViews();
        startShowAnimation(mInAnimationInfo, rootView);

        // Concatenating with "" turns the order id and business type into strings for the page
        // log.
        PayUbtLogUtilKt.payLogPage("pay_main_quickpay",
                "" + fastPayInfo.orderInfo.orderID,
                fastPayInfo.requestId,
                "" + fastPayInfo.buzType);

        return rootView;
    }

    private void initViews() {
        addItemViews();
        closeButton.setSvgPaintColor(getResources().getColor(R.color.white));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogListener != null)
                    dialogListener.onClose(getActivity(), fastPayInfo);
            }
        });
        goNextButton.setOnClickListener(confirmClickListener);
        initWalletControl();
        // A brand already chosen on entry gets the active confirm style at once, the same style
        // selectItem applies after a tap.
        if (!StringUtil.emptyOrNull(selectedBrandId)) {
            goNextButton.setBackgroundResource(R.drawable.pay_fast_pay_btn_commit_selector_new_style);
        }
    }

    /**
     * Builds one row per entry in payTypeList. A null or empty list gives size 0 and an empty
     * layout.
     */
    private void addItemViews() {
        int size = CommonUtil.isListEmpty(fastPayInfo.payTypeList) ? 0 : fastPayInfo.payTypeList.size();

        for (int i = 0; i < size; i++) {
            final FastPayTypeListItemView itemView = createItemByType(fastPayInfo.payTypeList.get(i));
            if(itemView != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only a view whose tag is the string "LoanPay" is blocked, and only while
                        // loanPayEnabled is false. A missing or non-string tag counts as "" and is
                        // always selectable.
                        String tag = view.getTag() != null && view.getTag() instanceof String ? (String) view.getTag() : "";
                        if (!"LoanPay".equals(tag) || loanPayEnabled) {
                            selectItem(itemView);
                        }
                    }
                });
                itemLayout.addView(itemView);
            }
            // Dividers follow list positions, not created rows. For codes [1, 99, 3], code 99
            // yields no row, so the layout gets row, divider, divider, row.
            if (i != size - 1) {
                addDivider(itemLayout);
            }
        }
    }

    /**
     * Single selection: clears the flag on every row child (dividers fail the instanceof check),
     * then flags the tapped row. It also hides the wallet warning, because a brand now exists.
     */
    private void selectItem(FastPayTypeListItemView itemView) {
        for (int i = 0; i < itemLayout.getChildCount(); i++) {
            View childView = itemLayout.getChildAt(i);
            if (childView instanceof FastPayTypeListItemView)
                ((FastPayTypeListItemView) childView).setSelectedFlag(false);
        }
        selectedBrandId = itemView.getBrandID();
        itemView.setSelectedFlag(true);
        warningTextView.setVisibility(View.GONE);
        goNextButton.setBackgroundResource(R.drawable.pay_fast_pay_btn_commit_selector_new_style);
    }

    /**
     * Maps server type codes to row names: 1 gives AddNewCard, 3 AlipayQuick, 4 WechatQuick and 12
     * LoanPay. Any other code returns null, and no row is added.
     */
    private FastPayTypeListItemView createItemByType(int type) {
        FastPayTypeListItemView itemView = null;
        switch (type) {
            case 1:
                itemView = createItemByName("AddNewCard");
                break;
            case 3:
                itemView = createItemByName("AlipayQuick");
                break;
            case 4:
                itemView = createItemByName("WechatQuick");
                break;
            case 12:
                itemView = createItemByName("LoanPay");
                break;
        }

        // Re-marks the row whose brand id equals the preselected selectedBrandId, so an earlier
        // choice shows checked when the list is built.
        if(itemView != null && !StringUtil.emptyOrNull(itemView.getBrandID()) && itemView.getBrandID().equals(selectedBrandId)){
            itemView.setSelectedFlag(true);
        }
        return itemView;
    }

    /**
     * Builds a row and decides its sub text and discount info by name. LoanPay and third-party
     * rows look up a discount whose key is among the model's supportedDiscountKeys. AddNewCard
     * only gets a tag.
     */
    private FastPayTypeListItemView createItemByName(final String itemName) {
        final FastPayTypeListItemView itemView = FastPayTypeListItemView.newInstance(getContext());
        itemView.setItemText(FastPayUtil.getItemText(getContext(), fastPayInfo, itemName));
        itemView.setItemIconSvgAndBrandID(itemName);
        PDiscountInformationModel discountInfoModel = null;
        if ("LoanPay".equals(itemName)) {
            // Assumes loanPayInfo is non-null whenever a LoanPay row is requested.
            String discountString = fastPayInfo.loanPayInfo.supportedDiscountKeys;
            discountInfoModel = DiscountUtil.findDiscount(fastPayInfo.discountList,new CharsSplitter(discountString));
            // The discount lookup runs before this check, so a maintaining LoanPay row shows the
            // maintenance text but still gets the discount info button below if a discount
            // matched.
            if (PayStateChecker.isMaintaining(fastPayInfo.loanPayInfo)) {
                // 维护中，将该项置灰处理
                itemView.setSubText(getString(R.string.pay_fast_pay_take_spend_maintenance));
                itemView.setItemUnUseStyle();
                // Disables taps on the LoanPay row through the check in addItemViews' click
                // listener.
                loanPayEnabled = false;
            } else {
                // A matching discount's title takes priority over the state tip; the tip shows
                // only when no discount matched.
                if(discountInfoModel != null){
                    itemView.setSubText(new CharsHelper.MultiSpanBuilder()
                            .appendAppearance(discountInfoModel.discountTitle, R.style.pay_text_12_ee8011)
                            .build());
                }else if (PayStateChecker.shouldShowTip(fastPayInfo.loanPayInfo)) {
                    itemView.setSubText(fastPayInfo.getTipText(44));
                }
            }
        } else if ("AddNewCard".equals(itemName)) {
            // New-card discounts only toggle a tag here. discountInfoModel stays null, so this row
            // gets no info button; its discounts are shown by the confirm flow instead.
            if (!CommonUtil.isListEmpty(DiscountUtil.getNewCardDiscounts(fastPayInfo.discountList))) {
                itemView.showDiscountTag(true);
            }
        } else {
            // get pay model
            ThirdPayInformationModel thirdPayModel = FastPayUtil.getThirdPayInfo(fastPayInfo, itemName);
            // With no third-party model for this name, no discount is looked up and the row keeps
            // plain text.
            if(thirdPayModel != null) {
                String discountKey = thirdPayModel.supportedDiscountKeys;
                discountInfoModel = DiscountUtil.findDiscount(fastPayInfo.discountList, new CharsSplitter(discountKey));
            }
            if(discountInfoModel != null) {
                itemView.setSubText(new CharsHelper.MultiSpanBuilder()
                        .appendAppearance(discountInfoModel.discountTitle, R.style.pay_text_12_ee8011)
                        .build());
            }
        }

        // Only rows with a matched discount get a tappable info view that starts a discount trace
        // request.
        if(discountInfoModel != null) {
            final PDiscountInformationModel finalDiscountInfoModel = discountInfoModel;
            itemView.setInfoView(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the chosen brand without changing any row's checked flag, so
                    // nextClickListener, which the request calls to go on, pays with this row's
                    // brand.
                    selectedBrandId = itemName;
                    LogTraceViewModel logTraceViewModel = new LogTraceViewModel();
                    logTraceViewModel.setMOrderID(fastPayInfo.orderInfo.orderID);
                    logTraceViewModel.setMRequestID(fastPayInfo.requestId);
                    logTraceViewModel.setMBuzTypeEnum(fastPayInfo.buzType);
                    DiscountTraceRequest discountRequest = DiscountTraceRequest.Companion
                            .create(dialogListener, FastPayTypeListDialog.DIALOG_TAG, finalDiscountInfoModel.promotionId);
                    discountRequest.setLogTrace(logTraceViewModel);
                    discountRequest.setNextClickListener(nextClickListener);
                    // Lets the request drive this row's own loading indicator while it runs.
                    discountRequest.setLoadingListener(itemView.getLoadingListener());
                    discountRequest.start();

                }
            });
        }
        return itemView;
    }

    /**
     * Adds a 1 px tall, full-width line inset 15 dp on the left.
     */
    private void addDivider(ViewGroup viewGroup) {
        View view = new View(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.leftMargin = DeviceInfoUtil.getPixelFromDip(15.f);
        view.setBackgroundColor(getResources().getColor(R.color.color_d3e2f3));
        viewGroup.addView(view, params);
    }

    /**
     * Shows the wallet toggle only when the pay info supports it. The toggle's listener writes
     * each change back with setWalletChecked and is registered before the initial checked state
     * from the pay info is applied.
     */
    private void initWalletControl() {
        if (FastPayUtil.isWalletSupported(fastPayInfo)) {
            walletControlView.setVisibility(View.VISIBLE);
            walletControlView.setToggleCheckedListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Turning the wallet on with no brand chosen shows the warning. Turning it
                    // off, or choosing a row later, hides it.
                    if (isChecked && StringUtil.isEmpty(selectedBrandId)) {
                        warningTextView.setVisibility(View.VISIBLE);
                    } else {
                        warningTextView.setVisibility(View.GONE);
                    }
                    FastPayUtil.setWalletChecked(isChecked, fastPayInfo);
                }
            });
            walletControlView.initToggleChecked(FastPayUtil.isWalletChecked(fastPayInfo));
        }else {
            walletControlView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs when a discount trace request continues. It commits the brand chosen by the info tap
     * and routes by brand, passing "FastPayDescriptionDialog" as the source tag instead of
     * DIALOG_TAG.
     */
    private View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            fastPayInfo.selectedBrandId = selectedBrandId;
            if ("AddNewCard".equals(selectedBrandId)) {
                actionListener.onNewCardSelected(fastPayInfo, "FastPayDescriptionDialog");
            } else if ("LoanPay".equals(selectedBrandId)) {
                actionListener.onLoanPaySelected("LoanPay", "FastPayDescriptionDialog", -1);
            } else {
                actionListener.onThirdPaySelected(fastPayInfo, selectedBrandId, FastPayTypeListDialog.DIALOG_TAG);
            }
        }
    };

    /**
     * Runs on the confirm button. It commits the chosen brand and routes it: a new card with
     * new-card discounts opens the discount list dialog first; otherwise it goes straight to the
     * matching action listener method.
     */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (StringUtil.isEmpty(selectedBrandId)) {
                return;
            }
            fastPayInfo.selectedBrandId = selectedBrandId;
            if ("AddNewCard".equals(selectedBrandId)) {
                if (!CommonUtil.isListEmpty(DiscountUtil.getNewCardDiscounts(fastPayInfo.discountList))) {
                    // Switches off the launcher's animation before opening the discount list
                    // dialog from this one.
                    dialogListener.setAnimated(false);
                    dialogListener.showDialog(getContext(),
                            getFragmentManager(), "FastPayDiscountListDialog",
                            FastPayTypeListDialog.DIALOG_TAG);
                } else {
                    actionListener.onNewCardSelected(fastPayInfo, DIALOG_TAG);
                }
            } else if ("LoanPay".equals(selectedBrandId)) {
                actionListener.onLoanPaySelected("LoanPay", DIALOG_TAG, -1);
            } else {
                actionListener.onThirdPaySelected(fastPayInfo, selectedBrandId, DIALOG_TAG);
            }
        }
    };
}
