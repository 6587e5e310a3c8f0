/*
 * Stand-in for the host app's ctrip.foundation.util.FileUtil: the app's folders (under its files
 * folder) and small file read/write helpers.
 */
package ctrip.foundation.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import ctrip.foundation.FoundationContextHolder;

public class FileUtil {

    /** The app's own folder, ending with "/". */
    public static final String FOLDER = baseDir() + "/ctrip/";
    /** Media (photos) folder, ending with "/". */
    public static final String MEDIA_FOLDER = FOLDER + "media/";
    /** Folder for data kept across cache clean-ups, ending with "/". */
    public static final String PERSISTENT_FOLDER = baseDir() + "/persistent/";

    private static String baseDir() {
        Context context = FoundationContextHolder.getContext();
        File dir = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        return dir.getAbsolutePath();
    }

    public static String getPersistentDirPath() {
        return PERSISTENT_FOLDER;
    }

    /** The root of the shared external storage. */
    public static String getExternalDirPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** Appends content to the file at path, making its folders; false when it fails. */
    public static boolean writeToFile(String content, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            LogUtil.e("FileUtil", "write failed: " + path, e);
            return false;
        }
    }

    /** The bytes of the file at path, or null when it cannot be read. */
    public static byte[] readBinaryFromFile(String path) {
        if (path == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
