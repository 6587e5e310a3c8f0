/*
 * A checked exception, so callers must catch or declare it; it carries only a message.
 */
package ctrip.android.pay.view.nfc.exception;

/**
 * Raised when an APDU exchange with the card fails.
 */
public class CommunicationException extends Exception {

    public CommunicationException(String message) {
        super(message);
    }
}
