/*
 * Contract for an operation that can be cancelled and can report whether it was.
 */
package ctrip.android.pay.business.verify.fingeridentify.authentication;

/**
 * 取消接口
 */
public interface Cancellable {

    void cancel();

    boolean isCanceled();
}
