/*
 * Describes a recommended payment way for the discount-item adapter. recommendCategory says what
 * is recommended. The recommendStatus bits say how specific the recommendation is: a whole type, a
 * sub channel, or a card already used. The adapter reads a title, a rule and a category derived
 * from these fields. Level and brandId are simply stored and returned.
 */
package ctrip.android.pay.view.viewmodel;

import android.text.TextUtils;

import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.android.pay.light.R;
import ctrip.android.pay.view.utils.PayDiscountViewUtil;
import ctrip.android.pay.view.utils.PayViewUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 推荐方式Model
 *
 * */
public class RecommendViewModel extends PayDiscountItemModelAdapter {

    public static final int REC_CATEGORY_CREDIT_CARD = 1; // 推荐信用卡

    public static final int REC_CATEGORY_DEBIT_CARD = 2; // 推荐储蓄卡

    public static final int REC_CATEGORY_ALI = 3; //推荐 支付宝

    public static final int REC_CATEGORY_WECHAT = 4; //推荐 微信

    public static final int REC_CATEGORY_CASH = 5; // 推荐余额

    public static final int REC_CATEGORY_INTEGRAL_GUARANTEE = 6; //推荐积分担保

    public static final int REC_CATEGORY_BAIDU_WALLET = 7; //推荐百度钱包

    public static final int REC_CATEGORY_QQ_WALLET = 13; //推荐QQ钱包

    public static final int REC_CATEGORY_SAMSUNG_PAY = 14; //推荐三星

    public static final int REC_CATEGORY_TAKE_SPEND = 12; //推荐先拆后付

    public static final int REC_CATEGORY_HUAWEI_PAY = 19; //推荐华为
    public static final int REC_CATEGORY_QUICK_PASS_PAY = 21; // 境外闪付
    public static final int REC_CATEGORY_MI_PAY = 22; //推荐小米付

    public static final int REC_CATEGORY_POINT_AREA = -199; //优惠积分领取专区

    public static final int REC_CATEGORY_CCB_MOBILE = 10; // 推荐建行储蓄卡

    /**
     * Bit flags OR-ed into recommendStatus. The isRecommendTo* checks give them a precedence: the
     * used-card flag excludes the others, and the sub-type flag excludes the plain type.
     */
    public static final int REC_STATUS_PAY_TYPE = 0x01; //推荐方式
    public static final int REC_STATUS_PAY_SUB_TYPE = 0x02; //推荐方式，并指定了子渠道
    public static final int REC_STATUS_USED_CARD = 0x04; //推荐已用过的卡

    public boolean hasRecommend = false;

    /**
     * Holds a combination of the REC_STATUS_* bits; 0 means no flag is set.
     */
    public int recommendStatus = 0;

    public int recommendCategory = 0; //推荐什么,1信用卡，2储蓄卡

    public CreditCardViewItemModel cardViewItemModel = null; //推荐卡

    public String recommendText = ""; //推荐文案
    public String remark = "";

    private int level = 0;

    public String cardInfoID = ""; //所用卡cardInfoID
    private String brandId = "";
    private int category = 0; //所用支付渠道ID

    public String itemName = "";

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    @NotNull
    @Override
    public String getBrandId() {
        return brandId;
    }

    @Nullable
    @Override
    public CharSequence getTitle() {
        return buildTitle();
    }

    @Nullable
    @Override
    public CharSequence getRule() {
        // The rule is always derived from recommendText, with its bold markup parsed by
        // PayDiscountViewUtil.
        return PayDiscountViewUtil.parseBoldMarkup(recommendText);
    }

    @Override
    public void setRule(@Nullable CharSequence rule) {
    }

    /**
     * For credit or debit cards, the localized card label is prefixed with itemName and a space
     * when brandId is non-empty, and shown alone otherwise. The point area shows itemName only.
     * Every other category gets its name from PayViewUtil using brandId.
     */
    private CharSequence buildTitle() {
        if (recommendCategory == REC_CATEGORY_CREDIT_CARD) {
            return (TextUtils.isEmpty(brandId) ? PayResourcesUtilKt.getString(R.string.guarantee_creditcard) :
                    itemName + " " +PayResourcesUtilKt.getString(R.string.guarantee_creditcard));
        } else if (recommendCategory == REC_CATEGORY_DEBIT_CARD) {
            return (TextUtils.isEmpty(brandId) ? PayResourcesUtilKt.getString(R.string.pay_deposit) :
                    itemName + " " +PayResourcesUtilKt.getString(R.string.pay_deposit));
        } else if (recommendCategory == REC_CATEGORY_POINT_AREA) {
            return itemName;
        } else {
            return PayViewUtil.getPayTypeName(brandId);
        }
    }

    /**
     * Swaps the card codes into the adapter's numbering. Category 1 (credit) returns 2 and
     * category 2 (debit) returns 1. Every other value is returned unchanged, for example 4 for
     * WeChat.
     */
    @Override
    public int getCategory() {
        // 信用卡对应2，储蓄卡对应1
        if (recommendCategory == RecommendViewModel.REC_CATEGORY_CREDIT_CARD) {
            return 2;
        }
        if (recommendCategory == RecommendViewModel.REC_CATEGORY_DEBIT_CARD) {
            return 1;
        }
        return recommendCategory;
    }

    @Override
    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * True only when 0x01 is set and both 0x02 and 0x04 are clear. For example, status 0x01 gives
     * true and 0x03 gives false.
     */
    public boolean isRecommendToType() {
        return ((this.recommendStatus & 0x01) == REC_STATUS_PAY_TYPE)
                && (!((this.recommendStatus & 0x02) == REC_STATUS_PAY_SUB_TYPE))
                && (!((this.recommendStatus & 0x04) == REC_STATUS_USED_CARD));
    }

    /**
     * Needs 0x02 set, 0x04 clear and a card category. Bit 0x01 is not checked, so status 0x02 with
     * a debit card gives true.
     */
    public boolean isRecommendToSubType() {
        return (((this.recommendStatus & 0x02) == REC_STATUS_PAY_SUB_TYPE)
                && (!((this.recommendStatus & 0x04) == REC_STATUS_USED_CARD))
                && isRecommendCardCategory());
    }

    /**
     * The used-card bit wins outright. Status 0x07 with a credit card gives true here and false in
     * both methods above.
     */
    public boolean isRecommendToUsedCard() {
        return (((this.recommendStatus & 0x04) == REC_STATUS_USED_CARD)
                && isRecommendCardCategory());
    }

    /**
     * Only categories 1 and 2, credit and debit cards, count as card recommendations.
     */
    public boolean isRecommendCardCategory() {
        return ((recommendCategory == REC_CATEGORY_CREDIT_CARD) || (recommendCategory == REC_CATEGORY_DEBIT_CARD));
    }
}
