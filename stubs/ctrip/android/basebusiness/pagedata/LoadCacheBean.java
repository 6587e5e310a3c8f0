package ctrip.android.basebusiness.pagedata;

/**
 * Stand-in for the host app's start-up data cache: the number of debit-card banks loaded.
 */
public class LoadCacheBean extends CacheBean {
    private static final LoadCacheBean INSTANCE = new LoadCacheBean();

    public int depositCardCount;

    public static LoadCacheBean getInstance() {
        return INSTANCE;
    }
}
