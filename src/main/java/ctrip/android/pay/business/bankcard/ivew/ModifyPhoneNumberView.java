/*
 * View contract told of a failure, or of success with a view model, an SMS handling type and a
 * mobile string.
 */
package ctrip.android.pay.business.bankcard.ivew;

public interface ModifyPhoneNumberView<ViewModel> extends IView {

    void loadModifyNumberFail();

    void loadModifyNumberSuccess(ViewModel viewModel,
                                 int smsHandleType, String sMobile);
}
