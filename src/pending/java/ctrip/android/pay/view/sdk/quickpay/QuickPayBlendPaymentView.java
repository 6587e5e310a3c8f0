/*
 * Two stacked payment rows, a wallet item above a bank card item, built from PaySelectItemView.
 * Whether each row starts as the default choice comes either from XML attributes or from the
 * boolean constructor. Callers set right-hand text and click listeners per row through the
 * setters, which forward straight to the items.
 */
package ctrip.android.pay.view.sdk.quickpay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ctrip.android.pay.R;

public class QuickPayBlendPaymentView extends RelativeLayout {

    public QuickPayBlendPaymentView (Context context) {
        // This chains to the attribute constructor with null attrs, and that path builds no items.
        this(context , null);
    }

    public QuickPayBlendPaymentView (Context context , AttributeSet attrs) {
        this(context , attrs , 0);
    }

    public QuickPayBlendPaymentView (Context context , AttributeSet attrs , int defStyleAttr) {
        super(context , attrs , defStyleAttr);
        // With null attrs, as from the one- and two-argument chain with no XML, initItems is not
        // called and both item fields stay null.
        if(attrs != null){
            TypedArray array = context.obtainStyledAttributes(attrs , R.styleable.QuickPayBlendPaymentView);
            // Reads the first two attributes of the QuickPayBlendPaymentView styleable by index;
            // both default to false.
            boolean bankCardDefault = array.getBoolean(0 , false);
            boolean walletDefault = array.getBoolean(1 , false);
            initItems(bankCardDefault , walletDefault);
            // The TypedArray is recycled only after both values have been read, and it must not be
            // used after this.
            array.recycle();
        }
    }

    public QuickPayBlendPaymentView (Context context , boolean bankCardDefault , boolean walletDefault) {
        super(context);
        initItems(bankCardDefault , walletDefault);
    }

    private PaySelectItemView walletItemView = null;
    private PaySelectItemView bankCardItemView = null;

    private void initItems (boolean bankCardDefault , boolean walletDefault) {
        walletItemView = new PaySelectItemView(getContext());
        walletItemView.useHomeMode(true , walletDefault , true);
        // The id must be set before the bank card row's BELOW rule refers to it. Without an id,
        // the rule could not place the row under the wallet.
        walletItemView.setId(ctrip.android.pay.R.id.pay_quick_home_wallet_item_id);
        walletItemView.setTextNameContent(getResources().getString(ctrip.android.pay.R.string.pay_quick_home_wallet_item_title),
                ctrip.android.pay.R.style.pay_quick_item_name_txt_14);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(walletItemView , params);

        bankCardItemView = new PaySelectItemView(getContext());
        bankCardItemView.useHomeMode(true , bankCardDefault , false);
        bankCardItemView.setId(ctrip.android.pay.R.id.pay_quick_home_bank_card_item_id);
        // The cast requires the name text's parent to be a LinearLayout. The width is changed in
        // place before the first layout, so setting it again is not needed.
        LinearLayout.LayoutParams params1 =
                (LinearLayout.LayoutParams) bankCardItemView.getTxtName().getLayoutParams();
        params1.width = getResources().getDimensionPixelOffset(ctrip.android.pay.R.dimen.DP_145);

        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // RelativeLayout.BELOW stacks the bank card row directly under the wallet row.
        params.addRule(RelativeLayout.BELOW , walletItemView.getId());
        addView(bankCardItemView , params);
    }


    public void setWalletItemViewRightContent (String text , int textId) {
        // Both the text and the style id are handed to the wallet item unchanged.
        walletItemView.setRightText(text , textId);
    }

    public void setBankCardItemRightTextContent (String text , int textId) {
        bankCardItemView.setRightText(text , textId);
    }

    public void setWalletItemViewListener (View.OnClickListener l) {
        // This replaces any click listener the wallet item had, so only one handler per row is
        // active.
        walletItemView.setOnClickListener(l);
    }

    public void setBankCardItemViewListener (View.OnClickListener l) {
        bankCardItemView.setOnClickListener(l);
    }


    public PaySelectItemView getWalletItemView () {
        return walletItemView;
    }

    public PaySelectItemView getBankCardItemView () {
        return bankCardItemView;
    }
}
