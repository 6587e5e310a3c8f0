/*
 * Stand-in for the host app's ctrip.business.handle.protobuf.ProtoBufferField: marks a server model
 * field with its protobuf tag, type and label; kept at run time so a serializer can read it.
 */
package ctrip.business.handle.protobuf;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ProtoBufferField {

    int tag();

    Datatype type();

    Label label() default Label.OPTIONAL;

    enum Datatype {
        STRING,
        INT32,
        INT64,
        BOOL,
        ENUM,
        MESSAGE,
        Price
    }

    enum Label {
        OPTIONAL,
        REPEATED
    }
}
