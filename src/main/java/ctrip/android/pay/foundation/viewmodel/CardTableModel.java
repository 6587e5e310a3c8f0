/*
 * Carries one card table entry as public fields with zero or empty-string defaults on top of the
 * credit card view item model, and offers a typed copy through clone.
 */
package ctrip.android.pay.foundation.viewmodel;

import ctrip.foundation.util.LogUtil;

public class CardTableModel extends CreditCardViewItemModel {
    public CardTableModel() {
    }

    public int ItemKey = 0;

    public int ItemID = 0;

    public String ItemCode = "";

    public String ItemName = "";

    public String ItemShortName = "";

    public String ItemNameEN = "";

    public String ItemNamePY = "";

    public String ItemNameJP = "";

    public String ItemFirstLetterEN = "";

    public String ItemFirstLetterPY = "";

    public int CategoryBitmap = 0;

    public double DataSort = 0;

    public int SubID_CCD = 0;

    public int SubID_CCY = 0;

    public int SubID_DC = 0;

    public String SubID_ALI = "";

    @Override
    public CardTableModel clone() {
        CardTableModel clone = null;
        try {
            // The superclass copy is cast to this type; if that copy throws, the exception is
            // logged and null is returned.
            clone = (CardTableModel) super.clone();
         } catch (Exception e) {
        	 LogUtil.d("Exception", e);
         }
        return clone;
    }

}
