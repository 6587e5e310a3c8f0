/*
 * Maps bus task names to methods tagged with @BusMethod and calls them by reflection. A lazily
 * built singleton holds a per-class cache from each annotation uri to its Method. register fills
 * that cache ahead of time, and findMethod fills it on the first lookup of a class. invoke runs a
 * handler and returns its result, while invokeAsync hands a listener to the handler and returns
 * nothing. Both throw BusMethodNotFoundException for a null name or an unknown method, and invoke
 * also throws it when the call itself fails.
 */
package ctrip.android.pay.view.bus;

import android.content.Context;

import ctrip.android.bus.BusObject;
import ctrip.android.pay.foundation.annotation.BusMethod;

import java.lang.reflect.Method;
import java.util.HashMap;

public class BusMethodRegistry {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built registry to
     * other threads.
     */
    private static volatile BusMethodRegistry instance;

    private BusMethodRegistry() {
        methodCache = new HashMap<>();
    }

    public static BusMethodRegistry getInstance() {
        if (instance == null) {
            synchronized (BusMethodRegistry.class) {
                if (instance == null) {
                    instance = new BusMethodRegistry();
                }
            }
        }
        return instance;
    }
    // Per class: @BusMethod uri -> annotated method
    private HashMap<Class, HashMap<String, Method>> methodCache ;

    /**
     * On a cache miss this scans only the methods the class itself declares, and caches the map
     * even when empty so the class is scanned once. If two methods share a uri, the one scanned
     * later replaces the earlier, and declared-method order is not fixed. It returns null for a
     * name with no annotated method.
     */
    private Method findMethod(Class clazz, String bizName) {

        HashMap<String, Method> methods;

        if( methodCache.get(clazz)!=null){

            methods=methodCache.get(clazz);
        }else {
            synchronized (methodCache) {
                methods = new HashMap<String, Method>();

                for (Method method : clazz.getDeclaredMethods()) {
                    BusMethod annotation = method.getAnnotation(BusMethod.class);
                    if (annotation != null) {
                        String name = annotation.uri();
                        if (name != null) {
                            methods.put(name, method);
                        }
                    }
                }
                methodCache.put(clazz,methods);
            }
        }
        return methods != null ? methods.get(bizName) : null;
    }

    public void register(Class clazz) {
        // The unlocked check skips the lock for classes already cached; the check inside the lock
        // stops a second scan when another thread registered the class meanwhile.
        if(methodCache != null && methodCache.get(clazz) == null) {
            synchronized(methodCache) {
                if(methodCache.get(clazz) == null) {
                    HashMap methods = new HashMap();
                    Method[] declaredMethods = clazz.getDeclaredMethods();
                    int count = declaredMethods.length;

                    for(int i = 0; i < count; ++i) {
                        Method method = declaredMethods[i];
                        BusMethod annotation = method.getAnnotation(BusMethod.class);
                        if(annotation != null) {
                            String name = annotation.uri();
                            if(name != null) {
                                methods.put(name, method);
                            }
                        }
                    }

                    methodCache.put(clazz, methods);
                }
            }
        }

    }

    public Object invoke(Class clazz, Context context, String bizName, Object... params)
            throws BusMethodNotFoundException {

        if (bizName == null){
            throw new BusMethodNotFoundException();
        }

        Method method = this.findMethod(clazz, bizName);

        if (method != null) {
            try {
                // The target gets two arguments, the context and the whole params array, which
                // matches the (Context, Object...) handlers. For static handlers such as those in
                // PaymentBusProxy, the class passed as receiver is ignored.
                return  method.invoke(clazz, context, params);
            } catch (Exception ex) {
                // A failure inside the handler is printed and then falls through to the same
                // exception thrown for a missing method.
                ex.printStackTrace();
            }
        }
        throw new BusMethodNotFoundException();
    }

    public void invokeAsync(Class clazz, Context context, String bizName, BusObject.AsyncCallResultListener listener, Object... params) throws BusMethodNotFoundException {
        if(bizName == null) {
            throw new BusMethodNotFoundException("The bizName can\'t be null");
        } else {
            Method method = this.findMethod(clazz, bizName);
            if(method == null) {
                throw new BusMethodNotFoundException("Unable to find bus method \'" + bizName + "\' in the class " + clazz.getSimpleName());
            } else {
                try {
                    // Async handlers take the listener between context and params; errors from the
                    // call are only printed, not rethrown.
                    method.invoke(clazz, context, listener, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
