/*
 * Empty marker type, used as the type of FastPayPresenter's state.
 */
package ctrip.android.pay.view.sdk.fastpay;

public interface FastPayMarker {
}
