/*
 * Stand-in for the host app's camera parameter helper (ctrip.android.basebusiness.camera.CamParaUtil):
 * logs the focus modes a camera supports.
 */
package ctrip.android.basebusiness.camera;

import android.hardware.Camera;
import android.util.Log;

import java.util.List;

public class CamParaUtil {

    private static final CamParaUtil INSTANCE = new CamParaUtil();

    public static CamParaUtil getInstance() {
        return INSTANCE;
    }

    public void printSupportFocusMode(Camera.Parameters params) {
        List<String> modes = params.getSupportedFocusModes();
        Log.i("CamParaUtil", "supported focus modes: " + modes);
    }
}
