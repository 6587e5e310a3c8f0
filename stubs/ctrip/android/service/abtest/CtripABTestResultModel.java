package ctrip.android.service.abtest;

/**
 * Stand-in for the host app's A/B-test result: the experiment, its version and whether it is on.
 */
public class CtripABTestResultModel {
    public String expCode = "";
    public String expVersion = "";
    public boolean state;
}
