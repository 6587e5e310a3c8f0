/*
 * Builds a pair of compiled regular expressions, one for the sender and one for the content, from
 * a JSON body with SenderFilterRule and ContentFilterRule keys. parse returns null instead of a
 * rule when the body is empty, is not valid JSON, or lacks either key or value.
 */
package ctrip.android.pay.business.filter;

import android.text.TextUtils;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterRule {

    private Pattern senderPattern;
    public Pattern contentPattern;

    public FilterRule(){}

    public FilterRule(String senderFilterRule, String contentFilterRule){
        // Pattern.compile throws the unchecked PatternSyntaxException for a bad expression, and
        // parse's JSONException catch does not handle it.
        senderPattern = Pattern.compile(senderFilterRule);
        contentPattern = Pattern.compile(contentFilterRule);
    }

    public static FilterRule parse(String filterRuleBody){
        FilterRule rule;
        try{
            if(TextUtils.isEmpty(filterRuleBody))
                return null;
            JSONObject body = new JSONObject(filterRuleBody);
            // getString throws JSONException for a missing key, and the catch below turns that
            // into a null result.
            String senderRule = body.getString("SenderFilterRule");
            String contentRule = body.getString("ContentFilterRule");
            if(TextUtils.isEmpty(senderRule) || TextUtils.isEmpty(contentRule)){
                rule = null;
            }else{
                rule = new FilterRule(senderRule, contentRule);
            }
        }catch (JSONException e){
            rule = null;
        }
        return rule;
    }

}
