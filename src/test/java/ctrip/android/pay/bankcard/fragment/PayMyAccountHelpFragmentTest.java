/*
 * Robolectric tests that add the account help dialog to a fresh activity through the support
 * fragment manager, run the queued work on the main looper and then check the result. One builds
 * the dialog with no account view and expects an empty root container. The other builds it with a
 * MyAccountInfoView, recreates the activity, and expects neither a rebuilt dialog nor a back-stack
 * entry. Each test sets the foundation context holder to the application before it builds the
 * activity.
 */
package ctrip.android.pay.bankcard.fragment;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.pay.view.commonview.MyAccountInfoView;
import ctrip.foundation.FoundationContextHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

        // The commit is queued with state loss allowed and put on the back stack under the class
        // name, so nothing is attached until the looper idles on the next step.
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName())
                .commitAllowingStateLoss();
        // Robolectric holds the main looper paused, so the pending commit runs only here; before
        // this call isAdded would still be false.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(fragment.isAdded());
        // The fragment's root view is cast to a ViewGroup, and zero children means a null account
        // view puts nothing into it.
        assertEquals(0, ((ViewGroup) fragment.getView()).getChildCount());
    }

    @Test
    public void theDialogClosesWhenTheActivityIsRecreated() {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        ActivityController<CtripBaseActivity> controller = Robolectric.buildActivity(CtripBaseActivity.class).setup();
        PayMyAccountHelpFragment fragment = new PayMyAccountHelpFragment(new MyAccountInfoView(controller.get()));
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName())
                .commitAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();

        // e.g. the phone is turned: the system rebuilds the dialog, which has no account view
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        // Recreation gives the activity a new fragment manager, so the old instance says nothing;
        // every fragment the new manager holds is scanned instead, and none may be a help dialog.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof PayMyAccountHelpFragment);
        }
        // The back-stack entry pushed along with the dialog must be gone too, not only the
        // fragment.
        assertEquals(0, controller.get().getSupportFragmentManager().getBackStackEntryCount());
    }
}
