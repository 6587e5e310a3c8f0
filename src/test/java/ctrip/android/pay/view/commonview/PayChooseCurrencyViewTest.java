/*
 * Robolectric test that builds the currency-choice view from a model and checks that its first
 * child, a CardInfoTipView, shows the model's fee tip word for word.
 */
package ctrip.android.pay.view.commonview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ctrip.android.pay.view.viewmodel.PayChooseCurrencyViewModel;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PayChooseCurrencyViewTest {

    @Test
    public void theFeeTipShowsEvenWhenItLacksTheChargeText() {
        PayChooseCurrencyViewModel model = new PayChooseCurrencyViewModel();
        model.feeTip = "A 1.5% fee applies to card currency payments";
        // The charge text is set but does not appear in the fee tip, which is the case the test
        // name covers.
        model.charge = "at the best rate";

        PayChooseCurrencyView view = new PayChooseCurrencyView(RuntimeEnvironment.getApplication(), model);

        assertEquals(model.feeTip, ((CardInfoTipView) view.getChildAt(0)).getText().toString());
    }
}
