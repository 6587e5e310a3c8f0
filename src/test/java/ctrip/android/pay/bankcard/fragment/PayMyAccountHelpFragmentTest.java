package ctrip.android.pay.bankcard.fragment;

import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.foundation.FoundationContextHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account help dialog, added to the activity as CreditCardPresenter adds it. */
@RunWith(RobolectricTestRunner.class)
public class PayMyAccountHelpFragmentTest {

    @Test
    public void withNoAccountViewTheDialogShowsAnEmptyContainer() {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        CtripBaseActivity activity = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        PayMyAccountHelpFragment fragment = new PayMyAccountHelpFragment(null);

        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName())
                .commitAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(fragment.isAdded());
        assertEquals(0, ((ViewGroup) fragment.getView()).getChildCount());
    }
}
