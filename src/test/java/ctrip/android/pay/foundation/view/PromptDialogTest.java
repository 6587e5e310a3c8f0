/*
 * Shows the discount prompt from a page fragment through DiscountUtil.showDiscountDialog, then
 * rebuilds the activity in two ways and looks the prompt up by the PromptDialog tag. setUp
 * attaches an empty page fragment and idles the looper so the prompt is added before any test
 * runs. After a recreate, as on a screen turn, the prompt must keep its message, and a click on
 * its right button must reach the callback and remove the prompt. After saving state, destroying
 * the activity and building a new one from that bundle, as after a process death, no prompt may be
 * found.
 */
package ctrip.android.pay.foundation.view;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.pay.callback.discount.DiscountCallback;
import ctrip.android.pay.foundation.R;
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel;
import ctrip.android.pay.view.utils.DiscountUtil;
import ctrip.foundation.FoundationContextHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The discount prompt (a PromptDialog) when its activity is rebuilt. */
@RunWith(RobolectricTestRunner.class)
public class PromptDialogTest {

    private final List<String> answers = new ArrayList<>();
    private ActivityController<CtripBaseActivity> controller;

    @Before
    public void setUp() {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(CtripBaseActivity.class).setup();
        Fragment page = new Fragment();
        // commitNow attaches the page at once, so the prompt can be shown from it on the next
        // line.
        controller.get().getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        // onDiscountSelected records its argument by string concatenation, so a null discount
        // shows up as "selected null".
        DiscountUtil.showDiscountDialog(page, null, null, "The discount is used up", new DiscountCallback() {
            public void onCancel() {
                answers.add("cancel");
            }
            public void onDiscountSelected(PDiscountInformationModel discount) {
                answers.add("selected " + discount);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePromptKeepsItsTextAndButtonsWhenTheScreenTurns() {
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager manager = controller.get().getSupportFragmentManager();
        // Looked up by tag in the new activity's manager, because the old instance left with the
        // old activity.
        View prompt = manager.findFragmentByTag(PromptDialog.Companion.getTAG()).getView();
        assertEquals("The discount is used up", ((TextView) prompt.findViewById(R.id.pay_foundation_prompt_message)).getText().toString());

        // The click must select the discount, null here, and the prompt must be gone once the
        // looper has idled.
        prompt.findViewById(R.id.pay_foundation_prompt_right_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("selected null"), answers);
        assertNull(manager.findFragmentByTag(PromptDialog.Companion.getTAG()));
    }

    @Test
    public void aPromptRebuiltAfterItsProcessDiedCloses() {
        Bundle saved = new Bundle();
        // The state is saved and the activity torn down without recreate, so the activity built
        // below has only the bundle to go on.
        controller.saveInstanceState(saved).pause().stop().destroy();
        // setup(saved) restores fragments from the bundle, so a prompt kept in it would be rebuilt
        // and is expected to close itself.
        CtripBaseActivity rebuilt = Robolectric.buildActivity(CtripBaseActivity.class).setup(saved).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(rebuilt.getSupportFragmentManager().findFragmentByTag(PromptDialog.Companion.getTAG()));
    }
}
