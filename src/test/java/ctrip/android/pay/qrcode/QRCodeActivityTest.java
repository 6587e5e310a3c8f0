package ctrip.android.pay.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ctrip.android.bus.Bus;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.foundation.server.creator.SOTPCreator;
import ctrip.android.pay.foundation.server.model.QRCardInfoModel;
import ctrip.android.pay.qrcode.activity.QRCodeActivity;
import ctrip.android.pay.qrcode.helper.QRCodeUtils;
import ctrip.android.pay.view.bus.PaymentBusObject;
import ctrip.business.comm.PaymentService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J18: the pay code page asks the payment service for a code for the chosen card and shows it as
 * a QR image that zxing reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeActivityTest {

    private static QRCardInfoModel card(String recordId) {
        QRCardInfoModel card = new QRCardInfoModel();
        card.cardRecordID = recordId;
        card.cardInfoId = "C" + recordId;
        card.bankItemInfo = "Bank " + recordId;
        return card;
    }

    @After
    public void tearDown() {
        Bus.unregisterAll();
    }

    @Test
    public void thePayCodePageShowsTheCodeOfTheChosenCard() throws Exception {
        PaymentService.getInstance().reset();
        SOTPCreator.Companion.init();
        PaymentService.getInstance().putCard(card("R1"));
        PaymentService.getInstance().putCard(card("R2"));
        QRCodeUtils.saveString("CARD_RECORD_ID_KEY", "R2");
        Bus.register(new PaymentBusObject("payment"));
        Bus.callData(Robolectric.buildActivity(Activity.class).setup().get(), "payment/pay_qrcode",
                "ctrip://wireless/pay_qrcode?needlogin=1&minappver=716.002&requestid=req-1");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QRCodeActivity.class.getName(), intent.getComponent().getClassName());
        QRCodeActivity activity = Robolectric.buildActivity(QRCodeActivity.class, intent).setup().get();

        Bitmap code = null;
        long end = System.currentTimeMillis() + 5000;
        while (code == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            ImageView image = activity.findViewById(R.id.pay_qrcode_twocode_iv);
            if (image != null && image.getDrawable() instanceof BitmapDrawable) {
                code = ((BitmapDrawable) image.getDrawable()).getBitmap();
            }
        }
        assertNotNull(code);
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertTrue(text, text.startsWith("62R2"));
    }
}
