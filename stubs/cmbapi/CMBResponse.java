/*
 * Stand-in for the CMB (China Merchants Bank) SDK's answer (cmbapi.CMBResponse).
 */
package cmbapi;

public class CMBResponse {
    public int respCode;
    public String respMsg;
}
