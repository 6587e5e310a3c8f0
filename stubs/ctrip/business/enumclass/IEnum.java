/*
 * Stand-in for the host app's ctrip.business.enumclass.IEnum: an enum carrying an int value.
 */
package ctrip.business.enumclass;

public interface IEnum {
    int getValue();
}
