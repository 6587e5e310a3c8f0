/*
 * Callback interface with one method that receives an integer pay source.
 */
package ctrip.android.pay.view;

public interface ThirdPayResponseListener {

    public void onThirdPayResponseReceived(int paySource);
}
