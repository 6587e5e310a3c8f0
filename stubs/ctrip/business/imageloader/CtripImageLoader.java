/*
 * Stand-in for the host app's image loader ctrip.business.imageloader.CtripImageLoader. It decodes
 * images from the device (a file path, file:, content: or android.resource: URI) on a background
 * thread, keeps them in a memory cache when the options ask, and reports on the main thread.
 * The stand-in host fetches nothing from the network: a remote URL is reported as failed, so the
 * caller shows its fail image.
 */
package ctrip.business.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import ctrip.business.imageloader.listener.DrawableLoadListener;
import ctrip.business.imageloader.listener.ImageLoadListener;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.threadUtils.ThreadUtils;

public class CtripImageLoader {

    private static final CtripImageLoader INSTANCE = new CtripImageLoader();

    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static CtripImageLoader getInstance() {
        return INSTANCE;
    }

    private interface Result {
        void done(Bitmap bitmap, Throwable error);
    }

    private Bitmap decode(String url) throws IOException {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null) {
            Bitmap bitmap = BitmapFactory.decodeFile(url);
            if (bitmap == null) {
                throw new IOException("cannot decode " + url);
            }
            return bitmap;
        }
        if ("file".equals(scheme) || "content".equals(scheme) || "android.resource".equals(scheme)) {
            Context context = FoundationContextHolder.getContext();
            if (context == null) {
                throw new IOException("no context to open " + url);
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    throw new IOException("cannot decode " + url);
                }
                return bitmap;
            } catch (FileNotFoundException e) {
                throw new IOException("not found: " + url, e);
            }
        }
        throw new IOException("the host loads no network images: " + url);
    }

    private void load(final String url, final DisplayImageOptions options, final Result result) {
        final boolean cache = options != null && options.cacheInMemory;
        Bitmap cached = cache && url != null ? memoryCache.get(url) : null;
        if (cached != null) {
            result.done(cached, null);
            return;
        }
        ThreadUtils.runOnIOThread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Throwable error = null;
                try {
                    bitmap = decode(url);
                    if (cache) {
                        memoryCache.put(url, bitmap);
                    }
                } catch (IOException | RuntimeException e) {
                    error = e;
                }
                final Bitmap finalBitmap = bitmap;
                final Throwable finalError = error;
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        result.done(finalBitmap, finalError);
                    }
                });
            }
        });
    }

    /** Loads the image at url into view, with the options' placeholder images. */
    public void displayImage(final String url, final ImageView view, final DisplayImageOptions options,
                             final DrawableLoadListener listener) {
        final Context context = view != null ? view.getContext() : FoundationContextHolder.getContext();
        if (listener != null) {
            listener.onLoadingStarted(url, view);
        }
        if (url == null || url.length() == 0) {
            if (view != null && options != null && options.imageForEmptyUri != 0) {
                view.setImageDrawable(options.getImageForEmptyUri(context.getResources()));
            }
            if (listener != null) {
                listener.onLoadingFailed(url, view, new IOException("empty url"));
            }
            return;
        }
        if (view != null && options != null && options.imageOnLoading != 0) {
            view.setImageDrawable(options.getImageOnLoading(context.getResources()));
        }
        load(url, options, new Result() {
            @Override
            public void done(Bitmap bitmap, Throwable error) {
                if (bitmap != null) {
                    Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                    if (listener != null) {
                        listener.onLoadingComplete(url, view, drawable);
                    } else if (view != null) {
                        view.setImageDrawable(drawable);
                    }
                } else {
                    if (listener != null) {
                        listener.onLoadingFailed(url, view, error);
                    } else if (view != null && options != null && options.imageOnFail != 0) {
                        view.setImageDrawable(options.getImageOnFail(context.getResources()));
                    }
                }
            }
        });
    }

    /** Loads the bitmap at url and hands it to listener. */
    public void loadBitmap(String url, DisplayImageOptions options, ImageLoadListener listener) {
        loadBitmap(url, null, options, listener);
    }

    /** Loads the bitmap at url for view and hands it to listener (which sets it). */
    public void loadBitmap(final String url, final ImageView view, DisplayImageOptions options,
                           final ImageLoadListener listener) {
        if (listener != null) {
            listener.onLoadingStarted(url, view);
        }
        if (url == null || url.length() == 0) {
            if (listener != null) {
                listener.onLoadingFailed(url, view, new IOException("empty url"));
            }
            return;
        }
        load(url, options, new Result() {
            @Override
            public void done(Bitmap bitmap, Throwable error) {
                if (listener == null) {
                    return;
                }
                if (bitmap != null) {
                    listener.onLoadingComplete(url, view, bitmap);
                } else {
                    listener.onLoadingFailed(url, view, error);
                }
            }
        });
    }
}
