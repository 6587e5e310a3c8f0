/*
 * Stand-in for the host app's ctrip.business.imageloader.DisplayImageOptions: how an image is shown
 * (placeholder images, caching, fade), made with its Builder.
 */
package ctrip.business.imageloader;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class DisplayImageOptions {

    final int imageOnLoading;
    final int imageForEmptyUri;
    final int imageOnFail;
    final boolean cacheInMemory;
    final boolean cacheOnDisk;
    final boolean webpEnable;
    final int fadeDuration;

    private DisplayImageOptions(Builder builder) {
        imageOnLoading = builder.imageOnLoading;
        imageForEmptyUri = builder.imageForEmptyUri;
        imageOnFail = builder.imageOnFail;
        cacheInMemory = builder.cacheInMemory;
        cacheOnDisk = builder.cacheOnDisk;
        webpEnable = builder.webpEnable;
        fadeDuration = builder.fadeDuration;
    }

    private static Drawable drawable(Resources res, int id) {
        return id != 0 && res != null ? res.getDrawable(id, null) : null;
    }

    /** The image shown when a load fails, or null when none is set. */
    public Drawable getImageOnFail(Resources res) {
        return drawable(res, imageOnFail);
    }

    Drawable getImageOnLoading(Resources res) {
        return drawable(res, imageOnLoading);
    }

    Drawable getImageForEmptyUri(Resources res) {
        return drawable(res, imageForEmptyUri);
    }

    public static class Builder {
        private int imageOnLoading;
        private int imageForEmptyUri;
        private int imageOnFail;
        private boolean cacheInMemory;
        private boolean cacheOnDisk;
        private boolean webpEnable;
        private int fadeDuration;

        public Builder cloneFrom(DisplayImageOptions options) {
            if (options != null) {
                imageOnLoading = options.imageOnLoading;
                imageForEmptyUri = options.imageForEmptyUri;
                imageOnFail = options.imageOnFail;
                cacheInMemory = options.cacheInMemory;
                cacheOnDisk = options.cacheOnDisk;
                webpEnable = options.webpEnable;
                fadeDuration = options.fadeDuration;
            }
            return this;
        }

        public Builder showImageOnLoading(int resId) {
            imageOnLoading = resId;
            return this;
        }

        public Builder showImageForEmptyUri(int resId) {
            imageForEmptyUri = resId;
            return this;
        }

        public Builder showImageOnFail(int resId) {
            imageOnFail = resId;
            return this;
        }

        public Builder cacheInMemory(boolean cache) {
            cacheInMemory = cache;
            return this;
        }

        public Builder cacheOnDisk(boolean cache) {
            cacheOnDisk = cache;
            return this;
        }

        public Builder setWebpEnable(boolean enable) {
            webpEnable = enable;
            return this;
        }

        public Builder setFadeDuration(int millis) {
            fadeDuration = millis;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
