/*
 * Routes key presses through the support fragment back stack. A back press goes to the fragment
 * whose tag matches the top entry's name when it implements BackKeyConsumer and is resumed and
 * visible. If no fragment qualifies, or the fragment does not consume the event, the activity
 * finishes when one entry remains and otherwise falls back to default handling. Other keys and an
 * empty stack go straight to the superclass.
 */
package ctrip.android.pay.view.qrcode;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.pay.view.fragment.BackKeyConsumer;

/**
 * 返回键处理：交给栈顶Fragment消费，栈中只剩一个时关闭页面
 */
public class CtripPayBaseActivity2 extends CtripBaseActivity {

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (getSupportFragmentManager() == null) {
            result = super.onKeyDown(keyCode, event);
        } else {
            int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
            if (backStackEntryCount == 0) {
                result = super.onKeyDown(keyCode, event);
            } else {
                // The top entry's name is used as a fragment tag, so fragments must be added with
                // a tag equal to their back stack entry name.
                FragmentManager.BackStackEntry backStackEntryAt = getSupportFragmentManager().getBackStackEntryAt(backStackEntryCount - 1);
                Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag(backStackEntryAt.getName());
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    result = super.onKeyDown(keyCode, event);
                } else {
                    // Example: with three entries and a consumer returning false, the superclass
                    // receives a new ACTION_DOWN back event; with one entry the activity finishes.
                    if (fragmentByTag != null && (fragmentByTag instanceof BackKeyConsumer) && fragmentByTag.isResumed() && fragmentByTag.isVisible()) {
                        if (!((BackKeyConsumer) fragmentByTag).consumeKeyBackEvent()) {
                            if (backStackEntryCount == 1) {
                                finishCurrentActivity();
                            } else {
                                super.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
                            }
                        }
                        // True is reported whether or not the fragment consumed the key, because
                        // every path here has handled it.
                        result = true;

                    } else if (backStackEntryCount == 1) {
                        // A single entry with no qualifying consumer closes the activity directly.
                        finishCurrentActivity();
                        result = true;
                    } else {
                        result = super.onKeyDown(keyCode, event);
                    }
                }
            }
        }
        return result;
    }
}
