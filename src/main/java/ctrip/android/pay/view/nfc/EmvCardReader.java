/*
 * Reads a payment card's number, expiry date and other record fields over a transceiver by APDU
 * exchanges. readCardInfo selects the payment directory by name and keeps its TLV values in the
 * shared cardInfo map. It then selects the application whose identifier was stored under the
 * binary tag and reads records from SFI 1 and 2. A step is skipped when the previous response is
 * not a success, so the returned map may be partly filled or empty.
 */
package ctrip.android.pay.view.nfc;

import ctrip.android.pay.view.nfc.tlv.TlvEntry;
import ctrip.android.pay.view.nfc.util.NfcBytes;
import ctrip.android.pay.view.nfc.util.TlvParser;
import ctrip.android.pay.view.nfc.command.APDUCommand;
import ctrip.android.pay.view.nfc.command.ApduRequest;
import ctrip.android.pay.view.nfc.enums.TagTypeEnum;
import ctrip.android.pay.view.nfc.enums.TagValueTypeEnum;
import ctrip.android.pay.view.nfc.exception.CommunicationException;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmvCardReader {
    private static final byte[] PSE_AID = "2PAY.SYS.DDF01".getBytes();
    /**
     * Applied to the hex text of the track data. Group 1 is the 1 to 19 digits before the first
     * "D", and group 2 is the four digits after it, stored as expireDate. For example
     * "6212345678901234D2512201" gives "6212345678901234" and "2512".
     */
    private static final Pattern TRACK1_PATTERN = Pattern.compile("([0-9]{1,19})D([0-9]{4})([0-9]{3})?(.*)");

    private final ApduTransceiver transceiver;
    /**
     * Shared by all steps; readCardInfo returns this same map instance.
     */
    private HashMap<String, String> cardInfo = new HashMap<>();

    public EmvCardReader(ApduTransceiver transceiver) {
        this.transceiver = transceiver;
    }

    public HashMap<String, String> readCardInfo() throws CommunicationException{
        if (selectPaymentDirectory()) {
            selectPaymentApp();
        }
        return cardInfo;
    }

    /**
     * 选择支付应用所在的目录
     *
     * @return 操作是否成功
     */
    private boolean selectPaymentDirectory() throws CommunicationException {
        boolean result = false;
        ApduRequest akp = new ApduRequest(APDUCommand.SELECT, PSE_AID);
        byte[] data = transceiver.transceive(akp.toBytes());
        if (NfcBytes.isSuccess(data)) {
            List<TlvEntry> tlvlist = TlvParser.parse(NfcBytes.getPayload(data));
            TlvParser.fillValues(cardInfo, tlvlist, TagTypeEnum.TEXT_TAG, TagValueTypeEnum.TEXT);
            // 包含一个DF名称 (AID，应用标识符)
            result = TlvParser.fillValues(cardInfo, tlvlist, TagTypeEnum.BINARY_TAG, TagValueTypeEnum.BINARY);
        }
        return result;
    }

    /**
     * 选择支付应用
     */
    private void selectPaymentApp() throws CommunicationException {
        ApduRequest akp = new ApduRequest(
                APDUCommand.SELECT,
                NfcBytes.fromHex(cardInfo.get(NfcBytes.toHex(TagTypeEnum.BINARY_TAG.getTagBytes()))));
        byte[] data = transceiver.transceive(akp.toBytes());
        if (NfcBytes.isSuccess(data)) {
            // 读取 SFI 1 和 2 的记录
            for (int sfi = 1; sfi < 3; sfi++) {
                readRecord(sfi);
            }
        }
    }

    /**
     * 读取记录
     *
     * @param sfi SFI
     */
    private void readRecord(int sfi) throws CommunicationException {
        ApduRequest akp = new ApduRequest(APDUCommand.READ_RECORD, sfi, 12, 0);
        byte[] data = transceiver.transceive(akp.toBytes());
        if (NfcBytes.isSuccess(data)) {
            byte[] payload = NfcBytes.getPayload(data);
            if (sfi == 1) {
                parseTrack1Data(payload);
            } else {
                parseRecordData(payload);
            }
        }
    }

    private void parseRecordData(byte[] value) {
        for (TlvEntry tlv : TlvParser.parse(value)) {
            // 跳过组合TLV
            if (!tlv.getTag().isConstructed()) {
                // 处理名字字段, 名字字段使用ANSI编码而不是BCD
                if (NfcBytes.toHex(tlv.getTag().getTagBytes()).equals("5f20")) {
                    // Decoded with the platform default charset; every other primitive tag is
                    // stored under its hex tag with a hex value, and a repeated tag overwrites the
                    // earlier one.
                    cardInfo.put("holderName", new String(tlv.getValue()));
                } else {
                    cardInfo.put(NfcBytes.toHex(tlv.getTag().getTagBytes()), NfcBytes.toHex(tlv.getValue()));
                }
            }
        }
    }

    private void parseTrack1Data(byte[] value) {
        List<TlvEntry> tlvList = TlvParser.parse(value);
        byte[] data = TlvParser.findValue(tlvList, TagTypeEnum.TRACK1_TAG);
        // Without the track tag, cardNumber and expireDate stay absent and NfcCardManager reports
        // failure.
        if (data == null) {
            return;
        }
        String dataHex = NfcBytes.toHex(data);
        Matcher mt = TRACK1_PATTERN.matcher(dataHex);
        if (mt.find()) {
            cardInfo.put("cardNumber", mt.group(1));
            cardInfo.put("expireDate", mt.group(2));
        }
    }
}
