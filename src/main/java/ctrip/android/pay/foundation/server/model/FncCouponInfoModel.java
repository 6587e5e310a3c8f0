/*
 * Describes one coupon or promotion and turns its rule-tip text into styled display text. The tip
 * string uses two inline markers. A literal backslash followed by n (two characters, not a
 * newline) separates a top line from a bottom line. Pairs of double asterisks wrap text that
 * should appear in the larger style. getCouponTopContent and getCouponBottomContent pick the first
 * and second segments. They pass each segment to spliceContent, which styles alternating pieces,
 * or to getSmallcharacter and getStandardContent, which apply one style or strip the markers.
 * Coupons compare equal by couponNo alone.
 */
package ctrip.android.pay.foundation.server.model;

import android.text.TextUtils;

import ctrip.android.pay.foundation.R;
import ctrip.android.pay.foundation.util.CharsHelper;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.foundation.util.DateUtil;

import java.util.Objects;

public class FncCouponInfoModel extends CtripBusinessBean implements Cloneable{
    /**
     * As in the other beans, each ProtoBufferField tag is the SerializeField index plus one.
     */
    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 1, type = ProtoBufferField.Datatype.STRING)
    public String activityType = "";

    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 2, type = ProtoBufferField.Datatype.STRING)
    public String activityName = "";

    @SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 3, type = ProtoBufferField.Datatype.STRING)
    public String activityCode = "";

    @SerializeField(format = "", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 4, type = ProtoBufferField.Datatype.STRING)
    public String value = "";

    @SerializeField(format = "", index = 4, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 5, type = ProtoBufferField.Datatype.STRING)
    public String couponNo = "";
    
    @SerializeField(format = "", index = 5, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 6, type = ProtoBufferField.Datatype.STRING)
    public String useRuleTips = "";
    
    /**
     * startTime and endTime stay strings tagged DateTime for serialization, and isAvailable hands
     * them to DateUtil unchanged.
     */
    @SerializeField(format = "", index = 6, length = 0, require = true, serverType = "", type = SerializeType.DateTime)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 7, type = ProtoBufferField.Datatype.STRING)
    public String startTime = "";
    
    @SerializeField(format = "", index = 7, length = 0, require = true, serverType = "", type = SerializeType.DateTime)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 8, type = ProtoBufferField.Datatype.STRING)
    public String endTime = "";
    
    @SerializeField(format = "", index = 8, length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 9, type = ProtoBufferField.Datatype.INT32)
    public int status = 0;

    @SerializeField(format = "", index = 9, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 10, type = ProtoBufferField.Datatype.STRING)
    public String activityTitle = "";

    /** 免息 */
    public static final String ACTIVITY_TYPE_INTEREST_FREE = "INTEREST_FREE";
    /** 现金券 */
    public static final String ACTIVITY_TYPE_CASH_COUPON = "CASH_COUPON";
    /** 折扣券 */
    public static final String ACTIVITY_TYPE_DISCOUNT = "DISCOUNT";



    /**
     * Sets a fixed realServiceCode after the base constructor runs.
     */
    public FncCouponInfoModel() {
        super();
        super.realServiceCode = "31001102";
    }

    /**
     * Every field is a String or an int, so the copy from super.clone shares nothing mutable; on
     * an exception the method prints it and returns null.
     */
    @Override
    public FncCouponInfoModel clone() {
        FncCouponInfoModel newObj = null;
        try{
            newObj = (FncCouponInfoModel)super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newObj;
    }


    /**
     * Equality looks only at couponNo, and Objects.equals treats two null couponNo values as
     * equal. A null or non-coupon argument fails the instanceof check and returns false. For
     * example, two entries with couponNo "A1" but different activityName compare equal, so list
     * lookups treat them as the same coupon.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FncCouponInfoModel)) {
            return false;
        }

        FncCouponInfoModel target = (FncCouponInfoModel) o;
        return Objects.equals(target.couponNo, this.couponNo);
    }

    /**
     * A coupon counts as available unless DateUtil reports startTime after today or endTime before
     * today; both calls pass the same second argument, 5.
     */
    public boolean isAvailable() {
        return !DateUtil.dateStringAfterToday(startTime, 5) && !DateUtil.dateStringBeforeToday(endTime, 5);
    }

    /**
     * Works on the tip passed in, not on the useRuleTips field. Empty input gives "". Text with no
     * markers is shown whole in the small style. Text with only "**" goes whole through
     * spliceContent. With both markers, only the first line is spliced. With only the line marker,
     * the first line is shown in the small style. Example: "Save **20**\\nValid today" yields
     * spliceContent("Save **20**").
     */
    public CharSequence getCouponTopContent(String useRuleTips){
        CharSequence content = "";
        if (TextUtils.isEmpty(useRuleTips)) {
            content = "";
        } else if (!useRuleTips.contains("**") && !useRuleTips.contains("\\n")) { // 没有双星号，没有换行符
            content = getSmallcharacter(useRuleTips);
        } else if (!useRuleTips.contains("\\n") && useRuleTips.contains("**")) {  // 有**，没有换行符
            content = spliceContent(useRuleTips);
        } else if (useRuleTips.contains("\\n") && useRuleTips.contains("**")) {  // 有换行符，有**
            // The source literal "\\\\n" is the regex \\n, which matches a literal backslash
            // followed by n, the same two characters the contains checks look for.
            String[] str = useRuleTips.split("\\\\n");
            if (str.length > 0) {
                content = spliceContent(str[0]);
            } else {
                // 在没有按换行符拆分之前， 显示联合换行符和星号的字符
                content = getSmallcharacter(getStandardContent(useRuleTips));
            }
        } else if (useRuleTips.contains("\\n") && !useRuleTips.contains("**")) { // 有换行符，没有**
            // str[0] is empty when the tip starts with the marker; for example, "\\nValid" splits
            // to ["", "Valid"], so the top content is an empty styled string.
            String[] str = useRuleTips.split("\\\\n");
            content = getSmallcharacter(str[0]);
        } else {
            content = getSmallcharacter(getStandardContent(useRuleTips));
        }
        return content;
    }

    /**
     * Returns the styled second line of the tip, or "" when the tip is empty or has no line
     * marker. A second line containing "**" is spliced. Any other second line has leftover markers
     * stripped by getStandardContent. Segments after the second are ignored. Example: "Top\\nUse
     * by **Friday**" yields spliceContent("Use by **Friday**").
     */
    public CharSequence getCouponBottomContent(String useRuleTips) {
        CharSequence content = "";
        if (useRuleTips == null || "".equals(useRuleTips)) {
            content = "";
        } else if (!useRuleTips.contains("\\n")) {
            content = "";
        } else if (useRuleTips.contains("\\n")) {
            String[] str = useRuleTips.split("\\\\n");
            // String.split drops trailing empty strings, so "Top\\n" splits to just ["Top"] and
            // the bottom content is "".
            if (str.length > 1) {
                if (str[1].contains("**")) {
                    content = spliceContent(str[1]);
                } else {
                    content = getStandardContent(str[1]);
                }
            } else {
                content = "";
            }
        } else {
            content = getStandardContent(useRuleTips);
        }
        return content;

    }

    /**
     * Splits on "**", escaped in the regex because * is a quantifier. Even-indexed pieces get
     * pay_text_14_ffffff and odd-indexed pieces get pay_text_30_ffffff, so text between an opening
     * and a closing pair appears large. Example: "Save **20** now" splits to ["Save ", "20", "
     * now"], and "20" is large. "**20** off" splits to ["", "20", " off"], where the leading empty
     * piece keeps the parity right.
     */
    private CharSequence spliceContent(String useRuleTips) {
        CharsHelper.MultiSpanBuilder builder = new CharsHelper.MultiSpanBuilder();

        String[] splitArray = useRuleTips.split("\\*\\*");
        int splitLength = splitArray.length;
        // A single piece means no "**" matched, so the whole text takes the small style.
        if (splitLength == 1) {
            builder.appendAppearance(splitArray[0], R.style.pay_text_14_ffffff);
        } else {
            for (int i = 0; i < splitLength; i++) {
                if (i % 2 == 0) {  // 偶数
                    builder.appendAppearance(splitArray[i], R.style.pay_text_14_ffffff);
                } else {  // 奇数
                    builder.appendAppearance(splitArray[i], R.style.pay_text_30_ffffff);
                }
            }

        }

        return builder.build();
    }

    /**
     * Recommendation text gets the same marker stripping and no styling.
     */
    public CharSequence getRecommendContent(String recommendation) {
        return getStandardContent(recommendation);
    }

    /**
     * Null or empty input gives "". Otherwise String.replace removes every literal backslash-n and
     * every "**" as plain text, not as a regex, and inserts no space. So "Save **20**\\nnow"
     * becomes "Save 20now".
     */
    public CharSequence getStandardContent(CharSequence recommendation) {
        return TextUtils.isEmpty(recommendation) ? "" : recommendation.toString().replace("\\n", "").replace("**", "");
    }

    /**
     * Wraps the whole text in the single pay_text_14_ffffff style and returns the built span.
     */
    public CharSequence getSmallcharacter(CharSequence recommendation) {
        CharsHelper.MultiSpanBuilder builder = new CharsHelper.MultiSpanBuilder();
        builder.appendAppearance(recommendation, R.style.pay_text_14_ffffff);
        return builder.build();
    }
    

}
