/*
 * Holds the data a payment-choice page draws from: the bank cards already used and those
 * supported, split into credit and debit, third-party channel items, text entries looked up by
 * key, and flags for restriction and guarantee payment. getCardTypeName combines these flags and
 * lists. When payment is restricted to a single card it shows that card's own type name; in every
 * other case it shows the generic credit or debit label.
 */
package ctrip.android.pay.sender.model;

import android.content.Context;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.android.pay.foundation.viewmodel.TextItemModel;
import ctrip.android.pay.light.R;
import ctrip.android.pay.view.PayUtil;
import ctrip.android.pay.view.viewmodel.thirdpay.ThirdPayViewModel;
import ctrip.business.ViewModel;
import ctrip.business.handle.PriceType;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaymentChoiceModel extends ViewModel {

    public ArrayList<CreditCardViewItemModel> bankListOfUsed = new ArrayList<CreditCardViewItemModel>();

    //待支付金额
    public PriceType stillNeedToPay = new PriceType();

    //页面支持支付方式
    public List<Integer> supportPayList = new ArrayList<Integer>();


    public ArrayList<ThirdPayViewModel> thirdPayViewModels = new ArrayList<ThirdPayViewModel>();

    //item依赖的图片map
    public HashMap<String, String> cardTypeId2ResourceIdMap = new HashMap<String, String>();

    public List<TextItemModel> textList = new ArrayList<TextItemModel>();

    // 信用卡支持列表
    public ArrayList<CreditCardViewItemModel> bankListOfCredit = new ArrayList<>();

    // 借记卡支持列表
    public ArrayList<CreditCardViewItemModel> bankListOfDebit = new ArrayList<>();

    // 是否支付限制
    public boolean isPayRestrict = false;

    // 信用卡多个或同一种类型多个
    public boolean isCreditCardMore = false;

    // 借记卡多个或同一种类型多个
    public boolean isDebitCardMore = false;

    // 是否是担保支付
    public boolean isGuarantee = false;

    /**
     * Scans thirdPayViewModels in order and returns the first item whose tag matches, or null when
     * none does or the list is empty.
     */
    public ThirdPayViewModel getThirdPayViewModel(int tag)
    {
        ThirdPayViewModel item = null;
        for (ThirdPayViewModel payViewModel : this.thirdPayViewModels) {
            if (payViewModel.tag == tag) {
                item = payViewModel;
                break;
            }
        }
        return item;
    }

    /**
     * Returns the Value of the first entry whose Key equals keyName, or an empty string when
     * textList is null, empty or has no match.
     */
    public String getStringFromTextList(String keyName) {
        if(null != textList && textList.size() > 0) {
            for(TextItemModel textItemModel :  textList) {
                if(keyName.equals(textItemModel.Key)){
                    return textItemModel.Value;
                }
            }
        }

        return "";
    }

    /**
     * 获取 信用卡/借记卡的指定名称
     *
     * @param context  上下文
     * @param isCredit true表示信用卡, false表示借记卡
     * @return 卡类型显示名
     */
    public String getCardTypeName(Context context, boolean isCredit) {
        // Only a restricted single-card list may show a card-specific name. In every other case,
        // including an empty list or a blank cardTypeName, control falls through to the generic
        // label below.
        if (isCardListRestricted(isCredit)) {
            List<CreditCardViewItemModel> itemList = isCredit ? bankListOfCredit : bankListOfDebit;
            // isCardListRestricted has already checked the list through PayUtil.isSingleItemList,
            // so the first element is the one card to show.
            CreditCardViewItemModel item = !CommonUtil.isListEmpty(itemList) ? itemList.get(0) : null;
            if (null != item && !StringUtil.isEmpty(item.cardTypeName)) {
                return formatCardTypeName(context, item.cardTypeName, isCredit);
            }
        }

        return isCredit ? context.getString(R.string.pay_creditcard) : context.getString(R.string.pay_deposit);
    }

    /**
     * 卡列表是否受限制
     *
     * @param isCredit 如果列表是信用卡, 此参数为true, 否则为false
     * @return 是否受限制
     */
    private boolean isCardListRestricted(boolean isCredit) {
        // Without isPayRestrict no list counts as restricted, whatever the list sizes or the
        // "more" flags hold.
        if (isPayRestrict) { // 限制
            boolean isRestricted;
            if (isCredit) {
                // Example: isPayRestrict true, isCreditCardMore false and a bankListOfCredit that
                // isSingleItemList accepts give true. Setting isCreditCardMore to true gives
                // false, so the generic label is shown.
                isRestricted = !isCreditCardMore && PayUtil.isSingleItemList(bankListOfCredit); // 不是单卡多类型
            } else {
                isRestricted = !isDebitCardMore && PayUtil.isSingleItemList(bankListOfDebit); // 不是单卡多类型
            }
            return isRestricted;
        }
        return false;
    }

    /**
     * 格式化显示名
     *
     * @param context      上下文
     * @param originalName 原始卡类型名字
     * @return 格式化后的显示名
     */
    private String formatCardTypeName(Context context, String originalName, boolean isCredit) {
        // Stays empty when originalName is blank, although getCardTypeName only calls this with a
        // non-blank name.
        String name = "";
        if (!StringUtil.isEmpty(originalName)) {
            String typeName = isCredit ? context.getString(R.string.pay_creditcard) : context.getString(R.string.pay_deposit);
            if (isGuarantee) {
                // For a guarantee payment the guarantee label is appended to the credit or debit
                // label before it fills the pattern.
                typeName += context.getString(R.string.pay_gurantee);
            }
            // The pattern gets the card's own name as its first argument and the assembled type
            // label as its second.
            name = String.format(context.getString(R.string.pay_new_bank_card_name_pattern), originalName, typeName);
        }
        return name;
    }
}
