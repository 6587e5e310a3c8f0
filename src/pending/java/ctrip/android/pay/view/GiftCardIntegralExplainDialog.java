/*
 * Builds a points-explanation panel from a PaymentCacheBean. initView inflates a layout and fills
 * in the usable points, the deductible amount and the account balance from the deduction info
 * model. It then turns each text item whose key contains "CreditDeduction" into a title row plus
 * bullet rows in the rules container, and adds the layout to itself with side margins. Only the
 * bean constructor, which newInstance uses, builds content; the other constructors leave the view
 * empty. The close button only notifies an OnCancelClickListener set by the caller.
 */
package ctrip.android.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.business.util.PriceUtil;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.foundation.util.PayAmountUtilsKt;
import ctrip.android.pay.foundation.viewmodel.TextItemModel;
import ctrip.android.pay.sender.cachebean.PaymentCacheBean;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 礼品卡积分说明弹窗
 */

public class GiftCardIntegralExplainDialog extends RelativeLayout {

    /**
     * The class name is used as the view tag by newInstance so a host can find the panel again.
     */
    public static final String TAG = GiftCardIntegralExplainDialog.class.getName();
    /**
     * Stays null until setOnCancelClickListener is called, and in that case closing does nothing.
     */
    private OnCancelClickListener cancelListener = null;

    public interface OnCancelClickListener {
        void onCancel();
    }

    public GiftCardIntegralExplainDialog(Context context) {
        super(context);
    }

    /**
     * The bean is dereferenced without checks, so its creditDeductionInfo, its deduction model and
     * its textItemList must be non-null.
     */
    public GiftCardIntegralExplainDialog(Context context, PaymentCacheBean bean) {
        super(context);
        initView(context, bean);
    }


    public static GiftCardIntegralExplainDialog newInstance(Context context, PaymentCacheBean bean) {
        GiftCardIntegralExplainDialog creditDialog = new GiftCardIntegralExplainDialog(context, bean);
        creditDialog.setTag(TAG);
        return creditDialog;
    }

    public GiftCardIntegralExplainDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GiftCardIntegralExplainDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView(Context context, PaymentCacheBean bean) {
        // Inflated with a null root, so the XML root's layout_* attributes are dropped. The view
        // is attached only at the end of this method.
        View layout = LayoutInflater.from(context).inflate(R.layout.pay_layout_gift_card_integral_explain_dialog, null);
        SVGImageView btn_close = (SVGImageView) layout.findViewById(R.id.pay_gift_card_integral_close);
        btn_close.setSvgPaintColor(getResources().getColor(R.color.white));
        btn_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
        // 获取可用积分数量
        TextView available_points = (TextView) layout.findViewById(R.id.pay_gift_card_available_points);
        // The raw point count is turned into a string before PriceUtil formats it for display.
        available_points.setText(PriceUtil.formatNumberText(String.valueOf(bean.creditDeductionInfo.getDeductionInfomationModel().creditDefuctionAmout)));
        // 获取积分可拜抵扣金额
        TextView deductible_amount = (TextView) layout.findViewById(R.id.pay_gift_card_deductible_amount);
        // The deductible amount is rendered by toDecimalStringWithRMB and wrapped in a bracketed
        // label.
        deductible_amount.setText("(可抵扣金额" + PayAmountUtilsKt.toDecimalStringWithRMB(bean.creditDeductionInfo.getDeductionInfomationModel().creditDefuctionPayAmout.priceValue) + ")");
        // 获取积分账户当前积分
        TextView total_points = (TextView) layout.findViewById(R.id.pay_gift_card_total_points);
        total_points.setText("账户当前积分：" + PriceUtil.formatNumberText(String.valueOf(bean.creditDeductionInfo.getDeductionInfomationModel().creditAvailableAmout)));
        // 获取规则并展示规则
        LinearLayout rule_container = (LinearLayout) layout.findViewById(R.id.pay_gift_card_rules_layout);
        List<TextItemModel> ruleList = new ArrayList<>();
        // Selection is by case-sensitive substring match on Key, so any key containing
        // "CreditDeduction" qualifies.
        for (TextItemModel model : bean.textItemList) {
            if (model.Key.contains("CreditDeduction")) {
                ruleList.add(model);
            }
        }
        if (ruleList.size() > 0) {
            // Rules are ordered by the integer value that StringUtil.toInt gives for each Key.
            Collections.sort(ruleList, new KeyComparator());
            for (int count = 0; count < ruleList.size(); count++) {
                // {0}, {1} and {2} are filled from the deduction model, and then the text is split
                // on literal "{}" markers. For example, "Title{}A{}B" yields ["Title","A","B"],
                // which gives the title "Title:" and two bullets. String.split drops trailing
                // empty pieces.
                String[] rulearray = ruleList.get(count).Value
                        // 填充START
                        .replace("{0}", String.valueOf(bean.creditDeductionInfo.getDeductionInfomationModel().creditDefuctionRadix))
                        .replace("{1}", DecimalTextUtil.formatDecimal(PayAmountUtilsKt.toDecimalString(bean.creditDeductionInfo.getDeductionInfomationModel().perCreditDefuctionPayAmout.priceValue)))
                        .replace("{2}", DecimalTextUtil.formatDecimal(PayAmountUtilsKt.toDecimalString(bean.creditDeductionInfo.getDeductionInfomationModel().creditDefuctionHighRate)))
                        // 填充END
                        .split("\\{\\}");
                for (int item = 0; item < rulearray.length; item++) {
                    if (item == 0) {// 规则标题
                        View ruleTitleView = LayoutInflater.from(context).inflate(R.layout.pay_layout_gift_card_integral_rule_title, null);
                        TextView rule_title = (TextView) ruleTitleView.findViewById(R.id.pay_gift_card_points_rule_title);
                        rule_title.setText(rulearray[item] + ":");
                        LinearLayout.LayoutParams ruleTitleParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        // The first rule title gets a 15dp top gap and each later title gets 20dp
                        // to separate the rule groups.
                        if (count == 0) {
                            ruleTitleParam.setMargins(0, DeviceInfoUtil.getPixelFromDip(15), 0, 0);
                        } else if (count > 0) {
                            ruleTitleParam.setMargins(0, DeviceInfoUtil.getPixelFromDip(20), 0, 0);
                        }
                        rule_container.addView(ruleTitleView, ruleTitleParam);
                    } else {// 规则条目
                        View ruleView = LayoutInflater.from(context).inflate(R.layout.pay_layout_gift_card_integral_rule, null);
                        TextView rule = (TextView) ruleView.findViewById(R.id.pay_gift_card_points_rule);
                        // Each bullet is the spot string resource, a space and then the piece.
                        rule.setText(context.getResources().getString(ctrip.android.pay.light.R.string.pay_gift_card_integral_spot) + " " + rulearray[item]);
                        LinearLayout.LayoutParams ruleParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        int top = 0;
                        int bottom = 0;
                        // Only the first bullet under a title gets a 6dp top gap.
                        if (item == 1) {
                            top = DeviceInfoUtil.getPixelFromDip(6);
                        }
                        // Only the last bullet of the last rule gets a 15dp bottom gap. If that
                        // rule has just a title, no bottom gap is added.
                        if (count == ruleList.size() - 1 && item == rulearray.length - 1) {
                            bottom = DeviceInfoUtil.getPixelFromDip(15);
                        }
                        ruleParam.setMargins(0, top, 0, bottom);
                        rule_container.addView(ruleView, ruleParam);
                    }
                }
            }
        }


        // FrameLayout params make the panel full width minus 15dp on each side, wrap its height
        // and center it. This fits a FrameLayout parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        params.leftMargin = DeviceInfoUtil.getPixelFromDip(15);
        params.rightMargin = DeviceInfoUtil.getPixelFromDip(15);
        setLayoutParams(params);
        addView(layout);

    }

    /**
     * 定义Key级别对比，增序排序
     */
    private class KeyComparator implements Comparator<Object> {
        @Override
        public int compare(Object obj1, Object obj2) {
            TextItemModel item1 = (TextItemModel) obj1;
            TextItemModel item2 = (TextItemModel) obj2;
            return compareKeys(item1, item2);
        }

        public int compareKeys(TextItemModel item1, TextItemModel item2) {
            int key1 = StringUtil.toInt(item1.Key);
            int key2 = StringUtil.toInt(item2.Key);
            // Sorts ascending. Equal keys return 0, and Collections.sort is stable, so their
            // original list order is kept.
            return key1 > key2 ? 1 : key1 < key2 ? -1 : 0;
        }
    }

    public void setOnCancelClickListener(OnCancelClickListener listener) {
        this.cancelListener = listener;
    }

}
