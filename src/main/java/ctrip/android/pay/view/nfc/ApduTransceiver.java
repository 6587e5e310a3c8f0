/*
 * Sends one command APDU as raw bytes and returns the card's response bytes.
 */
package ctrip.android.pay.view.nfc;

import ctrip.android.pay.view.nfc.exception.CommunicationException;

public interface ApduTransceiver {

    /**
     * 使用提供的数据或头部发送命令APDU, 返回一个响应APDU
     *
     * @param bytes 命令APDU头部信息
     */
    public byte[] transceive(byte[] bytes) throws CommunicationException;
}
