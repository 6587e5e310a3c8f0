/*
 * getValue gives each operation's server code. The codes skip 3, so Update's ordinal 3 differs
 * from its value 4.
 */
package ctrip.android.pay.foundation.server.enumModel;

/**
 * Server type BasicOperateType: 1 = Add;2 = Delete;4 = Update;5 = Check;6 = ReAdd;7 = ReUpdate
 */
public enum BasicOperateTypeEnum {
    NULL(-1),
    Add(1),
    Delete(2),
    Update(4),
    Check(5),
    ReAdd(6),
    ReUpdate(7);

    private int value;

    BasicOperateTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
