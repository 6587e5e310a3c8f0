/*
 * Stand-in for the host app's ctrip.business.handle.annotation.SerializeField: marks a server model
 * field with its place and wire type; kept at run time so a serializer can read it.
 */
package ctrip.business.handle.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SerializeField {

    SerializeType type() default SerializeType.Default;

    boolean require() default false;

    int index() default 0;

    int length() default 0;

    String serverType() default "";

    String format() default "";
}
