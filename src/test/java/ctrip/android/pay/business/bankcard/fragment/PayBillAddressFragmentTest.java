/*
 * Opens the bill address half screen in an activity, recreates the activity, and checks that the
 * page the system rebuilds is a new, added instance whose form still shows the postcode. The
 * payment module is initialised and the context holder set before the activity exists. The page is
 * built with newInstance from a transport model and shown through go2HalfFragment. The main looper
 * is idled after showing and again after recreation so the queued fragment work runs.
 */
package ctrip.android.pay.business.bankcard.fragment;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.pay.business.bankcard.viewmodel.BillAddressTransModel;
import ctrip.android.pay.business.fragment.PayHalfFragmentUtil;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.foundation.FoundationContextHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bill address half screen, opened as BillAddressViewHolder opens it. */
@RunWith(RobolectricTestRunner.class)
public class PayBillAddressFragmentTest {

    @Test
    public void theFormIsStillThereWithItsFieldsAfterTheActivityIsRecreated() {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        CtripPayInit.INSTANCE.init(RuntimeEnvironment.getApplication(), "99999999");
        ActivityController<CtripBaseActivity> controller = Robolectric.buildActivity(CtripBaseActivity.class).setup();
        BillAddressTransModel trans = new BillAddressTransModel();
        trans.billAddressBitMap = 2 | 64; // postcode and street address
        trans.billAddressViewModel.postNo = "200000";
        PayBillAddressFragment page = PayBillAddressFragment.newInstance(trans);
        page.setFromHeight(600);
        PayHalfFragmentUtil.INSTANCE.go2HalfFragment(controller.get().getSupportFragmentManager(), page);
        shadowOf(Looper.getMainLooper()).idle();

        // e.g. the phone is turned: the system rebuilds the page with its default constructor
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        // The restored page is found by type among the new manager's fragments; if several matched
        // the last one wins, and if none did, restored stays null and the assertion below throws.
        PayBillAddressFragment restored = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof PayBillAddressFragment) restored = (PayBillAddressFragment) f;
        }
        // Reference inequality shows the page was rebuilt, not kept, and isAdded shows it is
        // attached to the new activity.
        assertTrue(restored != page && restored.isAdded());
        // the postcode the user had is in the rebuilt form
        ArrayList<View> shown = new ArrayList<>();
        // findViewsWithText matches text containing the string, ignoring case, so exactly one hit
        // means the postcode appears once in the rebuilt form.
        restored.getView().findViewsWithText(shown, "200000", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }
}
