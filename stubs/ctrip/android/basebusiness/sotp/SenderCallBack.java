package ctrip.android.basebusiness.sotp;

/**
 * Stand-in for the host app's sender callback: told, for each request of a task, whether its
 * answer came back or failed.
 */
public abstract class SenderCallBack {
    public abstract boolean senderSuccess(SenderTask task, int index);

    public abstract boolean senderFail(SenderTask task, int index);
}
