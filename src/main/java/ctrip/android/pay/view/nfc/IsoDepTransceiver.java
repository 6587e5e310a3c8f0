/*
 * Adapts an Android IsoDep connection to ApduTransceiver, logging each request in hex and only the
 * size of each response. setIsoDep must be called before transceive, and I/O errors are rethrown
 * as CommunicationException with the original message.
 */
package ctrip.android.pay.view.nfc;

import android.nfc.tech.IsoDep;

import ctrip.android.pay.view.nfc.exception.CommunicationException;
import ctrip.android.pay.view.nfc.util.NfcBytes;
import ctrip.foundation.util.LogUtil;

import java.io.IOException;

public class IsoDepTransceiver implements ApduTransceiver {

    private IsoDep isoDep;

    @Override
    public byte[] transceive(byte[] bytes) throws CommunicationException {
        LogUtil.v("request: " + NfcBytes.toHex(bytes));
        byte[] response = null;
        try {
            // Callers connect isoDep first, as NfcCardManager does.
            response = isoDep.transceive(bytes);
        } catch (IOException e) {
            throw new CommunicationException(e.getMessage());
        }
        if (response != null) {
            // card data is not logged, only its size
            LogUtil.v("response: " + response.length + " bytes");
        }
        return response;
    }

    public void setIsoDep(IsoDep isoDep) {
        this.isoDep = isoDep;
    }
}
