/*
 * Callback that receives the ID card model picked in IDCardDropdownView's list.
 */
package ctrip.android.pay.view;

import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel;

/**
 * 身份证下拉框监听事件
 */
public interface IDCardSelectListener {
    void onIdCardSelected(IDCardChildModel model);
}
