/*
 * Stand-in for the host app's ctrip.business.cache.CacheBean: the base of a flow's data holder,
 * serializable so it can travel in an Intent.
 */
package ctrip.business.cache;

import java.io.Serializable;

public class CacheBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
