/*
 * Pairs a holder type with a credit card view model and supports copying. clone calls copy. copy
 * makes a field-by-field copy through Object.clone and then replaces cardItem with a clone of its
 * own, so the original and the copy never share a card model.
 */
package ctrip.android.pay.sender.model;

import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;

/**
 * 信用卡信息持有类
 */
public class CreditCardInfoHolder implements Cloneable {

    /**
     * 持有类型
     */
    public int type = 0;

    /**
     * 信用卡信息
     */
    public CreditCardViewItemModel cardItem = null;

    @Override
    protected Object clone() {
        return copy();
    }

    public CreditCardInfoHolder() {

    }

    public CreditCardInfoHolder(int mType, CreditCardViewItemModel itemModel) {
        type = mType;
        cardItem = itemModel;
    }

    /**
     * 拷贝，信用卡信息单独克隆
     *
     * @return 拷贝对象
     */
    protected CreditCardInfoHolder copy() {
        CreditCardInfoHolder holder = null;
        try {
            // This class implements Cloneable, so this call succeeds. If it threw, holder would
            // stay null and copy would return null.
            holder = (CreditCardInfoHolder) super.clone();

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        if (holder != null && cardItem != null) {
            // cardItem may be null, for example after using the
            // no-argument constructor.
            holder.cardItem = cardItem.clone();
        }

        return holder;
    }
}
