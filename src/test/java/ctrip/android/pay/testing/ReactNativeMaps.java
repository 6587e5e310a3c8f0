/*
 * Lets React Native bridge maps run on the JVM under Robolectric. The shadows turn Countable's
 * constructor and each native map class's static initializer into no-ops, so nothing native runs.
 * They back every ReadableNativeMap and WritableNativeMap instance with its own LinkedHashMap,
 * which all shadowed getters and putters read or write. JavaMap is an ordinary ReadableMap over
 * the same kind of map, and both share typeOf and iterator. values() hands back the live backing
 * map of either kind.
 */
package ctrip.android.pay.testing;

import com.facebook.jni.Countable;
import com.facebook.react.bridge.NativeMap;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Test helper: React Native's native maps keep their values in a native library that the JVM does
 * not have. These shadows keep them in a Java map instead (use with
 * {@code @Config(shadows = ..., instrumentedPackages = {"com.facebook.react.bridge", "com.facebook.jni"})}),
 * and {@link JavaMap} is a plain ReadableMap for the arguments a page passes.
 */
public final class ReactNativeMaps {

    /**
     * Only static members and nested types are used, so the class is never instantiated.
     */
    private ReactNativeMaps() {
    }

    public static final Class<?>[] SHADOWS = {
            ShadowCountable.class, ShadowNativeMap.class, ShadowReadableNativeMap.class, ShadowWritableNativeMap.class};

    /**
     * The packages Robolectric must instrument for the shadows above to apply.
     */
    public static final String[] PACKAGES = {"com.facebook.react.bridge", "com.facebook.jni"};

    /** The values a native map holds. */
    public static Map<String, Object> values(ReadableMap map) {
        // A native map's values live in its shadow, which Shadow.extract finds. Any other map is
        // cast to JavaMap, so a different ReadableMap type throws ClassCastException. The map
        // returned is the live backing map, not a copy.
        if (map instanceof ReadableNativeMap) {
            ShadowReadableNativeMap shadow = Shadow.extract(map);
            return shadow.values;
        }
        return ((JavaMap) map).values;
    }

    @Implements(value = Countable.class, isInAndroidSdk = false)
    public static class ShadowCountable {
        /**
         * An empty constructor replaces Countable's, so building any native map runs no native
         * code.
         */
        @Implementation
        protected void __constructor__() {
        }
    }

    @Implements(value = NativeMap.class, isInAndroidSdk = false)
    public static class ShadowNativeMap extends ShadowCountable {
        /**
         * Robolectric shadows static initializers per class, so each native map class in the chain
         * replaces its own with an empty one.
         */
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    @Implements(value = ReadableNativeMap.class, isInAndroidSdk = false)
    public static class ShadowReadableNativeMap extends ShadowNativeMap {
        /**
         * Each map instance has its own backing store, kept in insertion order so keySetIterator
         * and toString follow put order. It is package-private so values() and the writable
         * subclass can reach it.
         */
        final Map<String, Object> values = new LinkedHashMap<>();

        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        public boolean hasKey(String name) {
            return values.containsKey(name);
        }

        @Implementation
        public boolean isNull(String name) {
            // True both for a key put with null and for an absent key, since get returns null for
            // either.
            return values.get(name) == null;
        }

        @Implementation
        public boolean getBoolean(String name) {
            // The getters cast the stored object. An absent key throws NullPointerException when
            // unboxed, and a value of another type throws ClassCastException.
            return (Boolean) values.get(name);
        }

        @Implementation
        public double getDouble(String name) {
            // Any Number is accepted: an int put is read back as a double, and intValue truncates
            // a double, so 2.9 reads as 2.
            return ((Number) values.get(name)).doubleValue();
        }

        @Implementation
        public int getInt(String name) {
            return ((Number) values.get(name)).intValue();
        }

        @Implementation
        public String getString(String name) {
            return (String) values.get(name);
        }

