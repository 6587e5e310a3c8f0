/*
 * Holds a pair of compiled regular expressions, one for an SMS sender and one for message content,
 * built from a JSON config string.
 */
package ctrip.android.pay.business.sms;

import android.text.TextUtils;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SMSRule {

    private static final String SMS_SENDER_FILTER_KEY = "SenderFilterRule";
    private static final String SMS_CONTENT_FILTER_KEY = "ContentFilterRule";
    private static final int VERIFY_CODE_GROUP_POSITION = 2;
    private Pattern senderNumber;
    public Pattern symbol;

    /**
     * Leaves both patterns null.
     */
    public SMSRule() {
    }

    public SMSRule(String senderRule, String contentRule) {
        this.senderNumber = Pattern.compile(senderRule);
        this.symbol = Pattern.compile(contentRule);
    }

    /**
     * Returns null when config is empty, is not valid JSON, lacks either key (getString then
     * throws JSONException, which is caught) or has an empty value for either key; otherwise both
     * rules are compiled. For example, an object with both keys set to non-empty patterns yields a
     * rule, and one missing ContentFilterRule yields null.
     */
    public static SMSRule getSmsRule(String config) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        String sendNumberRule = null;
        String symbolRule = null;

        try {
            JSONObject jsonObject = new JSONObject(config);
            sendNumberRule = jsonObject.getString(SMS_SENDER_FILTER_KEY);
            symbolRule = jsonObject.getString(SMS_CONTENT_FILTER_KEY);
            if (TextUtils.isEmpty(sendNumberRule) || TextUtils.isEmpty(symbolRule)) {
                return null;
            } else {
                return new SMSRule(sendNumberRule, symbolRule);
            }
        } catch (JSONException e) {

        }
        return null;
    }


}
