/*
 * Reports a finished form with its result code and message, or a cancel.
 */
package ctrip.android.pay.business.bankcard.callback;

public interface BillAddressCallback<ViewModel> {
    void onCancel();

    void onResult(ViewModel viewModel, int resultCode, String resultMsg);
}
