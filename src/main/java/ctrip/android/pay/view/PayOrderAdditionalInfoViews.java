/*
 * Builds the views for an order's additional information: an optional header with a description
 * title and content, then a tree of name/value rows. fillAdditionalInfo is the entry point. It
 * gives unstyled title and content a default text appearance, adds the header, then a divider,
 * then the rows from createDetailInfoViews, which calls itself for each nested list. Root rows and
 * nested rows differ in margins, text appearances, truncation and gravity, all chosen by the
 * isRootNode flag. Dividers come from createDividerView, and styles come from the ids held in
 * TextAppearances.
 */
package ctrip.android.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.business.pay.bus.model.PayOrderAdditionalDetailInfoModel;
import ctrip.business.pay.bus.model.PayOrderAdditionalInfoModel;
import ctrip.business.util.DeviceInfoUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class PayOrderAdditionalInfoViews {

    /**
     * Pixel sizes computed once when the class loads. verticalMargin spaces dividers above and
     * below, and horizontalMargin insets header, rows, values and remarks from the sides.
     */
    private static int verticalMargin = DeviceInfoUtil.getPixelFromDip(10);
    private static int horizontalMargin = DeviceInfoUtil.getPixelFromDip(15);

    /***
     * 获取订单详情
     */
    public static LinearLayout fillAdditionalInfo(Context context, PayOrderAdditionalInfoModel infoModel
            , boolean hasFillTitleContent, LinearLayout contentLayout) {
        // Records whether a header was added, so a divider goes between header and detail rows
        // only when both exist. The method returns the same contentLayout it was given, now
        // vertical, with children appended after any views it already held.
        boolean hasContentLayout = false;

        contentLayout.setOrientation(LinearLayout.VERTICAL);

        // Used only for the header. It insets the header by horizontalMargin on both sides.
        LinearLayout.LayoutParams layoutParams = createContainerParams(context);

        Spannable descTitle = infoModel.getDescriptionTitle();
        Spannable descContent = infoModel.getDescriptionContent();

        // A default appearance is applied only to a SpannableString that carries no spans yet, so
        // a title the caller styled keeps its own styling. The span covers the whole text. If the
        // count cannot be read, getSpanCount reports 1 and no default is added.
        if (descTitle != null && descTitle instanceof SpannableString
                && getSpanCount((SpannableString) descTitle) < 1) {
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(context, TextAppearances.titleAppearance);
            descTitle.setSpan(textAppearanceSpan, 0, descTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Same rule for the content, using the remark appearance instead of the title appearance.
        if (descContent != null && descContent instanceof SpannableString
                && getSpanCount((SpannableString) descContent) < 1) {
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(context, TextAppearances.remarkAppearance);
            descContent.setSpan(textAppearanceSpan, 0, descContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The header shows when either text is non-empty. createTitleContentView then adds a view
        // for each non-null text, so a text that is empty but not null still gets its own
        // TextView.
        if(!TextUtils.isEmpty(descTitle) || !TextUtils.isEmpty(descContent)){
            //显示标题和副标题
            View headView = createTitleContentView(context,descTitle,descContent);
            contentLayout.addView(headView, layoutParams);
            hasContentLayout = true;
        }

        //若有detailInfo，继续显示
        ArrayList<PayOrderAdditionalDetailInfoModel> detailInfoList = infoModel.detailInfoList;
        // Details render only for a non-empty list, and the top list is always treated as the root
        // level.
        if (detailInfoList != null && detailInfoList.size() > 0) {
            //有标题内容后显示分割线
            if(hasContentLayout){
                View dividerView = createDividerView(context);
                contentLayout.addView(dividerView);
            }

            View view = createDetailInfoViews(context, detailInfoList, true);//从根节点开始
            // createDetailInfoViews returns null only for a null context or list, so this check
            // skips adding in that case.
            if(view != null){
                contentLayout.addView(view);
            }
        }
        return contentLayout;
    }

    /**
     * Reads the span count from the mSpanCount field declared by a superclass named
     * SpannableStringInternal. The result starts at 1, so if the field cannot be found or read,
     * the caller treats the text as already styled and adds nothing. A null argument also returns
     * 1.
     */
    private static int getSpanCount(SpannableString span) {
        int mSpanCount = 1;
        if (span != null) {
            try {
                Class<?> clz = span.getClass();
                // Walks up the superclasses until the one named SpannableStringInternal, which
                // declares the field, or until the top of the hierarchy.
                Class<?> superClz = clz.getSuperclass();

                while (superClz.getSuperclass() != null
                        && !"SpannableStringInternal".equalsIgnoreCase(superClz.getSimpleName())) {
                    superClz = superClz.getSuperclass();
                }

                // If the walk stops at the top class without a match, this lookup throws
                // NoSuchFieldException, which is caught below, and 1 is returned.
                Field mSpanCountFiled = superClz.getDeclaredField("mSpanCount");

                // Lets the read below succeed even if the field is not public.
                mSpanCountFiled.setAccessible(true);

                // Exceptions other than the two caught below are not handled here and reach the
                // caller.
                mSpanCount = (Integer) mSpanCountFiled.get(span);

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return mSpanCount;
    }

    /**
     * Stacks the title, at most one line, above the content, at most two lines, and cuts both with
     * an ending ellipsis. A null argument adds no view. Both views share one full-width params
     * object.
     */
    private static View createTitleContentView(Context context, Spannable title, Spannable content){
        LinearLayout layout = new LinearLayout(context);//最外层布局
        LinearLayout.LayoutParams layoutParamsContainer = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsContainer.gravity = Gravity.CENTER_VERTICAL;
        layout.setOrientation(LinearLayout.VERTICAL);

        if (title != null) {
            TextView tvDescTitle = new TextView(context);
            tvDescTitle.setMaxLines(1);
            tvDescTitle.setEllipsize(TextUtils.TruncateAt.END);
            tvDescTitle.setText(title);
            layout.addView(tvDescTitle, layoutParamsContainer);
        }

        if (content != null) {
            TextView tvDescContent = new TextView(context);
            tvDescContent.setMaxLines(2);
            tvDescContent.setEllipsize(TextUtils.TruncateAt.END);
            tvDescContent.setText(content);
            layout.addView(tvDescContent, layoutParamsContainer);
        }

        return layout;
    }

    /**
     * Builds one vertical container per list and recurses for nested lists. Each item becomes a
     * vertical itemLayout. Its first child is a horizontal textLayout: a 90dp name column followed
     * by either a nested list view or a value text. A remark, if present, goes below that row.
     * Root and nested levels swap the title and value appearances between name and value.
     */
    private static View createDetailInfoViews(Context context, ArrayList<PayOrderAdditionalDetailInfoModel> list, boolean isRootNode) {
        if(context == null || list == null){
            return null;
        }

        LinearLayout linearLayout = new LinearLayout(context);//最外层布局
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // This one params object is reused for every item added to the container, so all items at
        // a level share the same side margin.
        LinearLayout.LayoutParams layoutParamsContainer = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsContainer.gravity = Gravity.LEFT;
        if(isRootNode){
            layoutParamsContainer.leftMargin = horizontalMargin; //只有根节点，才会添加一个左Margin
        }else{
            layoutParamsContainer.rightMargin = horizontalMargin;
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Fixed 90dp name column, so values in sibling rows start at the same position. The root
        // remark below uses the same 90dp as its left margin, which lines it up under the values.
        LinearLayout.LayoutParams detailLayoutParams = new LinearLayout.LayoutParams(DeviceInfoUtil.getPixelFromDip(90),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams detailLayoutParams2 = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 3);
        LinearLayout.LayoutParams detailLayoutParams3 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        for (int index = 0; index < list.size(); index++) {
            PayOrderAdditionalDetailInfoModel subModel = list.get(index);

            LinearLayout itemLayout = new LinearLayout(context);//item
            itemLayout.setOrientation(LinearLayout.VERTICAL);

            LinearLayout textLayout = new LinearLayout(context);//text layout
            textLayout.setOrientation(LinearLayout.HORIZONTAL);

            if (!TextUtils.isEmpty(subModel.name)) {
                //name and value
                TextView tvFirst = new TextView(context);
                tvFirst.setEllipsize(TextUtils.TruncateAt.END);
                String name = subModel.name;
                // At root, a six-character name keeps only its first four characters. Nested names
                // are not shortened here.
                int maxLength = 4;
                if(isRootNode && name.length() > maxLength){
                    name = name.substring(0, maxLength);
                }
                tvFirst.setText(name);

                if(isRootNode){
                    tvFirst.setTextAppearance(context, TextAppearances.titleAppearance);

                }else{
                    tvFirst.setTextAppearance(context, TextAppearances.valueAppearance);//非根节点name和value有区别
                }

                if(!isRootNode){
                    if(!TextUtils.isEmpty(subModel.value)){
                        textLayout.addView(tvFirst, detailLayoutParams);
                    }else{
                        //value为null，则设置成match——parent，左对齐，中间不能有空白
                        tvFirst.setMaxLines(1);
                        textLayout.addView(tvFirst, layoutParams);
                    }
                }else{
                    tvFirst.setMaxLines(1);//Name 最多一行
                    textLayout.addView(tvFirst, detailLayoutParams);
                }

            } else {
                // An empty or null name still takes the 90dp column as a blank view. This keeps
                // the value aligned with rows that do have names.
                View namePlaceholder = new View(context);
                textLayout.addView(namePlaceholder, detailLayoutParams);
            }

            itemLayout.addView(textLayout, layoutParams);

            // A nested list takes the place of the value and the remark: when subDetailInfoList is
            // non-empty, this item's value and remark are not shown. The nested view fills the
            // rest of the row beside the name column.
            if(subModel.subDetailInfoList != null && subModel.subDetailInfoList.size() > 0){
                //value为子节点列表，继续递归确认展示
                View view = createDetailInfoViews(context, subModel.subDetailInfoList, false);
                textLayout.addView(view, layoutParams);

            }else{
                if(!TextUtils.isEmpty(subModel.value)){
                    TextView tvSecond = new TextView(context);
                    tvSecond.setMaxLines(1);
                    if(!isRootNode){
                        tvSecond.setGravity(Gravity.RIGHT);//非根节点，gravity是右
                    }

                    tvSecond.setEllipsize(TextUtils.TruncateAt.END);
                    tvSecond.setText(subModel.value);

                    // Root values use the value appearance and nested values use the title
                    // appearance, the reverse of how names are styled above.
                    if(isRootNode){
                        tvSecond.setTextAppearance(context, TextAppearances.valueAppearance);

                    }else{
                        tvSecond.setTextAppearance(context, TextAppearances.titleAppearance);
                    }

                    // Root values get a right margin of horizontalMargin. Nested values get none,
                    // because their list container already carries that right margin.
                    if(isRootNode){
                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams1.rightMargin = horizontalMargin;  //right_detail有一个Margin

                        textLayout.addView(tvSecond, layoutParams1);
                    }else{
                        textLayout.addView(tvSecond, layoutParams);
                    }
                }

                if(!TextUtils.isEmpty(subModel.remark)){
                    TextView remarkView = new TextView(context);
                    remarkView.setMaxLines(2);
                    remarkView.setEllipsize(TextUtils.TruncateAt.END);
                    remarkView.setText(subModel.remark);
                    remarkView.setTextAppearance(context, TextAppearances.remarkAppearance);
                    // Root remarks sit under the value column and get the same right margin as
                    // root values. Nested remarks span the full item width.
                    if(isRootNode){
                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams1.rightMargin = horizontalMargin;  //有一个Margin

                        layoutParams1.leftMargin = DeviceInfoUtil.getPixelFromDip(90);  //有一个Margin

                        itemLayout.addView(remarkView, layoutParams1);
                    }else{
                        itemLayout.addView(remarkView, layoutParams);
                    }
                }
            }


            // A divider goes before every item except the first, so a list of three items gets two
            // dividers. Root dividers are indented on the left by horizontalMargin. Nested
            // dividers keep the zero side margins set in createDividerView.
            if(isRootNode){
                if(index > 0){
                    View divider = createDividerView(context);
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) divider.getLayoutParams();
                    layoutParams1.leftMargin = horizontalMargin;
                    divider.setLayoutParams(layoutParams1);
                    linearLayout.addView(divider);
                }
                linearLayout.addView(itemLayout, layoutParamsContainer);
            }else{
                if(index > 0){
                    View divider = createDividerView(context);
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) divider.getLayoutParams();
                    divider.setLayoutParams(layoutParams1);
                    linearLayout.addView(divider);
                }
                linearLayout.addView(itemLayout, layoutParamsContainer);
            }

        }

        return linearLayout;
    }

    /**
     * Full-width params with horizontalMargin on both sides and left gravity. A new object is
     * returned on each call.
     */
    private static LinearLayout.LayoutParams createContainerParams(Context context) {
        LinearLayout.LayoutParams layoutParamsContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsContainer.gravity = Gravity.LEFT;
        layoutParamsContainer.rightMargin = horizontalMargin;
        layoutParamsContainer.leftMargin = horizontalMargin;
        return layoutParamsContainer;
    }

    /**
     * A one-pixel-high, full-width light grey line with verticalMargin above and below. Its params
     * are LinearLayout.LayoutParams, which createDetailInfoViews casts back when it changes
     * margins, so the divider must be added to a LinearLayout.
     */
    protected static View createDividerView(Context context) {
        View dividerView = new View(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        layoutParams.topMargin = verticalMargin;
        layoutParams.bottomMargin = verticalMargin;
        layoutParams.rightMargin = 0;
        layoutParams.leftMargin = 0;
        dividerView.setLayoutParams(layoutParams);
        int argb = Color.argb(0xff, 0xe4, 0xe4, 0xe4);
        dividerView.setBackgroundColor(argb);
        return dividerView;
    }

    /**
     * Style resource ids passed to TextAppearanceSpan and TextView.setTextAppearance above. The
     * fields are public, static and not final, so a value assigned elsewhere applies to every
     * later call.
     */
    public static class TextAppearances{
        public static int titleAppearance = 1477181456;
        public static int valueAppearance = 1477181560;
        public static int remarkAppearance = 1477181549;

    }
}
