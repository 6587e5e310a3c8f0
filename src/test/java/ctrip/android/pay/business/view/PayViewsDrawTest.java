/*
 * Builds custom pay views directly in a plain activity and checks what they render or pass on.
 * Graphics run in native mode on a fixed 360 by 740 dp xhdpi screen, so pixel reads reflect real
 * drawing. Robolectric attribute sets feed the XML-style constructors. drawnPixels and draw
 * measure a view to an exact size, lay it out at the origin and paint it into a transparent ARGB
 * bitmap, so any pixel with non-zero alpha was drawn by the view. The installment test instead
 * shows a list in the activity, idles the looper to lay out its one row and clicks that row.
 */
package ctrip.android.pay.business.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ctrip.android.pay.business.R;
import ctrip.android.pay.business.takespand.listener.OnStageSelectedListener;
import ctrip.android.pay.business.takespand.view.TakeSpendRecyclerView;
import ctrip.android.pay.business.viewmodel.StageInfoWarpModel;
import ctrip.android.pay.foundation.server.model.CardInstallmentDetailModel;
import ctrip.android.pay.foundation.view.component.PayTipsView;
import ctrip.android.pay.foundation.view.component.SawtoothLayout;
import ctrip.android.pay.view.commonview.CornerRectWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Views of the pay pages as their layouts and pages use them: XML attributes of the input row, the
 * clickable words of a tip, the sawtooth circles, the web view's round corners and the card
 * installment rows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PayViewsDrawTest {

    /**
     * JUnit makes a new test instance for every test method, so each test gets its own activity;
     * only the installment test gives it content.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void inputRowTakesItsXmlTitleHintAndMaxLength() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.pay_edit_input_title, "Name")
                .addAttribute(R.attr.pay_edit_input_hint, "As on the card")
                .addAttribute(R.attr.pay_edit_input_max_length, "4")
                .build();
        PayEditInputView view = new PayEditInputView(activity, attrs);
        assertEquals("Name", ((TextView) view.findViewById(R.id.pay_input_title)).getText().toString());
        assertEquals("As on the card", view.getPayEditText().getmEditText().getHint().toString());
        // Six characters go in, but the max length attribute of 4 must leave 1234 as the input
        // info.
        view.setEditTextStr("123456");
        assertEquals("1234", view.getInputInfo());
    }

    @Test
    public void clickableTipWordsAreDrawn() {
        PayTipsView tips = new PayTipsView(activity);
        // Style 0: the words keep the view's own style.
        tips.addText("Agreement", 0, v -> { }).showText();
        // Any drawn pixel is enough here; the check is that the clickable words reach the canvas,
        // not their colour or place.
        assertTrue(drawnPixels(tips) > 0);
    }

    @Test
    public void sawtoothWithoutBackgroundDrawsItsCircles() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.pay_sawtooth_direction, "1")
                .build();
        SawtoothLayout sawtooth = new SawtoothLayout(activity, attrs);
        FrameLayout parent = new FrameLayout(activity);
        // A 100 by 100 child in a 300 by 100 render leaves the rest of the bitmap transparent, and
        // the count only has to be above zero.
        parent.addView(sawtooth, new FrameLayout.LayoutParams(100, 100));
        assertTrue(drawnPixels(parent) > 0);
    }

    @Test
    public void webViewCornersAreCutRound() {
        CornerRectWebView web = new CornerRectWebView(activity);
        // A solid red background turns corner clipping into a visible drop in alpha.
        web.setBackground(new ColorDrawable(Color.RED));
        // The web view takes its frame from its engine, which is not here; the frame is set as
        // layout sets it.
        web.setRight(200);
        web.setBottom(200);
        // The bitmap matches the 200 by 200 frame and the view draws into it directly, with no
        // measure pass.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        web.draw(new Canvas(bitmap));
        // Two opposite corner pixels must be fully transparent while the centre keeps the exact
        // red, so the corners are cut and the middle is not.
        assertEquals(0, Color.alpha(bitmap.getPixel(0, 0)));
        assertEquals(0, Color.alpha(bitmap.getPixel(199, 199)));
        assertEquals(Color.RED, bitmap.getPixel(100, 100));
    }

    @Test
    public void tapOnCardInstallmentRowReachesItsListener() {
        CardInstallmentDetailModel detail = new CardInstallmentDetailModel();
        detail.insNum = 3;
        detail.dueAmt.priceValue = 10000;
        // The listener's argument is compared with this wrapper by equals, in a one-element list.
        StageInfoWarpModel row = new StageInfoWarpModel(detail);
        TakeSpendRecyclerView list = new TakeSpendRecyclerView(activity);
        activity.setContentView(list);
        list.initLayoutManager();
        List<StageInfoWarpModel> tapped = new ArrayList<>();
        list.setOnInstallmentSelectedListener(new OnStageSelectedListener() {
            @Override
            public void onStageSelected(int position, StageInfoWarpModel stageInfoWarpModel) {
                tapped.add(stageInfoWarpModel);
            }
        });
        list.setData(Collections.singletonList(row));
        // Idling runs the posted layout work so the single row exists as child 0 before it is
        // clicked.
        ShadowLooper.idleMainLooper();
        View shown = list.getChildAt(0);
        shown.performClick();
        assertEquals(Collections.singletonList(row), tapped);
    }

    /**
     * Counts the pixels with non-zero alpha in a 300 by 100 render; the bitmap starts fully
     * transparent, so 0 means the view drew nothing.
     */
    private static int drawnPixels(View view) {
        Bitmap bitmap = draw(view, 300, 100);
        int drawn = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    drawn++;
                }
            }
        }
        return drawn;
    }

    /**
     * EXACTLY specs force the given size whatever the view asks for, and layout then places it at
     * the origin before it is drawn.
     */
    private static Bitmap draw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
