/*
 * A base pay activity that routes the back key through the top back-stack fragment, tracks whether
 * it is resumed for StateMonitor, and forwards new intents to registered listeners. With
 * isKeyBackAble false, back is swallowed. A resumed, visible top fragment implementing
 * IOnKeyBackEvent may consume it; otherwise back on the last entry closes the activity. Listeners
 * are added and removed through setNewIntentListener and removeNewIntentListener and are dropped
 * in onDestroy.
 */
package ctrip.android.pay.foundation.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ctrip.android.pay.foundation.callback2.NewIntentListener;
import ctrip.foundation.imm.CtripInputMethodManager;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @see PayBaseActivity
 */
public class CtripPayBaseActivity2 extends PayBaseActivity implements StateMonitor {
    /**
     * True between onResume and onPause; isTargetResumed returns it.
     */
    private boolean isActive = false;

    protected boolean isKeyBackAble = true;

    /**
     * Created on the first added listener; copy-on-write lets onNewIntent iterate while a listener
     * adds or removes itself.
     */
    private CopyOnWriteArrayList<NewIntentListener> mNewIntentListeners = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (getSupportFragmentManager() == null) {
            return super.onKeyDown(keyCode, event);
        }

        // key back
        //1. 不允许按返回键时直接消费事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isKeyBackAble) {
                return true;
            }
            //2. 获取当前栈顶的fragment
            int count = getSupportFragmentManager().getBackStackEntryCount();
            if (count == 0) {
                return super.onKeyDown(keyCode, event);
            }
            // The entry's name is used as the fragment tag, so the fragment is found only when it
            // was added with its back-stack name equal to its tag.
            FragmentManager.BackStackEntry backStackEntry = getSupportFragmentManager().getBackStackEntryAt(count - 1);
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(backStackEntry.getName());
            //3. 判断栈顶是否消费了back物理键时间，有消费就不走默认back
            if (fragment != null && fragment instanceof IOnKeyBackEvent && fragment.isResumed() && fragment.isVisible()) {
                if (!((IOnKeyBackEvent) fragment).consumeKeyBackEvent()) {
                    //4. Fragment未消费时如果是栈中最后一个就关闭activity;否则走系统back
                    if (count == 1) {
                        finishCurrentActivity();
                    } else {
                        // Hands a fresh back-down event to the default handling; its result is
                        // ignored because this method reports the key as handled.
                        super.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    }
                }
                return true;
            } else if (count == 1) {
                //5. Activity消费back物理键时间
                finishCurrentActivity();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // setIntent makes later getIntent calls see the new intent rather than the launch one.
        setIntent(newIntent);
        if (mNewIntentListeners == null || mNewIntentListeners.size() == 0) {
            return;
        }
        for (NewIntentListener listener : mNewIntentListeners) {
            listener.onNewIntent(newIntent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CtripInputMethodManager.hideSoftInput(this);
    }

    public void setNewIntentListener(NewIntentListener listener) {
        if (listener == null) {
            return;
        }
        if (mNewIntentListeners == null) {
            mNewIntentListeners = new CopyOnWriteArrayList<NewIntentListener>();
        }
        mNewIntentListeners.add(listener);
    }

    public void removeNewIntentListener(NewIntentListener listener) {
        if (listener == null) return;

        // The listener is matched by identity, and remove drops one occurrence, so a listener
        // added twice needs two calls.
        if (mNewIntentListeners == null || mNewIntentListeners.size() <= 0) return;

        NewIntentListener matched = null;
        Iterator<NewIntentListener> iterator = mNewIntentListeners.iterator();
        while (iterator.hasNext()) {
            NewIntentListener item = iterator.next();
            if (item == listener) {
                matched = item;
                break;
            }
        }

        if (matched != null) {
            mNewIntentListeners.remove(matched);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
        if (mNewIntentListeners != null) {
            if (mNewIntentListeners.size() > 0) {
                mNewIntentListeners.clear();
            }
            // After this, setNewIntentListener would create a fresh list.
            mNewIntentListeners = null;
        }
    }

    @Override
    public boolean isTargetResumed() {
        return isActive;
    }
}
