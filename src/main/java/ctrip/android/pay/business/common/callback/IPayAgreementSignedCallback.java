/*
 * Callback interface that reports a single integer step through onResult.
 */
package ctrip.android.pay.business.common.callback;

public interface IPayAgreementSignedCallback {

    /**
     * 结果回调
     */
    void onResult(int step);
}
