package ctrip.android.pay.view.sdk.base;

/**
 * Provide necessary status info for Payment
 */
public interface StateMonitor {
  /**
   * Pay results are held back, polled every 100 ms, until this returns true.
   */
  boolean isReady();
}
