package ctrip.android.pay.foundation.viewmodel;

/**
 * 卡的操作类型
 */

public enum PayCardOperateEnum {
    /** 增加类型*/
    ADD,
    /** 检验类型*/
    CHECK,
    /** 修改类型*/
    UPDATE,
    /**修改电话号码*/
    UPDATEPHONE,
    /**重绑定卡*/
    REBIND_CARD,
    /**已实名认证卡*/
    HAS_REALNAME,
    /**储蓄卡 信用卡*/
    COMMON_CARD
}
