/*
 * Stand-in for the host app's ctrip.business.util.EnumUtil: the constants of an enum that a value
 * holds, as an array of that enum's type. The value is either an array of the constants (as a
 * bit-flag field is read from a response) or an int bit mask of their values (getValue()).
 */
package ctrip.business.util;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EnumUtil {

    public static Object[] getEnumArrByValue(Object value, Class<?> enumClass) {
        List<Object> found = new ArrayList<>();
        if (value instanceof Object[]) {
            for (Object item : (Object[]) value) {
                if (enumClass.isInstance(item)) {
                    found.add(item);
                }
            }
        } else if (value instanceof Number && enumClass.getEnumConstants() != null) {
            int mask = ((Number) value).intValue();
            try {
                Method getValue = enumClass.getMethod("getValue");
                for (Object constant : enumClass.getEnumConstants()) {
                    int flag = ((Number) getValue.invoke(constant)).intValue();
                    if (flag > 0 && (mask & flag) == flag) {
                        found.add(constant);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(enumClass + " has no int getValue()", e);
            }
        }
        return found.toArray((Object[]) Array.newInstance(enumClass, found.size()));
    }
}
