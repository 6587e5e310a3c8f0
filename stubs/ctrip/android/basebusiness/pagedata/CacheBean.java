/*
 * Stand-in for the host app's page data base class (ctrip.android.basebusiness.pagedata.CacheBean):
 * the data that one page hands to the next.
 */
package ctrip.android.basebusiness.pagedata;

public class CacheBean {
}
