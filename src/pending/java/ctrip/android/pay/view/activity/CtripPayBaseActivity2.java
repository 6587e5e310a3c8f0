/*
 * Sends the back key to the top fragment before the activity's default handling and tracks its own
 * resumed state for ResumeStateProvider. On back, nothing happens while backKeyEnabled is false.
 * With an empty back stack the default runs. Otherwise the fragment whose tag equals the top back
 * stack entry's name may consume the key. If it does not, or is not a visible, resumed
 * KeyBackConsumer, a stack of one entry finishes the activity. A deeper stack falls back to the
 * default handling.
 */
package ctrip.android.pay.view.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.pay.view.callback.KeyBackConsumer;
import ctrip.android.pay.view.sdk.base.ResumeStateProvider;

/**
 * Base activity of pay activity.
 */
public class CtripPayBaseActivity2 extends CtripBaseActivity implements ResumeStateProvider {

    /**
     * Set true in onResume and false in onPause and onDestroy; isResumed reports this value.
     */
    private boolean resumed = false;

    /**
     * Subclasses can set this false to swallow the back key entirely.
     */
    protected boolean backKeyEnabled = true;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {

        if (getSupportFragmentManager() == null) {
            return super.onKeyDown(keyCode, e);
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!backKeyEnabled) {
                // Returning true marks the key as handled, so nothing pops and the activity stays
                // open.
                return true;
            }

            int fragmentCount = getSupportFragmentManager().getBackStackEntryCount();
            if (fragmentCount == 0) {
                return super.onKeyDown(keyCode, e);
            } else {
                FragmentManager.BackStackEntry backStackEntryAt = getSupportFragmentManager().getBackStackEntryAt(fragmentCount - 1);
                // The lookup uses the entry's name as a fragment tag, so fragments must be added
                // with a tag equal to their back stack name to be found here.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(backStackEntryAt.getName());
                if (fragment != null && fragment instanceof KeyBackConsumer
                        && fragment.isResumed() && fragment.isVisible()) {
                    if (((KeyBackConsumer) fragment).consumeKeyBackEvent()) {
                        return true;
                    }
                    // With one entry left, popping would leave an empty activity, so the activity
                    // is finished instead.
                    if (fragmentCount == 1) {
                        finishCurrentActivity();
                    } else {
                        // A fresh back-down event goes to the default handler, which can pop the
                        // top entry.
                        super.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    }
                    return true;
                }
                // A top fragment that cannot consume back, with one entry left, still finishes the
                // activity. Deeper stacks fall through to the default handling below.
                if (fragmentCount == 1) {
                    finishCurrentActivity();
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, e);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resumed = false;
    }

    @Override
    public boolean isResumed() {
        return resumed;
    }

}
