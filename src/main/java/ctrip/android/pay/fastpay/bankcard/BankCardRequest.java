/*
 * Submits a fast payment for the selected bank card and passes the server's errors to a
 * BankCardCallback. build() sets the selected card's status to 1. It then hands the order, the
 * page model and a loading text to FastPayRequests.submitFastPay, with the SOTP callback of an
 * inner FastPayController subclass. That subclass turns off the stock error dialog and intercepts
 * codes 16, 17, 23 and 51. The context is cast to CtripBaseActivity in build and to
 * FragmentActivity in the alert cases, so it must be both.
 */
package ctrip.android.pay.fastpay.bankcard;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.pay.business.server.BaseRequest;
import ctrip.android.pay.business.viewmodel.BankCardPageModel;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.fastpay.callback.BankCardCallback;
import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel;
import ctrip.android.pay.foundation.util.AlertUtils;
import ctrip.base.component.dialog.CtripDialogHandleEvent;

import org.jetbrains.annotations.NotNull;

public class BankCardRequest extends BaseRequest {


  private FastPayOrderModel payRequest;

  private Context context;

  private BankCardCallback bankCardCallback;

  private BankCardPageModel pageModel;

  private FastPayController.FastPayConfig handlerCallback;

  public BankCardRequest(Context context, FastPayOrderModel payOrder,
      BankCardPageModel pageModel, BankCardCallback eventListener, FastPayController.FastPayConfig handlerCallback) {
    this.payRequest = payOrder;
    this.context = context;
    this.bankCardCallback = eventListener;
    this.pageModel = pageModel;
    this.handlerCallback = handlerCallback;
  }

  @Override
  protected void build() {
    payRequest.selectedPayInfo.wrapSelectedCardModel.setCardStatus(1);
    // The only way results come back is the SOTP callback of the handler created here.
    FastPayRequests.INSTANCE.submitFastPay(((CtripBaseActivity) context).getSupportFragmentManager(),
        payRequest, pageModel,  context.getString(R.string.pay_loading_default_text), new CardResultHandler(handlerCallback).getSotpCallback(), null);
  }

  private class CardResultHandler extends FastPayController {

    /**
     * Sets bankCardCallback as the controller's status listener, so status events reach the same
     * callback as the intercepted errors.
     */
    private CardResultHandler(@NotNull FastPayController.FastPayConfig config) {
      super(config);
      setStatusListener(bankCardCallback);
    }

    @Override
    public boolean isErrorDialogEnabled() {
      return false;
    }

    @Override
    public boolean onErrorIntercept(int code, @NotNull String message) {
      // Returns true only for 23 and 51. Codes 16 and 17 report the card as finished but return
      // false, like any unlisted code; for 17 this happens only after the user confirms the alert.
      switch (code) {
        case 16:
          if (bankCardCallback != null) {
            bankCardCallback.onCardFinish();
          }
          return false;
        case 17:
          AlertUtils.showErrorInfo((FragmentActivity) context, message,
              context.getString(R.string.pay_btn_confirm), "MiniPayErrorDialog",
              new CtripDialogHandleEvent() {

                @Override
                public void callBack() {
                  if (bankCardCallback != null) {
                    bankCardCallback.onCardFinish();
                  }
                }
              });
          return false;
        case 23:
          if (bankCardCallback != null) {
            bankCardCallback.onCardError(message);
          }
          return true;
        case 51:
          AlertUtils
              .showErrorInfo((FragmentActivity) context, message,
                  context.getResources().getString(R.string.pay_determine),
                  "FAST_PAY_ERROR_ALERT_TAG");
          return true;
        default:
          break;
      }
      return false;
    }
  }

}
