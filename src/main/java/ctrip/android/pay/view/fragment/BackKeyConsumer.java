/*
 * Interface for a component that may handle the back key instead of its default handling.
 */
package ctrip.android.pay.view.fragment;

public interface BackKeyConsumer {
	//处理回退事件，true表示已处理，false表示未处理
	public boolean consumeKeyBackEvent();
}
