/*
 * Stand-in for the host app's ctrip.business.imageloader.listener.ImageLoadListener: hears how a
 * bitmap load goes.
 */
package ctrip.business.imageloader.listener;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoadListener {

    void onLoadingStarted(String url, ImageView view);

    void onLoadingFailed(String url, ImageView view, Throwable throwable);

    void onLoadingComplete(String url, ImageView view, Bitmap bitmap);
}
