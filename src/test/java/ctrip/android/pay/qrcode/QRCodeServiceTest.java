package ctrip.android.pay.qrcode;

import android.graphics.Bitmap;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.pay.foundation.server.creator.SOTPCreator;
import ctrip.android.pay.foundation.server.model.QRCardInfoModel;
import ctrip.android.pay.foundation.server.model.QrCodeDomainModel;
import ctrip.android.pay.foundation.server.service.GenerateUnionPayQRCodeResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.android.pay.qrcode.api.UnionPayQRCodeService;
import ctrip.android.pay.qrcode.helper.QrCodeBitmapFactory;
import ctrip.android.pay.qrcode.model.viewmodel.GenerateQRRequestModel;
import ctrip.android.pay.qrcode.model.viewmodel.GenerateQRResponseModel;
import ctrip.android.pay.qrcode.scan.business.domain.DomainInfoManager;
import ctrip.business.comm.PaymentService;
import ctrip.business.comm.SOTPClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J18 pay code and J19 scan-pay domain check, against the payment-service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeServiceTest {

    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() {
        PaymentService.getInstance().reset();
        SOTPCreator.Companion.init();
    }

    private void awaitAnswers(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (answers.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, answers.size());
    }

    private static QRCardInfoModel card(String recordId, String infoId) {
        QRCardInfoModel card = new QRCardInfoModel();
        card.cardRecordID = recordId;
        card.cardInfoId = infoId;
        card.bankItemInfo = "Bank " + recordId;
        return card;
    }

    @Test
    public void payCodeIsGeneratedForTheChosenCardAndDrawnAsAReadableQRCode() throws Exception {
        PaymentService.getInstance().putCard(card("R1", "C1"));
        PaymentService.getInstance().putCard(card("R2", "C2"));
        GenerateQRRequestModel request = new GenerateQRRequestModel();
        request.setRequestId("req-1");
        request.setCardRecordID("R2");
        GenerateQRResponseModel model = new GenerateQRResponseModel();

        UnionPayQRCodeService.generateQRCode(request, model, new PaySOTPCallback<GenerateUnionPayQRCodeResponse>() {
            @Override
            public void onSucceed(GenerateUnionPayQRCodeResponse response) {
                answers.add(response);
            }

            @Override
            public void onFailed(SOTPClient.SOTPError error) {
                answers.add(error);
            }
        }, null, null);
        awaitAnswers(1);

        assertTrue(answers.get(0) instanceof GenerateUnionPayQRCodeResponse);
        assertEquals("R2", model.getPayTypeInfoModel().getDefaultCardRecordID());
        assertEquals(2, model.getPayTypeInfoModel().getBankCardList().size());
        assertTrue(model.getQrcode().startsWith("62R2"));

        Bitmap bitmap = QrCodeBitmapFactory.INSTANCE.createQrCodeBitmap(model.getQrcode(), 200, 200);
        int[] pixels = new int[200 * 200];
        bitmap.getPixels(pixels, 0, 200, 0, 0, 200, 200);
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(200, 200, pixels)))).getText();
        assertEquals(model.getQrcode(), decoded);
    }

    @Test
    public void onlyUrlsUnderAServedDomainCountAsScanPayUrls() throws Exception {
        QrCodeDomainModel domain = new QrCodeDomainModel();
        domain.domain = "https://qr.95516.com";
        PaymentService.getInstance().putPayWay(domain);
        DomainInfoManager manager = new DomainInfoManager();
        manager.addListener(() -> answers.add("updated"));

        assertFalse(manager.containsDomain("https://qr.95516.com/00010000/62220000"));
        manager.requestDomains();
        awaitAnswers(1);

        assertTrue(manager.containsDomain("https://QR.95516.com/00010000/62220000"));
        assertFalse(manager.containsDomain("https://pay.other.example/qr.95516.com"));
        assertFalse(manager.containsDomain(""));
    }
}
