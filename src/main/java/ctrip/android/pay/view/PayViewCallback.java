/*
 * Marks pay-view callbacks as state monitors, adding no methods of its own.
 */
package ctrip.android.pay.view;

import ctrip.android.pay.foundation.activity.StateMonitor;

public abstract interface PayViewCallback
  extends StateMonitor
{}
