/*
 * Reports whether the target is resumed; CtripPayBaseActivity2 answers with its onResume/onPause
 * flag.
 */
package ctrip.android.pay.foundation.activity;

public interface StateMonitor {
	boolean isTargetResumed();
}
