/*
 * Watches incoming SMS broadcasts for a verification code and hands the first match to the
 * callback. Each message in the "pdus" extra is parsed and passed to the extractor with its sender
 * and body. The first non-empty result is reported and the method returns. If nothing matches, the
 * SMS inbox is queried for messages from the minute before receipt, newest first.
 */
package ctrip.android.pay.view.sms;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

/**
 * 短信验证码监听器
 */
public class CtripVerifySMSBroadcastReceiver extends BroadcastReceiver {

    private static Uri SMS_INBOX_URI = Uri.parse("content://sms/inbox");

    private CreditVerifyCodeRule extractor;
    private SmsCodeCallback callback;

    /**
     * @param extractor：短信验证码正则
     * @param callback：回调
     */
    public CtripVerifySMSBroadcastReceiver(CreditVerifyCodeRule extractor, SmsCodeCallback callback) {
        this.extractor = extractor;
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Taken before parsing and used as the reference time for the inbox fallback.
        long date = System.currentTimeMillis();
        Bundle bundle = intent.getExtras();
        if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
            if (bundle != null) {
                Object[] pdus = (Object[]) bundle.get("pdus");
                if (null != pdus) {
                    int count = pdus.length;
                    for (int i = 0; i < count; i++) {
                        byte[] byteData = (byte[]) pdus[i];
                        SmsMessage sms = SmsMessage.createFromPdu(byteData);
                        if (sms != null) {
                            String from = sms.getOriginatingAddress();
                            String body = sms.getDisplayMessageBody();
                            // The extractor is used without a null check, so it must be supplied
                            // to the constructor.
                            String matchText = extractor.matchCode(from, body);
                            if (!TextUtils.isEmpty(matchText) && callback != null) {
                                callback.onCodeReceived(matchText);
                                // Returning here skips the inbox fallback, so one broadcast
                                // reports at most one code.
                                return;
                            }
                        }
                    }
                }
            }
            // fall back to the SMS inbox for messages received in the last minute
            String matchText = querySmsCode(context, date);
            if (!TextUtils.isEmpty(matchText) && callback != null) {
                callback.onCodeReceived(matchText);
            }
        }
    }

    public String querySmsCode(Context context, long date) {
        String matchText = null;
        ContentResolver contentResolver = context.getContentResolver();
        // Keeps rows whose date is within 60,000 ms before receipt; with date 1,000,000 the filter
        // is "date > 940000".
        String selectionParams = "  date >  " + (date - 60 * 1000);
        Cursor cursor = null;
        try {
             cursor = contentResolver.query(SMS_INBOX_URI, null, selectionParams, null, "date desc");
        } catch (Exception e) {
            // A failed query leaves the cursor null, so the method returns null.
            e.printStackTrace();
        }
        if (null != cursor) {
            // Rows arrive newest first, so the most recent matching message wins.
            while (cursor.moveToNext()) {
                String address = cursor.getString(cursor.getColumnIndex("address"));
                String body = cursor.getString(cursor.getColumnIndex("body"));
                String text = extractor.matchCode(address, body);
                if (!TextUtils.isEmpty(text)) {
                    matchText = text;
                    break;
                }
            }
            if (null != cursor) {
                cursor.close();
            }
        }
        return matchText;
    }
}
