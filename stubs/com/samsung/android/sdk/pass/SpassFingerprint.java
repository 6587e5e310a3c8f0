/*
 * Stand-in for Samsung Pass fingerprints (com.samsung.android.sdk.pass.SpassFingerprint). This is no
 * Samsung device: no finger is registered and an identification ends as cancelled (status 8).
 */
package com.samsung.android.sdk.pass;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

public class SpassFingerprint {

    public static final int STATUS_AUTHENTIFICATION_SUCCESS = 0;
    public static final int STATUS_USER_CANCELLED = 8;

    public interface IdentifyListener {
        void onFinished(int eventStatus);

        void onReady();

        void onStarted();

        default void onCompleted() {
        }
    }

    public SpassFingerprint(Context context) {
    }

    public boolean hasRegisteredFinger() {
        return false;
    }

    public SparseArray<Object> getRegisteredFingerprintUniqueID() {
        return null;
    }

    public void setDialogTitle(String title, int color) {
    }

    /**
     * Unlike the Samsung SDK, this stub shows no dialog and reads no finger: on the main thread
     * the listener only gets onFinished with STATUS_USER_CANCELLED and then onCompleted, never
     * onReady or onStarted.
     */
    public void startIdentifyWithDialog(Context context, final IdentifyListener listener, boolean usePassword) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFinished(STATUS_USER_CANCELLED);
                listener.onCompleted();
            }
        });
    }

    public void cancelIdentify() {
    }
}
