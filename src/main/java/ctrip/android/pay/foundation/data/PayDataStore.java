package ctrip.android.pay.foundation.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PayDataStore {
    /**
     * Concurrent map, so null keys throw and null values are skipped in putValue.
     */
    private static Map<String, Object> mMap = new ConcurrentHashMap<>();

    /**
     * 获取值
     *
     * @param key
     * @return 返回对象
     */
    public static Object getValue(String key) {
        Object object = null;
        if (mMap != null && mMap.containsKey(key)) {
            object = mMap.get(key);
        }
        return object;
    }

    /**
     * 存值
     *
     * @param key
     * @param value
     */
    public static void putValue(String key, Object value) {
        // A null value is ignored rather than removing an existing entry.
        if (value != null) {
            if (mMap == null) {
                mMap = new ConcurrentHashMap<>();
            }
            mMap.put(key, value);
        }
    }

    public static boolean getBooleanValue(String key, boolean defaultValue) {
        Object value = getValue(key);
        if (value instanceof Boolean) {
            // Returns the default when the key is absent or holds a non-Boolean.
            return (boolean) value;
        }

        return defaultValue;
    }

    /**
     * 移除值
     *
     * @param key
     * @return 移除的值
     */
    public static Object removeValue(String key) {
        Object object = null;
        if (mMap != null && mMap.containsKey(key)) {
            object = mMap.remove(key);
        }
        return object;
    }

    /**
     * 一次get出数据，并删除
     *
     * @param key
     * @return
     */
    public static Object getAndRemove(String key) {
        // Read and remove are two steps, so another thread may change the entry in between.
        Object object = getValue(key);
        removeValue(key);
        return object;
    }

    private static final PayDataStore INSTANCE = new PayDataStore();

    /** The store as callers that hold it name it; its values are the static map's. */
    public static PayDataStore getInstance() {
        return INSTANCE;
    }

    /** Stores the object under the key, as putValue does. */
    public void putCacheObj(String key, Object value) {
        putValue(key, value);
    }

    public static void cleanAll() {
        if (mMap != null) {
            mMap.clear();
        }
    }
}
