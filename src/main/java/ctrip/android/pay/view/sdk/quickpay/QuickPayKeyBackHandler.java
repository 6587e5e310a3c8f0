/*
 * Implementers supply start and finish, while success and failure fall through to finish unless
 * they are overridden.
 */
package ctrip.android.pay.view.sdk.quickpay;

/**
 * Callbacks of the quick-pay loading ring (PayLoadingView.loadingComplete), written from its
 * callers: the ring reports the end of loading as a success or a failure, and PayHandleProcessView
 * implements onLoadingStart and onLoadingFinish; either end of loading is its finish.
 */
public interface QuickPayKeyBackHandler {
    void onLoadingStart();

    void onLoadingFinish();

    /**
     * An override replaces this forward, so it must call onLoadingFinish itself if finish should
     * still run.
     */
    default void onLoadingSuccess() {
        onLoadingFinish();
    }

    default void onLoadingFailure() {
        onLoadingFinish();
    }
}
