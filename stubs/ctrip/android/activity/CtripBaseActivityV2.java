/*
 * Stand-in for the host app's older base activity (ctrip.android.activity.CtripBaseActivityV2):
 * the same as the host's current base activity.
 */
package ctrip.android.activity;

import ctrip.android.basebusiness.activity.CtripBaseActivity;

public class CtripBaseActivityV2 extends CtripBaseActivity {
}
