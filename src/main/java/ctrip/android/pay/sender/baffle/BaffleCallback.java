/*
 * Receives a baffle connection's result: status 0 for HTTP OK with the body, 1 for another
 * response code, 4 when no request was set.
 */
package ctrip.android.pay.sender.baffle;

/**
 * Baffle回调
 */
public interface BaffleCallback {

    void onResult(int status, String msg);

}
