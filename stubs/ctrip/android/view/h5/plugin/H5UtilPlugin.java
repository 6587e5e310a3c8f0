/*
 * Stand-in for the host app's hybrid utility plugin (the H5Fragment's h5UtilPlugin):
 * crossPackageJumpUrl opens the "url" argument of the call.
 */
package ctrip.android.view.h5.plugin;

import ctrip.android.view.h5.CtripH5Manager;
import ctrip.android.view.h5.view.H5Fragment;

public class H5UtilPlugin extends H5Plugin {

    public H5UtilPlugin(H5Fragment h5Fragment) {
        super(h5Fragment);
    }

    public void crossPackageJumpUrl(String arguments) {
        H5URLCommand command = new H5URLCommand(arguments);
        String url = command.getArgumentsDict().optString("url");
        if (h5Fragment != null && h5Fragment.getActivity() != null && !url.isEmpty()) {
            CtripH5Manager.openUrl(h5Fragment.getActivity(), url, null);
        }
    }
}
