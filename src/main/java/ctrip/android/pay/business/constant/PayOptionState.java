package ctrip.android.pay.business.constant;

public class PayOptionState {
    /**
     * String resource id of the error to show; -1 means the check passed.
     */
    public int messageResId = -1;
    public boolean enabled = false; // 是否被选中
    public int type;
}
