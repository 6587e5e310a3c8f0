/*
 * Listener told an integer value and whether that value is selected.
 */
package ctrip.android.pay.view.callback;

public interface ValueChangeListener{
	public abstract void onValueChanged(int value, boolean isValueSelected);
}
