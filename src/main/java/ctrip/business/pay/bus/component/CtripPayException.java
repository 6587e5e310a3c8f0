/*
 * Checked exception that carries only a message, passed straight to Exception.
 */
package ctrip.business.pay.bus.component;

public class CtripPayException extends Exception {

    public CtripPayException(String msg) {
        super(msg);
    }
}
