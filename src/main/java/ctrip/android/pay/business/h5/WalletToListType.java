/*
 * Source-only int constants for the bind-card tolist parameter; jumpToFastPayBindCardPage leaves
 * tolist out when given defaultValue.
 */
package ctrip.android.pay.business.h5;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 绑卡页面 tolist 参数的取值
 */
@Retention(RetentionPolicy.SOURCE)
public @interface WalletToListType {
    int defaultValue = 0;
    int allCardList = 1;
    int updateCardList = 2;
}
