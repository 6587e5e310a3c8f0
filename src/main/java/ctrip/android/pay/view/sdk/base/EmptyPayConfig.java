/*
 * Declares an empty public class with no fields or methods.
 */
package ctrip.android.pay.view.sdk.base;

public class EmptyPayConfig {
}
