/*
 * Stand-in for the host app's album picker (ctrip.business.pic.picupload.ImagePicker). It opens the
 * system picker for one image, copies the picked image into the app's cache folder and reports
 * its path; a cancelled pick is reported as such.
 */
package ctrip.business.pic.picupload;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import ctrip.base.component.CtripActivityResultManager;

public class ImagePicker {

    public static final int REQUEST_CODE = 0x8005;

    public static class ImageInfo {
        public String imagePath;
    }

    private final Activity activity;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void openImagePicker(int maxCount, int maxSize, boolean canEdit, boolean needCompress, boolean singleMode,
                                boolean showCamera, String title, String extra, final ImagePickerCallback callback) {
        CtripActivityResultManager.getInstance().addCtripOnActivityResultCallbacks(new CtripActivityResultManager.CtripOnActivityResultCallback() {
            @Override
            public boolean onResult(Activity resultActivity, int requestCode, int resultCode, Intent data) {
                if (requestCode != REQUEST_CODE) {
                    return false;
                }
                CtripActivityResultManager.getInstance().removeCtripOnActivityResultCallbacks(this);
                Uri uri = data == null ? null : data.getData();
                if (resultCode != Activity.RESULT_OK || uri == null) {
                    callback.onPickCancel();
                    return true;
                }
                ArrayList<ImageInfo> infos = new ArrayList<>();
                ImageInfo info = new ImageInfo();
                info.imagePath = copyToCache(uri);
                if (info.imagePath != null) {
                    infos.add(info);
                }
                callback.onPickSuccess(infos);
                return true;
            }
        });
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private String copyToCache(Uri uri) {
        File file = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
