/*
 * Callback contract that receives a payment result as an integer code and a message.
 */
package ctrip.android.pay.view.sdk.base;

public interface BaiduPayResultCallback
{
    public void onPayResult(int code, String msg);
}
