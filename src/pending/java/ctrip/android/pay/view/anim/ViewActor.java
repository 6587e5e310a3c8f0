/*
 * Base for Actable implementations that act on one view. The view is held weakly so the actor
 * doesn't keep it alive, and attach() replaces it.
 */
package ctrip.android.pay.view.anim;

import android.view.View;

import java.lang.ref.WeakReference;

public abstract class ViewActor implements Actable {
    protected WeakReference<View> viewRef;

    public ViewActor() {
    }

    public ViewActor(View v) {
        attach(v);
    }

    public void attach(View v) {
        viewRef = new WeakReference<>(v);
    }

    public boolean isAttached() {
        return viewRef != null && viewRef.get() != null;
    }
}
