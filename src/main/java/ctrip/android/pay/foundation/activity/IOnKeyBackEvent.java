/*
 * Lets a top back-stack fragment claim the back key; true means it is handled.
 */
package ctrip.android.pay.foundation.activity;

/**
 * Fragment消费Back键事件
 */
public interface IOnKeyBackEvent {
    public boolean consumeKeyBackEvent();
}
