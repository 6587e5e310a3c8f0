/*
 * Stand-in for the host app's ctrip.business.imageloader.listener.DrawableLoadListener: hears how
 * an image load into a view goes.
 */
package ctrip.business.imageloader.listener;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface DrawableLoadListener {

    void onLoadingStarted(String url, ImageView view);

    void onLoadingFailed(String url, ImageView view, Throwable throwable);

    void onLoadingComplete(String url, ImageView view, Drawable drawable);
}
