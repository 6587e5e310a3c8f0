/*
 * Checked exception the registry throws when a bus task cannot be run through an annotated method.
 */
package ctrip.android.pay.view.bus;

public class BusMethodNotFoundException extends Exception {
    public BusMethodNotFoundException() {
    	
    }

    public BusMethodNotFoundException(String reason) {
        super(reason);
    }
}
