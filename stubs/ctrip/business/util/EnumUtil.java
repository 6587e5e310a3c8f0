/*
 * Stand-in for the host app's ctrip.business.util.EnumUtil: the constants of an enum whose value
 * (getValue()) is a flag set in a bit mask, as an array of that enum's type.
 */
package ctrip.business.util;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EnumUtil {

    public static Object[] getEnumArrByValue(int mask, Class<?> enumClass) {
        List<Object> found = new ArrayList<>();
        Object[] constants = enumClass.getEnumConstants();
        if (constants != null) {
            try {
                Method getValue = enumClass.getMethod("getValue");
                for (Object constant : constants) {
                    int value = ((Number) getValue.invoke(constant)).intValue();
                    if (value > 0 && (mask & value) == value) {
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
