package ctrip.android.pay.business.constant;

public class PayOptionState {
    /**
     * Index of the chosen option; -1 means nothing has been picked yet.
     */
    public int selectedIndex = -1;// 所选index
    public boolean enabled = false; // 是否被选中
    public int type;
}
