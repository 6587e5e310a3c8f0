package ctrip.android.basebusiness.sotp;

import ctrip.business.BusinessResponseEntity;

/**
 * Stand-in for the host app's sender task: the answers of the requests it sent, by index.
 */
public class SenderTask {
    public BusinessResponseEntity[] responseEntityArr;

    public SenderTask(int count) {
        responseEntityArr = new BusinessResponseEntity[count];
    }
}
