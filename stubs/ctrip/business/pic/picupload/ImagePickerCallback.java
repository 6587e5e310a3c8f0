/*
 * Stand-in for the host app's album picker callback (ctrip.business.pic.picupload.ImagePickerCallback).
 */
package ctrip.business.pic.picupload;

import java.util.ArrayList;

public interface ImagePickerCallback {
    void onPickCancel();

    void onPickSuccess(ArrayList<ImagePicker.ImageInfo> imageInfos);
}
