/*
 * Generic base that stores one toast object of type T, to which subclasses forward each abstract
 * operation. getToastInstance exposes that object so callers can branch on its concrete type, as
 * Views.showToast does before reuse.
 */
package ctrip.android.pay.foundation.view;

import android.view.View;

/**
 * 统一系统 Toast 与 ToastCompat 的操作接口
 */
public abstract class  ToastCapacity<T> {
    protected T toastObj;

    public ToastCapacity(T toastObj) {
        this.toastObj = toastObj;
    }

    public T getToastInstance(){
        return toastObj;
    }

    public abstract void setView(View view);
    public abstract void setDuration(int duration);
    public abstract void setMargin(float horizontalMargin, float verticalMargin);
    public abstract View getView();
    public abstract void setGravity(int gravity, int xOffset, int yOffset);
    public abstract void show();
    public abstract void cancel();
}
