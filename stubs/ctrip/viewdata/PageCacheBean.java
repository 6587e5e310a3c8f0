/*
 * Stand-in for the host app's ctrip.viewdata.PageCacheBean: the base of a page's data holder,
 * serializable so it can travel with the page.
 */
package ctrip.viewdata;

import java.io.Serializable;

public class PageCacheBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
