/*
 * Robolectric test that parses an order-summary JSON into an order additional info model, stores
 * it as a Serializable in a Bundle, writes the bundle to a Parcel and reads it back, then checks
 * that the tip title and content keep their text and one TextAppearanceSpan each.
 */
package ctrip.business.pay.bus.model;

import android.os.Bundle;
import android.os.Parcel;
import android.text.Spannable;
import android.text.style.TextAppearanceSpan;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.view.component.PayOrderParamParser;
import ctrip.foundation.FoundationContextHolder;

import static org.junit.Assert.assertEquals;

/** The order summary the parser puts in the pay bundle survives the bundle being parceled. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderAdditionalInfoModelTest {

    @Test
    public void theSummaryTipsKeepTheirTextAndStyleThroughAParceledBundle() throws Exception {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        CtripPayInit.INSTANCE.init(RuntimeEnvironment.getApplication(), "99999999");
        JSONObject summary = new JSONObject("{\"KOrderTips\":{\"KOrderTipsTitle\":\"Room 1\",\"KOrderTipsContent\":\"Free cancel\"}}");
        Bundle bundle = new Bundle();
        bundle.putSerializable("order_summary", PayOrderParamParser.parseOrderAdditionalInfo("r1", summary, false));

        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        // Rewinds to the start so that createFromParcel reads what writeToParcel wrote.
        parcel.setDataPosition(0);
        Bundle received = Bundle.CREATOR.createFromParcel(parcel);
        // Lets the received bundle resolve the model's class when getSerializable unparcels it.
        received.setClassLoader(getClass().getClassLoader());
        PayOrderAdditionalInfoModel model = (PayOrderAdditionalInfoModel) received.getSerializable("order_summary");
        // The parcel is recycled only after getSerializable has read the model out of it.
        parcel.recycle();

        Spannable title = model.getDescriptionTitle();
        Spannable content = model.getDescriptionContent();
        assertEquals("Room 1", title.toString());
        assertEquals("Free cancel", content.toString());
        // getSpans over the whole text counts the style spans, and exactly one must survive on
        // each text.
        assertEquals(1, title.getSpans(0, title.length(), TextAppearanceSpan.class).length);
        assertEquals(1, content.getSpans(0, content.length(), TextAppearanceSpan.class).length);
    }
}
