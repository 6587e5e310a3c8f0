/*
 * Runs a quick-pay step where the user completes card details. The factory builds the fragment
 * from a request bean and a dialog callback. When its view is created, it snapshots the selected
 * card, creates a presenter and places the presenter's content view in a container. Submit hands
 * off to the presenter. Back, from the button or the key, removes this fragment, puts the snapshot
 * back into the bean and asks the page controller to go back. The fragment is passed to the
 * presenter as its progress view, showing and removing a dialog under one fixed tag.
 */
package ctrip.android.pay.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.basebusiness.ui.text.CtripTextView;
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent;
import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil;
import ctrip.android.pay.foundation.util.PayUbtLogUtilKt;
import ctrip.android.pay.presenter.CardInfoCompletePresenter;
import ctrip.android.pay.sender.bean.PayRequestInfo;
import ctrip.android.pay.view.iview.PayDialogCallback;
import ctrip.android.pay.view.iview.PayProgressView;
import ctrip.base.component.CtripServiceFragment;
import ctrip.base.component.dialog.CtripProcessDialogFragmentV2;

public class CardInfoCompleteFragment extends CtripServiceFragment implements IOnKeyBackEvent, PayProgressView {

  private CardInfoCompletePresenter presenter;
  private PayRequestInfo fastPayBean;
  private PayDialogCallback pageController;
  private BindCardInformationModel cardBackup;

  /**
   * Returns null when the bean is null and logs a trace instead, so callers must handle a null
   * result before showing the fragment.
   */
  public static CardInfoCompleteFragment getInstant(PayRequestInfo fastPayBean,
      PayDialogCallback pageController) {
    CardInfoCompleteFragment instance = null;
    if (fastPayBean == null) {
      PayLogTraceUtil.INSTANCE.logTrace("o_pay_fastpay_complete_bean_null");
    } else {
      instance = new CardInfoCompleteFragment();
      instance.fastPayBean = fastPayBean;
      instance.pageController = pageController;
    }
    return instance;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.pay_layout_card_info_complete, null);
    // initData must run before initViews, because initViews reads the presenter's content view and
    // initData is what creates the presenter.
    initData();
    initViews(view);
    return view;
  }

  private void initData() {
    // Keep a copy of the selected card so it can be restored when the user goes back
    cardBackup = fastPayBean.cardSelection.selectedCard.clone();
    // Requires a bean whose cardSelection and selectedCard are non-null, since the clone on the
    // previous line dereferences both.
    presenter = new CardInfoCompletePresenter(getContext(), fastPayBean, this, pageController);
  }

  private void initViews(View view) {
    CtripTextView btSubmit = (CtripTextView) view
        .findViewById(R.id.pay_card_info_comlete_submit);
    LinearLayout btBack = (LinearLayout) view.findViewById(R.id.pay_card_info_comlete_back_button);

    SVGImageView svgBack = (SVGImageView) view.findViewById(R.id.pay_card_info_comlete_back_svg);
    svgBack.setSvgPaintColor(getResources().getColor(R.color.color_fafdff));
    svgBack.setSvgSrc(R.raw.pay_quick_left_arrow, getContext());

    FrameLayout flBack = (FrameLayout)view.findViewById(R.id.flContainer);
    // The presenter supplies the main form content, while this fragment wires the back and submit
    // controls around it.
    flBack.addView(presenter.getContentView());

    btBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The empty-string concatenations turn the order ID and business type into strings for the
        // log call.
        PayUbtLogUtilKt.payLogCode("c_pay_quickpay_payway_back", "" + fastPayBean.orderInfoModel.orderID,
          fastPayBean.requestID, fastPayBean.businessType + "");
        consumeKeyBackEvent();
      }
    });
    btSubmit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PayUbtLogUtilKt.payLogCode("c_pay_quickpay_payway_confirm", "" + fastPayBean.orderInfoModel.orderID,
          fastPayBean.requestID, fastPayBean.businessType + "");
        presenter.submit();
      }
    });
  }

  @Override
  public boolean consumeKeyBackEvent() {
    // The steps run in order: remove this fragment, restore the card, then go back; returning true
    // marks the back event as handled.
    CtripFragmentExchangeController.removeFragment(getFragmentManager(), CardInfoCompleteFragment.class.getName());
    // Replacing the card with the snapshot discards any edits made to the selected card during
    // this step.
    fastPayBean.cardSelection.selectedCard = cardBackup;
    pageController.goBack();
    return true;
  }

  @Override
  public void dismissProgress() {
    // Removes the dialog by the same tag that showProgress uses when adding it.
    CtripFragmentExchangeController.removeFragment(getFragmentManager(), "PROGRESS_DIALOG_TAG");
  }

    @Override
    public void showProgress() {
        Fragment fragment = this.getFragmentManager().findFragmentByTag("PROGRESS_DIALOG_TAG");
        // A new dialog is added only when none exists under the tag or the existing one is not
        // visible, so repeated calls do not stack visible dialogs.
        if (fragment == null || !fragment.isVisible()) {
            CtripProcessDialogFragmentV2 PROGRESS_FRAGMENT = new CtripProcessDialogFragmentV2();
            PROGRESS_FRAGMENT.setCancelable(false);
            PROGRESS_FRAGMENT.setContentText(this.getString(R.string.commintting_room));
            FragmentTransaction fragmentTransaction = this.getFragmentManager().beginTransaction();
            fragmentTransaction.add(PROGRESS_FRAGMENT, "PROGRESS_DIALOG_TAG");
            // commitAllowingStateLoss lets the dialog be added even after the host's state has
            // been saved, though the transaction may then be lost if that state is restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
}
