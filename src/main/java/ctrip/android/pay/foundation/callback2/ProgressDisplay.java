/*
 * Two-call contract for showing and dismissing a progress indicator; implementers choose how it
 * appears.
 */
package ctrip.android.pay.foundation.callback2;

public interface ProgressDisplay {
    /**
     * show progress.
     */
    public abstract void showProgress();

    /**
     * dismiss progress.
     */
    public abstract void dismissProgress();
}
