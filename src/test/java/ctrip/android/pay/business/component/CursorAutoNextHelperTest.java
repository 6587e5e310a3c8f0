/*
 * Runs a CursorAutoNextHelper over two EditTexts, a four-character number field of item type 1 and
 * a three-character CVV field of item type 2. Every callback the helper makes is recorded in
 * heard. Setting text on a field triggers the helper, and each test asserts where focus ends and
 * which callbacks came. A full field the validator accepts passes focus on, and the last full
 * field reports finished. A full field the validator rejects keeps focus, and its next edit is
 * reported through onStatus with its item type.
 */
package ctrip.android.pay.business.component;

import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.pay.business.callback.ResultCallback2;
import ctrip.android.pay.business.viewmodel.CursorAutoNextModel;
import ctrip.foundation.FoundationContextHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A card number field (4 digits here) followed by a CVV field (3 digits). */
@RunWith(RobolectricTestRunner.class)
public class CursorAutoNextHelperTest {

    /**
     * Each callback appends a string here in call order, so a test compares the whole sequence at
     * once.
     */
    private final List<String> heard = new ArrayList<>();
    private EditText number;
    private EditText cvv;
    /**
     * The validator returns true for exactly this text, and the second test shows that true keeps
     * focus on the field; a test assigns it before setting text.
     */
    private String wrongNumber = "";

    @Before
    public void setUp() {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        CtripBaseActivity activity = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        LinearLayout form = new LinearLayout(activity);
        number = new EditText(activity);
        cvv = new EditText(activity);
        form.addView(number);
        form.addView(cvv);
        // The fields are put into a shown activity so that requestFocus and hasFocus behave as on
        // a screen.
        activity.setContentView(form);
        ArrayList<CursorAutoNextModel> models = new ArrayList<>();
        models.add(model(number, 4, 1));
        models.add(model(cvv, 3, 2));
        // The models are handed over in list order, number then CVV, which is the order the first
        // test sees focus move in.
        CursorAutoNextHelper helper = new CursorAutoNextHelper(models);
        helper.setErrorViewHandler(new ResultCallback2() {
            @Override public boolean onValidate(int cardType, String source) { return source.equals(wrongNumber); }
            @Override public void onStatus(int cardType) { heard.add("status " + cardType); }
        });
        helper.setShowBottomViewListener(() -> heard.add("finished"));
        // Focus starts in the number field so the first test can see it leave.
        number.requestFocus();
    }

    private static CursorAutoNextModel model(EditText editText, int length, int itemType) {
        CursorAutoNextModel model = new CursorAutoNextModel();
        model.editText = editText;
        model.length = length;
        model.itemType = itemType;
        return model;
    }

    @Test
    public void aFullFieldMovesOnAndTheLastOneFinishes() {
        number.setText("1234");
        assertTrue(cvv.hasFocus());
        cvv.setText("123");
        assertEquals(List.of("finished"), heard);
    }

    @Test
    public void aWrongFullFieldKeepsTheFocusAndItsNextEditIsReported() {
        wrongNumber = "9999";
        number.setText("9999");
        assertTrue(number.hasFocus());
        // Removing a digit from the rejected value is the next edit; it must be reported as status
        // 1 alone, with no finished.
        number.setText("999");
        assertEquals(List.of("status 1"), heard);
    }
}
