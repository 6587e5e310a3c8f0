/*
 * Runs a CardBinPresenter through a successful card query for a credit card that needs its points
 * bind id. It then delivers a wallet return Intent through onNewIntent and captures the card
 * handed to onResult. Each call to cardAfterWalletReturn builds its own PaymentState, card and
 * presenter, so the three returns in the test share no state. The test checks how the
 * point_params_info_id extra reaches the card's cardInfoId: a missing extra or "0" leaves the
 * card's id as it was, and any other value replaces it.
 */
package ctrip.android.pay.discount;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum;
import ctrip.android.pay.foundation.server.model.CreditCardModel;
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel;
import ctrip.android.pay.foundation.server.service.QueryCardInfoByCardNoResponse;
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.android.pay.sender.cache.PaymentState;
import ctrip.android.pay.view.fragment.CardBinFragment;
import ctrip.foundation.FoundationContextHolder;

import static org.junit.Assert.assertEquals;

/** The card-bin page's card that needs its points bind id: the wallet's return hands back the card. */
@RunWith(RobolectricTestRunner.class)
public class CardBinPointReturnTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        FoundationContextHolder.setContext(app);
        CtripPayInit.INSTANCE.init(app, "99999999");
    }

    /** The card query answers a card whose points need its bind id, so the wallet opens; it returns with back. */
    private CreditCardViewItemModel cardAfterWalletReturn(Intent back) {
        PaymentState state = new PaymentState();
        CreditCardModel card = new CreditCardModel();
        card.pointStatus = 3;
        card.cardTypeCategory = PaymentCardTypeCategoryEnum.CCD;
        state.creditCardModels.add(card);
        state.cardBinResult = 0;
        List<CreditCardViewItemModel> results = new ArrayList<>();
        CardBinPresenter presenter = new CardBinPresenter(state, new CardBinFragment.CardBinCallback() {
            public void onCancel() { }
            public void onResult(CreditCardViewItemModel selectCreditCard, boolean isDebitAli, PDiscountInformationModel discount, int resultCode) {
                results.add(selectCreditCard);
            }
        }, null, true);
        // QueryCardInfoCallback is an inner class created through this presenter, so its onSucceed
        // works on this presenter's state; the response is a fresh, unfilled one.
        presenter.new QueryCardInfoCallback().onSucceed(new QueryCardInfoByCardNoResponse());
        // The wallet's answer arrives as the new Intent, and it is what triggers the onResult
        // captured below.
        presenter.onNewIntent(back);
        // Exactly one onResult call is required, so a duplicate or a missing callback fails here.
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void aReturnWithoutACardIdLeavesTheCardsIdAlone() {
        // The typed card has no id of its own; "0", like "", is the module's "no card id".
        assertEquals("", cardAfterWalletReturn(new Intent()).cardInfoId);
        assertEquals("", cardAfterWalletReturn(new Intent().putExtra("point_params_info_id", "0")).cardInfoId);
        // A real id is copied onto the card unchanged.
        assertEquals("i1", cardAfterWalletReturn(new Intent().putExtra("point_params_info_id", "i1")).cardInfoId);
    }
}
