/*
 * Stand-in for the host app's H5 pipe data (ctrip.android.view.h5.plugin.H5PipeCachebean):
 * what a hybrid page's service pipe call gets back.
 */
package ctrip.android.view.h5.plugin;

import ctrip.android.basebusiness.pagedata.CacheBean;

public class H5PipeCachebean extends CacheBean {
    public int result;
    public String resultMessage;
    public String resultHead;
    public String resultBody;
}
