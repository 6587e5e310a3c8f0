package ctrip.android.service.abtest;

import java.util.Map;

/**
 * Stand-in for the host app's A/B-test service. There is no experiment server, so no experiment
 * has a result.
 */
public class CtripABTestingManager {
    private static final CtripABTestingManager INSTANCE = new CtripABTestingManager();

    public static CtripABTestingManager getInstance() {
        return INSTANCE;
    }

    public CtripABTestResultModel getABTestResultModelByExpCode(String expCode, Map<String, Object> extra) {
        return null;
    }
}
