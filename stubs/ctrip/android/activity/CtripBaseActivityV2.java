/*
 * Stand-in for an older host version's base activity (ctrip.android.activity.CtripBaseActivityV2):
 * the same as the newer CtripBaseActivity.
 */
package ctrip.android.activity;

import ctrip.android.basebusiness.activity.CtripBaseActivity;

public class CtripBaseActivityV2 extends CtripBaseActivity {
}