        @Implementation
        public ReadableNativeMap getMap(String name) {
            // Only a nested ReadableNativeMap can come back; a JavaMap stored under the key fails
            // this cast.
            return (ReadableNativeMap) values.get(name);
        }

        @Implementation
        public ReadableType getType(String name) {
            return typeOf(values.get(name));
        }

        @Implementation
        public ReadableMapKeySetIterator keySetIterator() {
            // Iterates the live key set in insertion order.
            return iterator(values);
        }

        @Implementation
        public String toString() {
            return values.toString();
        }
    }

    @Implements(value = WritableNativeMap.class, isInAndroidSdk = false)
    public static class ShadowWritableNativeMap extends ShadowReadableNativeMap {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        public void putBoolean(String key, boolean value) {
            // Primitive puts are boxed into the backing map, so typeOf later classifies them as
            // Boolean or Number.
            values.put(key, value);
        }

        @Implementation
        public void putDouble(String key, double value) {
            values.put(key, value);
        }

        @Implementation
        public void putInt(String key, int value) {
            values.put(key, value);
        }

        @Implementation
        public void putString(String key, String value) {
            values.put(key, value);
        }

        @Implementation
        public void putNull(String key) {
            // Stores a real null entry, so hasKey is true and getType answers Null.
            values.put(key, null);
        }

        @Implementation
        public void putMap(String key, WritableMap value) {
            // The given map object is stored as is, so later writes to it show through this map.
            values.put(key, value);
        }
    }

    /** A plain ReadableMap, as the bridge hands a plugin the page's arguments. */
    public static class JavaMap implements ReadableMap {
        /**
         * Same insertion-ordered store as the native shadows, so both kinds of map iterate and
         * print the same way.
         */
        final Map<String, Object> values = new LinkedHashMap<>();

        /**
         * Returns this so a page's arguments can be built in one chained expression.
         */
        public JavaMap put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        @Override
        public boolean hasKey(String name) {
            return values.containsKey(name);
        }

        @Override
        public boolean isNull(String name) {
            return values.get(name) == null;
        }

        @Override
        public boolean getBoolean(String name) {
            // The getters fail as the shadow's do: NullPointerException for an absent key on
            // unboxing, ClassCastException for a value of another type.
            return (Boolean) values.get(name);
        }

        @Override
        public double getDouble(String name) {
            return ((Number) values.get(name)).doubleValue();
        }

        @Override
        public int getInt(String name) {
            return ((Number) values.get(name)).intValue();
        }

        @Override
        public String getString(String name) {
            return (String) values.get(name);
        }

        @Override
        public ReadableArray getArray(String name) {
            return (ReadableArray) values.get(name);
        }

        @Override
        public ReadableMap getMap(String name) {
            return (ReadableMap) values.get(name);
        }

        @Override
        public ReadableType getType(String name) {
            return typeOf(values.get(name));
        }

        @Override
        public ReadableMapKeySetIterator keySetIterator() {
            return iterator(values);
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }

    /**
     * Classifies by runtime type in a fixed order. Anything that is not null, Boolean, Number,
     * String or a ReadableMap, including an unexpected type, is reported as Array.
     */
    private static ReadableType typeOf(Object value) {
        if (value == null) {
            return ReadableType.Null;
        } else if (value instanceof Boolean) {
            return ReadableType.Boolean;
        } else if (value instanceof Number) {
            return ReadableType.Number;
        } else if (value instanceof String) {
            return ReadableType.String;
        } else if (value instanceof ReadableMap) {
            return ReadableType.Map;
        }
        return ReadableType.Array;
    }

    private static ReadableMapKeySetIterator iterator(Map<String, Object> values) {
        // Wraps a live iterator over the key set: nextKey throws NoSuchElementException once
        // exhausted, and changing the map during iteration makes the next call throw
        // ConcurrentModificationException.
        final Iterator<String> keys = values.keySet().iterator();
        return new ReadableMapKeySetIterator() {
            @Override
            public boolean hasNextKey() {
                return keys.hasNext();
            }

            @Override
            public String nextKey() {
                return keys.next();
            }
        };
    }
}
