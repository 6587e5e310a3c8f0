/*
 * Stand-in for the host app's ctrip.foundation.imm.IMMResult: receives the result code of an
 * InputMethodManager show/hide request (-1 until one arrives).
 */
package ctrip.foundation.imm;

import android.os.ResultReceiver;

public class IMMResult extends ResultReceiver {

    private volatile int result = -1;

    public IMMResult() {
        super(null);
    }

    @Override
    protected void onReceiveResult(int resultCode, android.os.Bundle resultData) {
        result = resultCode;
    }

    public int getResult() {
        return result;
    }
}
