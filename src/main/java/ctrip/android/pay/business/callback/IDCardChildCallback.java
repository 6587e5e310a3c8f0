/*
 * Callback that hands an IDCardChildModel to its implementer through onIdCardChild.
 */
package ctrip.android.pay.business.callback;

import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel;

public interface IDCardChildCallback {
    void onIdCardChild(IDCardChildModel model);
}
