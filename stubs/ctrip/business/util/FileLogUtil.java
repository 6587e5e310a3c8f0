/*
 * Stand-in for the host app's ctrip.business.util.FileLogUtil: a payment log file for
 * non-production (debuggable) builds, in the app's files folder.
 */
package ctrip.business.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;

public class FileLogUtil {

    private static final String PAYMENT_LOG = "payment_log.txt";

    /** A production build is one that is not debuggable. */
    public static boolean isProduct() {
        Context context = FoundationContextHolder.getContext();
        return context == null || (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    /** Appends a time-stamped line to the payment log. */
    public static synchronized void writePaymentLog(String msg) {
        Context context = FoundationContextHolder.getContext();
        if (context == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), PAYMENT_LOG), true)) {
            writer.write(time + " " + msg + "\n");
        } catch (IOException e) {
            LogUtil.e("FileLogUtil", "payment log not written", e);
        }
    }
}
