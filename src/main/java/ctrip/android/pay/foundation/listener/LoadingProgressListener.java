/*
 * Callback pair for showing and dismissing a loading indicator.
 */
package ctrip.android.pay.foundation.listener;

public interface LoadingProgressListener{
    void showProgress();
    void dismissProgress();
}
