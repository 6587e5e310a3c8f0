/*
 * Builds a currency choice panel from a view model, stacked top to bottom. It shows an optional
 * fee tip, up to two currency rows taken from entries 0 and 1 of currencyInfos, and a bottom tip.
 * Listeners then make the two rows exclusive: selecting one clears the other. getSelectValue turns
 * the result into DCC (1) for the first row, EDC (2) for the second, or -1 when neither is
 * selected. A null model leaves the panel empty, with both rows null.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.view.viewmodel.PayChooseCurrencyViewModel;
import ctrip.android.pay.view.viewmodel.PayTextModel;

import java.util.ArrayList;

/**
 * 选择币种控件
 */
public class PayChooseCurrencyView extends LinearLayout {

    public static final byte DCC = 1;//DCC币种索引
    public static final byte EDC = 2;//EDC币种索引
    /**
     * May stay null when the model has too few entries or a null entry; every use checks for that.
     */
    private PayChooseCurrencyItem firstItem = null;
    private PayChooseCurrencyItem secondItem = null;
    private LayoutParams layoutParams = null;

    public PayChooseCurrencyView(Context context,
            PayChooseCurrencyViewModel viewModel) {
        super(context);
        bindModel(viewModel);
    }

    private void bindModel(final PayChooseCurrencyViewModel viewModel) {
        // 设置Layout参数
        if (viewModel == null) {
            // With a null model nothing is added and orientation is not set; getSelectValue then
            // returns -1.
            return;
        }
        setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        // 1、需要选择fee正文
        if (!TextUtils.isEmpty(viewModel.feeTip)) {
            CardInfoTipView cardInfoTipView = new CardInfoTipView(getContext());
            // The tip view gets both the fee text and the charge value.
            cardInfoTipView.setTipText(viewModel.feeTip, viewModel.charge);
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelOffset(R.dimen.DP_24));
            addView(cardInfoTipView, layoutParams);
        }

        // 2、币种选择框
        // 2.1 添加item控件
        firstItem = createCurrencyItem(viewModel.currencyInfos, 0);
        // Children are added in call order, so the rows sit below the fee tip and above the bottom
        // tip.
        secondItem = createCurrencyItem(viewModel.currencyInfos, 1);
        // 2.2 底部提示Tip
        addBottomTip(viewModel.bottomTip);

        bindItemClickListeners();
    }

    /**
     * 创建item项
     */
    private PayChooseCurrencyItem createCurrencyItem(ArrayList<PayTextModel> textModels,
            int index) {
        PayChooseCurrencyItem currencyItem = null;
        // 列表为空或下标越界
        if (CommonUtil.isListEmpty(textModels) || textModels.size() <= index) {
            return currencyItem;
        }
        // 添加item
        PayTextModel payTextModel = textModels.get(index);
        // A null entry is skipped, and that slot stays null.
        if (payTextModel != null) {
            currencyItem = new PayChooseCurrencyItem(getContext(),
                    payTextModel.title, payTextModel.content);
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.DP_15);
            layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.DP_15);
            // The 15dp side margins inset each row from the panel's edges.
            addView(currencyItem, layoutParams);
        }
        return currencyItem;
    }

    /**
     * 底部提示Tip
     */
    private void addBottomTip(String bottomTip) {
        // The bottom tip is always added, even when its text is empty.
        TextView bottomTipView = new TextView(getContext());
        bottomTipView.setTextAppearance(getContext(), R.style.pay_12_666666);
        bottomTipView.setText(bottomTip);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The top margin comes from the foundation module's dimensions; the others come from this
        // module's.
        layoutParams.topMargin = getResources().getDimensionPixelOffset(ctrip.android.pay.foundation.R.dimen.DP_10);
        layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.DP_15);
        layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.DP_25);
        layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.DP_24);
        addView(bottomTipView, layoutParams);

    }

    /**
     * 绑定Item点击事件，选择一个时要同时取消另一个item
     */
    private void bindItemClickListeners() {
        if (firstItem != null) {
            // The row has already marked itself selected before this runs, so clearing the other
            // row leaves exactly one selected.
            firstItem.setItemClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (secondItem != null) {
                        secondItem.clearSelected();
                    }
                }
            });
        }

        if (secondItem != null) {
            // Same as above for the second row: selecting it clears the first.
            secondItem.setItemClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (firstItem != null) {
                        firstItem.clearSelected();
                    }
                }
            });
        }
    }

    /**
     * 用户选择的值
     */
    public byte getSelectValue() {
        // 第一个选中
        if(firstItem != null && firstItem.isBtnSelected()) {
            return DCC;
        }
        // 第二个选中
        if(secondItem != null && secondItem.isBtnSelected()) {
            return EDC;
        }
        // 都不选
        return -1;
    }
}
