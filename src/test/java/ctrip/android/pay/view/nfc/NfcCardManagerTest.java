/*
 * Reads a contactless card through the NFC manager against a scripted card. CardIsoDep replaces
 * IsoDep, so each command the reader sends gets the next queued response. read() queues the
 * responses, starts the manager on a fresh activity with a callback, then delivers a mock ISO-DEP
 * tag through the Bus. It returns whatever JSON the callback received by the time callData
 * returns.
 */
package ctrip.android.pay.view.nfc;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

import java.util.ArrayDeque;
import java.util.Queue;

import ctrip.android.bus.Bus;
import ctrip.android.pay.view.bus.PaymentBusObject;
import ctrip.android.pay.view.nfc.util.NfcBytes;

import static org.junit.Assert.assertEquals;

/**
 * A contactless card put to the device reaches the module through the Bus task payment/NFCData;
 * it is read and its number and expiry go back to H5.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NfcCardManagerTest.CardIsoDep.class)
public class NfcCardManagerTest {

    /** The card: answers each command APDU with the next response. */
    @Implements(IsoDep.class)
    public static class CardIsoDep extends ShadowIsoDep {
        /**
         * Static and shared by every test; read() clears it first. poll gives null once the queue
         * is empty, so any extra command gets a null response.
         */
        static final Queue<byte[]> responses = new ArrayDeque<>();

        @Implementation
        protected byte[] transceive(byte[] data) {
            return responses.poll();
        }
    }

    @After
    public void tearDown() {
        Bus.unregisterAll();
    }

    private JSONObject read(String... responses) {
        CardIsoDep.responses.clear();
        for (String response : responses) {
            CardIsoDep.responses.add(NfcBytes.fromHex(response));
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda store the result. If the callback has not run by the
        // time callData returns, read() returns null.
        JSONObject[] answer = new JSONObject[1];
        NfcCardManager.getInstance().start(activity, (code, result, message) -> answer[0] = result);
        Tag tag = Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{3 /* ISO_DEP */}, new Bundle[]{new Bundle()}, 0L);
        Bus.register(new PaymentBusObject("payment"));
        Bus.callData(activity, "payment/NFCData", new Intent().putExtra(NfcAdapter.EXTRA_TAG, tag));
        return answer[0];
    }

    @Test
    public void readsCardNumberAndExpiryFromTheCard() throws Exception {
        JSONObject result = read(
                // SELECT PSE: FCI with the application's AID (4F) and label (50)
                "6F1A840E325041592E5359532E4444463031A508BF0C056103" + "4F0101" + "9000",
                // SELECT AID
                "6F03840101" + "9000",
                // READ RECORD, SFI 1: track data 6222021234567890 D 2512 220
                "700E570C6222021234567890D2512220" + "9000",
                // READ RECORD, SFI 2
                "70075F2004414243449000");
        // result 0 means the read succeeded. In the track data, the digits before D are the card
        // number, and 2512 is read as year 25, month 12, which gives "12/25".
        assertEquals(0, result.getInt("result"));
        assertEquals("6222021234567890", result.getString("cardNumber"));
        assertEquals("12/25", result.getString("expireDate"));
    }

    @Test
    public void aCardThatRefusesTheSelectionAnswersFailure() throws Exception {
        // A lone "6A82" status answers the first SELECT, and the manager reports result 1.
        JSONObject result = read("6A82");
        assertEquals(1, result.getInt("result"));
    }
}
