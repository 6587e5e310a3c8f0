/*
 * Turns an untyped bus result into a typed value: it returns obj cast to type, or null when obj is
 * null or is not an instance of type, so a mismatch gives null instead of an exception.
 */
package ctrip.business.pay.bus;

import com.hotfix.patchdispatcher.ASMUtils;

/**
 * @功能描述 数据转换
 */
public class BusDataConverter {
    public static <T> T convert(Object obj, Class<T> type) {
        if (ASMUtils.getInterface("b93d86935dbeb8b8a4bb196e5c699f97", 1) != null) {
            return (T) ASMUtils.getInterface("b93d86935dbeb8b8a4bb196e5c699f97", 1).accessFunc(1, new Object[]{obj, type}, null);
        }
        T t = null;
        if (obj != null && type.isInstance(obj)) {
            t = type.cast(obj);
        }
        return t;
    }
}
