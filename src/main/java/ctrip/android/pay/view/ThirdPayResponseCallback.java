/*
 * Receives an integer result code when a third-party payment response arrives.
 */
package ctrip.android.pay.view;

public abstract interface ThirdPayResponseCallback
{
  public abstract void onThirdPayResponseReceived(int resultCode);
}
