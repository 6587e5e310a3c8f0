/*
 * Builds a card name row from a CardNameModel that has no discount, then rebinds the same item as
 * its model gains a discount and loses it again. After each rebind the test checks the discount
 * wrapper's visibility and title. The row view is created once and kept, so the checks are made on
 * that first view and its first wrapper lookup.
 */
package ctrip.android.pay.business.bankcard.field;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.pay.business.R;
import ctrip.android.pay.business.bankcard.viewmodel.CardNameModel;
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel;
import ctrip.foundation.FoundationContextHolder;

import static org.junit.Assert.assertEquals;

/** The card name row of the card form, rebound as PayCreditCardView.updateCardName rebinds it. */
@RunWith(RobolectricTestRunner.class)
public class CardNameItemTest {

    @Test
    public void aDiscountThatArrivesAfterTheRowIsBuiltIsShownAndCanBeTakenAway() {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        CtripBaseActivity activity = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        CardNameModel model = new CardNameModel();
        model.setCardName("Bank of Test credit card");
        CardNameItem item = new CardNameItem(activity, model, null, null);
        View row = item.createView();
        View wrapper = row.findViewById(R.id.pay_discount_wrapper);
        // With no discount on the model the wrapper starts as GONE, not INVISIBLE.
        assertEquals(View.GONE, wrapper.getVisibility());

        PDiscountInformationModel discount = new PDiscountInformationModel();
        discount.discountTitle = "10 off";
        model.setDiscount(discount);
        item.bindCardName(model);
        // The wrapper reference comes from the first lookup, so the rebind has to change the
        // existing view, not swap in a new one.
        assertEquals(View.VISIBLE, wrapper.getVisibility());
        assertEquals("10 off", ((TextView) row.findViewById(R.id.pay_tv_discount_title)).getText().toString());

        // Clearing the discount back to null is the removal case, and the same wrapper must return
        // to GONE.
        model.setDiscount(null);
        item.bindCardName(model);
        assertEquals(View.GONE, wrapper.getVisibility());
    }
}
