package ctrip.base.init;

import android.app.Application;

import ctrip.business.imageloader.CtripImageLoader;

/**
 * Stand-in for the host app's image-loader setup: creates the shared image loader.
 */
public class ImageLoaderInitUtil {
    public static void initCtripImageLoader(Application application) {
        CtripImageLoader.getInstance();
    }
}
