/*
 * A static registry of IPayController objects keyed by string, used to pass controllers to
 * activities. putPayController stores a controller under its class's full name or under an
 * explicit non-empty key. getPayController returns the controller for a key, or null.
 * removePayController and clearAll drop entries. The map is a plain HashMap with no locking here.
 */
package ctrip.android.pay.foundation.data;

import android.text.TextUtils;

import ctrip.android.pay.foundation.controller.IPayController;
import ctrip.foundation.util.StringUtil;

import java.util.HashMap;

/**
 * @see PayDataStore
 */
public class GlobalDataController {
    /**
     * Never set to null in this class, yet each method checks for null and the put methods
     * recreate the map if needed.
     */
    private static HashMap<String, IPayController> mPayControllerMap = new HashMap<>();

    /**
     * 放置Controller对象
     *
     * @param payController
     */
    public static void putPayController(IPayController payController) {
        if (payController != null) {
            if (mPayControllerMap == null) {
                mPayControllerMap = new HashMap<>();
            }
            // Keyed by getClass().getName(), so a second controller of the same class replaces the
            // first.
            mPayControllerMap.put(payController.getClass().getName(), payController);
        }
    }

    public static void putPayController(IPayController payController, String key) {
        if (payController != null && !StringUtil.emptyOrNull(key)) {
            if (mPayControllerMap == null) {
                mPayControllerMap = new HashMap<>();
            }
            mPayControllerMap.put(key, payController);
        }
    }

    /**
     * 获取Controller对象
     *
     * @param className
     * @return
     */
    public static IPayController getPayController(String className) {
        IPayController payController = null;
        if (!TextUtils.isEmpty(className)) {
            if (mPayControllerMap != null && mPayControllerMap.containsKey(className)) {
                payController = mPayControllerMap.get(className);
            }
        }
        return payController;
    }

    /**
     * 移除Controller对象
     *
     * @param className
     */
    public static void removePayController(String className) {
        if (!TextUtils.isEmpty(className)) {
            if (mPayControllerMap != null && !mPayControllerMap.isEmpty() && mPayControllerMap.containsKey(className)) {
                mPayControllerMap.remove(className);
            }
        }
    }

    public static void clearAll() {
        if (mPayControllerMap != null) {
            mPayControllerMap.clear();
        }
    }
}
