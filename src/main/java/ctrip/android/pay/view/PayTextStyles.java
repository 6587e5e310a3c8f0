/*
 * Turns a payment order's additional-info model into a vertical view tree: an optional title and
 * content block with a divider, then a list of detail rows that may hold nested sub-lists.
 * buildAdditionalInfo fills the caller's layout, and gives title and content a default text
 * appearance only when they carry no spans yet; getSpanCount reads that count by reflection.
 * createDetailInfoList lays out each row as a name column beside a value or sub-list, with an
 * optional remark under it. It calls itself with isRootNode false for sub-lists, which switches
 * margins, styles and name truncation. Pixel sizes come from dip values converted once when the
 * class loads.
 */
package ctrip.android.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.business.pay.bus.model.PayOrderAdditionalDetailInfoModel;
import ctrip.business.pay.bus.model.PayOrderAdditionalInfoModel;
import ctrip.business.util.DeviceInfoUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class PayTextStyles {
    /**
     * Style resource ids, used both for TextAppearanceSpan and for setTextAppearance below; they
     * are plain static fields, so callers can reassign them.
     */
    public static class TextAppearanceStyles{
        public static int styleDefault = 2131166017;
        public static int styleSmall = 2131165666;
        public static int styleTitle = 2131165886;
        public static int styleValue = 2131165865;
        public static int styleRemark = 2131165791;
    }
    /**
     * Converted from dip once, at class load, using the display metrics DeviceInfoUtil reports at
     * that moment.
     */
    private static int verticalSpacing = DeviceInfoUtil.getPixelFromDip(10);
    private static int horizontalMargin = DeviceInfoUtil.getPixelFromDip(15);

    /**
     * Adds children to the layout passed in and returns that same layout, so any children it
     * already has stay above the new ones.
     */
    public static LinearLayout buildAdditionalInfo(Context context, PayOrderAdditionalInfoModel additionalInfo,
                                                   boolean isCenterNode, LinearLayout layout){

        //this is the root wrapper
        layout.setOrientation(LinearLayout.VERTICAL);
        // These 15 dp side margins apply only to the title and content block; the divider and
        // detail list use their own params.
        LinearLayout.LayoutParams params = createDefaultLayoutParams(context);
        //generate title&content
        Spannable title = additionalInfo.getDescriptionTitle();
        Spannable content = additionalInfo.getDescriptionContent();

        // 仅在没有样式时设置默认样式
        if(title != null && title instanceof SpannableString){
            if(getSpanCount((SpannableString)title) < 1){
                // EXCLUSIVE_EXCLUSIVE over 0 to length styles the whole current text; text
                // inserted later at either end would not take on the style.
                title.setSpan(
                        new TextAppearanceSpan(context,
                                PayTextStyles.TextAppearanceStyles.styleTitle),
                        0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        if(content != null && content instanceof SpannableString ) {
            if(getSpanCount((SpannableString)content) < 1){
                content.setSpan(
                        new TextAppearanceSpan(context,
                                PayTextStyles.TextAppearanceStyles.styleRemark),
                        0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The divider comes only with the block, so a model with neither title nor content starts
        // directly with the detail rows.
        if(title != null || content != null){
            layout.addView(createTitleContentView(context, title, content), params);
            layout.addView(createDividerView(context));
        }

        //generate detailInfoList
        ArrayList<PayOrderAdditionalDetailInfoModel> detailInfoList = additionalInfo.detailInfoList;
        if(detailInfoList != null && detailInfoList.size() > 0){
            // The root call passes true, which turns on four-character name truncation, the root
            // styles and the left indent.
            layout.addView(createDetailInfoList(context, detailInfoList, true));
        }

        return layout;
    }

    // 通过反射读取已设置的span数量，失败时返回1
    private static int getSpanCount(SpannableString string){
        int mSpanCount = 1;
        if(string != null){
            try {
                Class stringCls = string.getClass();
                // The match compares the simple name only and ignores case.
                while(stringCls.getSuperclass() != null && !"SpannableStringInternal".equalsIgnoreCase(stringCls.getSimpleName())){
                    stringCls = stringCls.getSuperclass();
                }
                Field field = stringCls.getDeclaredField("mSpanCount");
                field.setAccessible(true);
                mSpanCount = (Integer)field.get(string);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return mSpanCount;
    }

    /**
     * Title and content share one vertical wrapper; a null one is left out, and the caller calls
     * this only when at least one is present.
     */
    private static View createTitleContentView(Context context, Spannable title, Spannable content){
        LinearLayout.LayoutParams titleContentParams;

        LinearLayout titleWrapper = new LinearLayout(context);
        titleContentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleContentParams.gravity = Gravity.CENTER_VERTICAL;
        titleWrapper.setOrientation(LinearLayout.VERTICAL);

        if(title != null){
            TextView titleTextView = new TextView(context);
            // The title is kept to one line and the content to two, each ending in an ellipsis
            // when longer.
            titleTextView.setMaxLines(1);
            titleTextView.setEllipsize(TextUtils.TruncateAt.END);
            titleTextView.setText(title);
            titleWrapper.addView(titleTextView, titleContentParams);
        }

        if(content != null) {
            TextView contentTextView = new TextView(context);
            contentTextView.setMaxLines(2);
            contentTextView.setEllipsize(TextUtils.TruncateAt.END);
            contentTextView.setText(content);
            titleWrapper.addView(contentTextView, titleContentParams);
        }
        return titleWrapper;
    }

    /**
     *
     * @param context context
     * @param pDetailInfoList detail list
     * @return null when context or list is null
     */
    private static View createDetailInfoList(Context context, ArrayList<PayOrderAdditionalDetailInfoModel> pDetailInfoList,
                                             boolean isRootNode){
        if(context == null || pDetailInfoList == null){
            return null;
        }
        LinearLayout tmpDetailList = new LinearLayout(context);
        tmpDetailList.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rootParams.gravity = Gravity.LEFT;

        // Root lists are indented on the left, while nested lists take a right margin instead, so
        // nested values end short of the row's edge.
        if(isRootNode) rootParams.leftMargin = horizontalMargin;
        else rootParams.rightMargin = horizontalMargin;

        LinearLayout.LayoutParams nameValueParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A fixed 90 dp column that holds names at the root, and nested names that have a value.
        LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(
                DeviceInfoUtil.getPixelFromDip(90), LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Each row is a vertical wrapper around a horizontal line of name plus value or sub-list,
        // with an optional remark under that line.
        for (int i = 0; i < pDetailInfoList.size(); i++) {
            PayOrderAdditionalDetailInfoModel detailInfo = pDetailInfoList.get(i);
            LinearLayout nameValueWrapper = new LinearLayout(context);
            nameValueWrapper.setOrientation(LinearLayout.VERTICAL);

            LinearLayout namesValuesWrapper = new LinearLayout(context);
            namesValuesWrapper.setOrientation(LinearLayout.HORIZONTAL);

            //set name
            if(!TextUtils.isEmpty(detailInfo.name)){
                TextView titleTextView = new TextView(context);
                titleTextView.setEllipsize(TextUtils.TruncateAt.END);
                String title = detailInfo.name;
                // Root names are cut to their first four chars, so a six-char name shows only
                // four; nested names are never cut.
                if(isRootNode && title.length() > 4){
                    title = title.substring(0, 4);
                }
                titleTextView.setText(title);
                if(isRootNode){
                    titleTextView.setTextAppearance(context, TextAppearanceStyles.styleTitle);
                }
                else{
                    titleTextView.setTextAppearance(context, TextAppearanceStyles.styleValue);
                }
                // A nested name with no value takes the full row on one line; with a value it sits
                // in the 90 dp column with no line limit, so it can wrap.
                if(!isRootNode){
                    if(TextUtils.isEmpty(detailInfo.value)){
                        titleTextView.setMaxLines(1);
                        namesValuesWrapper.addView(titleTextView, nameValueParams);
                    }
                    else{
                        namesValuesWrapper.addView(titleTextView, valueParams);
                    }
                }
                else{
                    titleTextView.setMaxLines(1);
                    namesValuesWrapper.addView(titleTextView, valueParams);
                }
            }
            else{
                // An empty name still takes the 90 dp column, so rows without names keep their
                // values lined up with the rest.
                View emptyView = new View(context);
                namesValuesWrapper.addView(emptyView, valueParams);
            }
            nameValueWrapper.addView(namesValuesWrapper, nameValueParams);
            //set value&remark
            if(detailInfo.subDetailInfoList != null && detailInfo.subDetailInfoList.size() > 0){
                namesValuesWrapper.addView(
                        createDetailInfoList(
                                context, detailInfo.subDetailInfoList, false),
                        nameValueParams);
            }
            else{
                if(!TextUtils.isEmpty(detailInfo.value)){
                    TextView valueTextView = new TextView(context);
                    valueTextView.setMaxLines(1);
                    // Nested values are right-aligned; root values keep default gravity and start
                    // right after the name column.
                    if(!isRootNode)
                        valueTextView.setGravity(Gravity.RIGHT);
                    valueTextView.setEllipsize(TextUtils.TruncateAt.END);
                    valueTextView.setText(detailInfo.value);
                    // Styles swap by level: root rows use the title style for names and the value
                    // style for values, nested rows the reverse.
                    if(isRootNode)
                        valueTextView.setTextAppearance(context, TextAppearanceStyles.styleValue);
                    else
                        valueTextView.setTextAppearance(context, TextAppearanceStyles.styleTitle);
                    // Root values get a 15 dp right margin so they stop short of the edge.
                    if(isRootNode){
                        LinearLayout.LayoutParams valueTRParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        valueTRParams.rightMargin = horizontalMargin;
                        namesValuesWrapper.addView(valueTextView, valueTRParams);
                    }
                    else
                        namesValuesWrapper.addView(valueTextView, nameValueParams);
                }
                if(!TextUtils.isEmpty(detailInfo.remark)){
                    TextView remarkTextView = new TextView(context);
                    remarkTextView.setMaxLines(2);
                    remarkTextView.setEllipsize(TextUtils.TruncateAt.END);
                    remarkTextView.setText(detailInfo.remark);
                    remarkTextView.setTextAppearance(context, TextAppearanceStyles.styleRemark);
                    if(isRootNode){
                        LinearLayout.LayoutParams remarkTRParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        remarkTRParams.rightMargin = horizontalMargin;
                        // The 90 dp left margin places the remark under the value, past the name
                        // column.
                        remarkTRParams.leftMargin = DeviceInfoUtil.getPixelFromDip(90);
                        nameValueWrapper.addView(remarkTextView, remarkTRParams);
                    }
                    else
                        nameValueWrapper.addView(remarkTextView, nameValueParams);
                }
            }
            // A divider comes before every row except the first, so three rows get two dividers.
            if(isRootNode){
                if(i > 0){
                    View dividerView = createDividerView(context);
                    LinearLayout.LayoutParams divPParams = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
                    // Root dividers start 15 dp in, matching the rows' left indent.
                    divPParams.leftMargin = horizontalMargin;
                    dividerView.setLayoutParams(divPParams);
                    tmpDetailList.addView(dividerView);
                }
                tmpDetailList.addView(nameValueWrapper, rootParams);
            }
            else{
                if(i > 0){
                    View dividerView = createDividerView(context);
                    LinearLayout.LayoutParams divPParams = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
                    // Nested dividers keep their default params and span the sub-list's full
                    // width.
                    dividerView.setLayoutParams(divPParams);
                    tmpDetailList.addView(dividerView);
                }
                tmpDetailList.addView(nameValueWrapper, rootParams);
            }
        }

        return tmpDetailList;
    }

    /**
     * Full width, wrap height, left gravity and 15 dp on both sides.
     */
    private static LinearLayout.LayoutParams createDefaultLayoutParams(Context context){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT;
        layoutParams.rightMargin = horizontalMargin;
        layoutParams.leftMargin = horizontalMargin;
        return layoutParams;
    }

    /**
     * A light-grey line one pixel high with 10 dp above and below; its params are LinearLayout
     * params, which the row code casts back and edits.
     */
    protected static View createDividerView(Context context){
        View view = new View(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        layoutParams.topMargin = verticalSpacing;
        layoutParams.bottomMargin = verticalSpacing;
        layoutParams.rightMargin = 0;
        layoutParams.leftMargin = 0;
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(Color.argb(255, 228, 228, 228));
        return view;
    }
}
