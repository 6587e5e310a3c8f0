/*
 * Pairs a sender pattern with a body pattern and extracts a verification code from an SMS only
 * when both patterns match.
 */
package ctrip.android.pay.view.sms;

import android.text.TextUtils;

import ctrip.foundation.util.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSRule {

    public SMSRule(){}

    public SMSRule(String senderRegex,String bodyRegex){
        senderPattern = Pattern.compile(senderRegex);
        bodyPattern = Pattern.compile(bodyRegex);
    }
    public Pattern senderPattern;

    public Pattern bodyPattern;

    public String extractCode(String sender,String boddy){

        String smsCode;
        if (TextUtils.isEmpty(sender) || TextUtils.isEmpty(boddy)){
            return null;
        }
        Matcher bodyMatcher = bodyPattern.matcher(boddy);
        // matches() requires each regex to cover the whole string: body regex (code )(\d{4}) on
        // "code 1234" yields "1234".
        if (senderPattern.matcher(sender).matches() && bodyMatcher.matches()){
            try{
                // If the body regex has fewer than two groups, the exception is logged and null is
                // returned.
                smsCode = bodyMatcher.group(2);
                return smsCode;
            }catch (Exception e){
                LogUtil.e("SMSRule","SMSRule-getVerifyCode",e);
            }
        }
        return null;
    }
}
