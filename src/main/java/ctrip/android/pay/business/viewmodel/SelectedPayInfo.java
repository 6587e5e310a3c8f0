/*
 * Plain data holder for a payment selection: two integer pay-type codes, a bound card, wallet and
 * third-party method, separate card and third-party amounts, and finance extension details. No
 * logic lives here; callers read and write the public fields directly.
 */
package ctrip.android.pay.business.viewmodel;

import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.android.pay.foundation.server.model.BindWalletInformationModel;
import ctrip.android.pay.foundation.server.model.FinanceExtendPayWayInformationModel;
import ctrip.android.pay.foundation.server.model.ThirdPayInformationModel;
import ctrip.business.ViewModel;
import ctrip.business.handle.PriceType;

public class SelectedPayInfo extends ViewModel {
    public int payEType;
    public int selectPayType;
    /**
     * Every model and amount field starts as an empty instance rather than null, so readers can
     * dereference them before any selection is stored, unless code later assigns null.
     */
    public BindCardInformationModel selectedCard = new BindCardInformationModel();
    public BindWalletInformationModel selectedWallet = new BindWalletInformationModel();
    public ThirdPayInformationModel selectedThird = new ThirdPayInformationModel();
    public PriceType cardAmount = new PriceType();
    public PriceType thirdPayAmount = new PriceType();
    public FinanceExtendPayWayInformationModel financeExtendPayWayInformationModel = new FinanceExtendPayWayInformationModel();
}
