/*
 * A single check that reports whether the implementer is valid.
 */
package ctrip.android.pay.business.bankcard.listener;

public interface Validatable {
    boolean isValid();
}
