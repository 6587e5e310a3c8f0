/*
 * Stand-in for the host app's ctrip.business.handle.annotation.SerializeType: the wire type that a
 * server model field is serialized as.
 */
package ctrip.business.handle.annotation;

public enum SerializeType {
    Default,
    Dynamic,
    Boolean,
    Int4,
    Int10,
    Int20,
    Code2,
    Code4,
    Price,
    Decimal2,
    Decimal6,
    Date,
    DateTime,
    Enum,
    EnumB,
    List,
    NullableClass
}
