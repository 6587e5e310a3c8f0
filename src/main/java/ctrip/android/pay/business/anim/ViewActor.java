/*
 * Base for actors that drive a view they do not own. The view is held in a weak reference, so an
 * actor never keeps a released view alive, and isAttached reports whether it is still reachable.
 */
package ctrip.android.pay.business.anim;

import android.view.View;

import java.lang.ref.WeakReference;

public abstract class ViewActor implements Actable {

    protected WeakReference<View> viewRef;

    public ViewActor() {
    }

    public ViewActor(View view) {
        attach(view);
    }

    /**
     * Attaching again replaces the previous view.
     */
    public void attach(View view) {
        viewRef = new WeakReference<>(view);
    }

    public boolean isAttached() {
        return viewRef != null && viewRef.get() != null;
    }
}
