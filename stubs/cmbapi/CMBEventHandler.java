/*
 * Stand-in for the CMB SDK's answer handler (cmbapi.CMBEventHandler).
 */
package cmbapi;

public interface CMBEventHandler {
    void onResp(CMBResponse response);
}
