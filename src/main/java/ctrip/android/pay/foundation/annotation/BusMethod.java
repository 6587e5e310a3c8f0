/*
 * Method annotation kept at runtime, so reflection can read it, carrying a uri that defaults to
 * the empty string.
 */
package ctrip.android.pay.foundation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BusMethod {
    public String uri() default "";
}
