/*
 * Stand-in for the host app's hybrid package locations (ctrip.android.view.h5.url.H5URL):
 * hybrid modules sit in the app's files folder under "webapp/".
 */
package ctrip.android.view.h5.url;

import ctrip.base.component.CtripBaseApplication;

public class H5URL {

    public static String getHybridModleFolderPath() {
        return "file://" + CtripBaseApplication.getInstance().getFilesDir().getAbsolutePath() + "/webapp/";
    }

    public static String getHybridModuleURL(String moduleName) {
        return getHybridModleFolderPath() + moduleName + "/";
    }
}
