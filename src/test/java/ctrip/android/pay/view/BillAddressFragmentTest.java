/*
 * One Robolectric test that the full-screen bill address fragment keeps its field values when its
 * host activity is recreated. The fragment is built from a trans model and added by tag. The
 * activity is then recreated and the looper idled. The rebuilt fragment, found by the same tag,
 * must be a new instance whose view shows the postcode.
 */
package ctrip.android.pay.view;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.pay.business.bankcard.viewmodel.BillAddressTransModel;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.foundation.FoundationContextHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

/** The full-screen bill address page when its activity is rebuilt. */
@RunWith(RobolectricTestRunner.class)
public class BillAddressFragmentTest {

    @Test
    public void theFormIsStillThereWithItsFieldsAfterTheActivityIsRecreated() {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        CtripPayInit.INSTANCE.init(RuntimeEnvironment.getApplication(), "99999999");
        ActivityController<CtripBaseActivity> controller = Robolectric.buildActivity(CtripBaseActivity.class).setup();
        BillAddressTransModel trans = new BillAddressTransModel();
        trans.billAddressBitMap = 2 | 64; // postcode and street address
        trans.billAddressViewModel.postNo = "200000";
        BillAddressFragment page = BillAddressFragment.newInstance(trans);
        // commitNow adds the fragment synchronously, so it is in the manager before the recreate
        // saves state.
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, page, BillAddressFragment.TAG).commitNow();

        // e.g. the phone is turned: the system rebuilds the page with its default constructor
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        BillAddressFragment restored = (BillAddressFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag(BillAddressFragment.TAG);
        // A different instance shows the framework rebuilt the fragment, so the postcode has to
        // travel through saved state.
        assertNotSame(page, restored);
        // the postcode the user had is in the rebuilt form
        ArrayList<View> shown = new ArrayList<>();
        restored.getView().findViewsWithText(shown, "200000", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view holds the postcode: it is shown once, neither missing nor duplicated.
        assertEquals(1, shown.size());
    }
}
