/*
 * Declares an empty utility class with no fields or methods.
 */
package ctrip.android.pay.view;

public class PayReflectionUtil {
}
