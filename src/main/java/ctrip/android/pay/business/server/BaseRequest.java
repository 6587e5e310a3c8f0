package ctrip.android.pay.business.server;

/**
 * base request
 */
public abstract class BaseRequest {

    /**
     * build the request
     */
    protected abstract void build();

    /**
     * request for service
     */
    public void request() {
        // Subclasses fill in build; this base does nothing else when a request is made.
        build();
    }

}
