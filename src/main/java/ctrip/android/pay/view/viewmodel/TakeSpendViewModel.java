/*
 * Holds the take-spend option's activation flag, activity title and content, stage count and
 * unused info. It also holds the backend finance model whose status bits decide whether the option
 * is shown. The stage count starts at -1 until it is set.
 */
package ctrip.android.pay.view.viewmodel;

import ctrip.android.pay.business.viewmodel.PayTakeSpendUnUseInfo;
import ctrip.android.pay.foundation.server.model.FinanceExtendPayWayInformationModel;
import ctrip.business.ViewModel;

public class TakeSpendViewModel extends ViewModel {
    public boolean canActivate;
    public String takeSpendActivityTitle = "";
    public String takeSpendActivityContent = "";
    public int takeSpendStageCount = -1;
    public PayTakeSpendUnUseInfo info = new PayTakeSpendUnUseInfo();

    public FinanceExtendPayWayInformationModel financeExtendPayWayInformationModel = new FinanceExtendPayWayInformationModel();

    /**
     * For example, status 5 (binary 101) gives 5 & 2 = 0, so the option is shown. Status 6 gives
     * 2, so it is hidden.
     */
    public boolean isTakeSpendShow() {
        // status 中未置位 2 时展示
        return (financeExtendPayWayInformationModel.status & 2) != 2;
    }
}
