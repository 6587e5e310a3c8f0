/*
 * A payment list row: its name and extra name, logo, local type code, backing PayInfoModel,
 * loading flag and used-card index. The constants 1 to 6 define the local type codes payType can
 * hold.
 */
package ctrip.android.pay.view.viewmodel;

import ctrip.android.pay.business.viewmodel.PayInfoModel;
import ctrip.android.pay.business.viewmodel.PayLogo;
import ctrip.business.ViewModel;

/**
 * Description: viewmodel for pay list items
 */
public class PayListItemModel extends ViewModel {
    // 本地规定类型
    public final static int PAY_TYPE_THIRD = 1;   // 第三方支付
    public final static int PAY_TYPE_CREDIT = 2;   // 信用卡
    public final static int PAY_TYPE_DEPOSIT = 3;   // 储蓄卡
    public final static int PAY_TYPE_COMMON = 4; // 普通类型（非sdk渠道）
    public final static int PAY_TYPE_SPECIFIC_CREDIT = 5; //特定信用卡
    public final static int PAY_TYPE_SPECIFIC_DEPOSIT = 6; //特定储蓄卡

    public String payName;
    public String payNameExtra;
    public PayLogo logo = new PayLogo();
    public int payType;


    public PayInfoModel viewData;
    public boolean loading;
    /**
     * Starts at -1, which is below any valid list index.
     */
    public int usedCardIndex = -1;
}
