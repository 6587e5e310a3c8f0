/*
 * Card-selection screen built on QuickPayBaseView. The base constructor builds the frame, then
 * this class retitles it, swaps the close icon for a left arrow, hides the price line and puts a
 * RecyclerView of cards in the centre area. setItemData sizes the centre and bottom areas from the
 * number of cards and then hands the list to the adapter. Item selection events go straight to the
 * adapter's listener.
 */
package ctrip.android.pay.view.sdk.quickpay;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.utils.ResoucesUtils;
import ctrip.android.pay.view.PayViewUtils;

import java.util.List;

public class QuickPayBankCardView extends QuickPayBaseView {
    private final String tag = this.getClass().getSimpleName();

    public QuickPayBankCardView (Context context) {
        super(context);
        // By this point the base constructor has already built the title, the centre and the
        // bottom layouts. This call only adjusts them and fills the centre.
        initTopLayout();
    }

    public QuickPayBankCardView (Context context , AttributeSet attrs) {
        super(context , attrs);
        initTopLayout();
    }

    public QuickPayBankCardView (Context context , AttributeSet attrs , int defStyle) {
        super(context , attrs , defStyle);
        initTopLayout();
    }

    public static QuickPayBankCardView create (Context context) {
        return new QuickPayBankCardView(context);
    }



    private void initTopLayout () {
        initCenterLayout();
        initBottomLayout();
    }

    private RecyclerView cardList = null;
    private QuickPayCardAdapter adapter = null;

    private void initCenterLayout () {
        mTitle.setTitleText(getResources().getString(R.string.pay_quick_use_card)
                , R.style.pay_title_view_title_txt);
        // Resizes the left control from its default 12dp square to 9dp by 15dp to fit the arrow
        // image.
        mTitle.setLeftButtonSize(getResources().getDimensionPixelOffset(R.dimen.dimen_9dp),
                getResources().getDimensionPixelOffset(R.dimen.dimen_15dp));
        mTitle.setLeftButtonImage(R.color.color_a8c2e1, R.raw.pay_quick_left_arrow, R.color.color_509df4,
                R.raw.pay_quick_left_arrow);
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_50dp);
        // Passes a 50dp padding for all four sides of the left button to PayViewUtils.
        PayViewUtils.setViewPadding(mTitle.getLeftButton(), padding, padding, padding, padding);
        // GONE removes the price line from layout entirely, so the top area shrinks to the title.
        mPrice.setVisibility(GONE);
    }



    private void initBottomLayout () {
        cardList = new RecyclerView(getContext());
        ViewGroup.LayoutParams layoutParams
                = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        cardList.setLayoutParams(layoutParams);
        cardList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter exists from construction onward, so setOnItemSelectListener and setItemData
        // work at any time after that.
        adapter = new QuickPayCardAdapter(getContext());
        cardList.setAdapter(adapter);
        mCenterLayout.addView(cardList);
        // 不把多点触控事件拆分给不同的子 view。
        cardList.setMotionEventSplittingEnabled(false);
    }

    public void setOnItemSelectListener (QuickPayCardAdapter.OnItemSelectListener l) {
        adapter.setOnItemSelectListener(l);
    }


    /**
     * For n cards, the centre is 48dp times min(n, 3.5). The bottom is 24dp when n exceeds 3,
     * otherwise 48dp times (4 - n). With 2 cards this gives 96dp plus 96dp. With 3 cards it gives
     * 144dp plus 48dp. With 5 cards it gives 168dp plus 24dp. Each case totals about 192dp, four
     * rows.
     */
    public void setItemData (List<QuickPayCardInfoWarpModel> data) {
        // The cast holds because LinearLayout.addView converted the centre layout's plain params
        // to LinearLayout.LayoutParams when the base view added it.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mCenterLayout.getLayoutParams();
        ViewGroup.LayoutParams layoutParams = mBottomLayout.getLayoutParams();

        float itemcount = data.size();
        if (itemcount > ITEM_MAX_LINES) {
            itemcount = ITEM_MAX_LINES;
        }
        lp.height = (int) (ResoucesUtils.getPixelFromDip(getContext(), 48) * itemcount);
        mCenterLayout.setLayoutParams(lp);
        if (data.size() > 3) {
            layoutParams.height = ResoucesUtils.getPixelFromDip(getContext(), 24);
            mBottomLayout.setLayoutParams(layoutParams);
        } else {
            layoutParams.height = ResoucesUtils.getPixelFromDip(getContext(), 48 * (4 - data.size()));
            mBottomLayout.setLayoutParams(layoutParams);
        }
        // The list's minimum height is matched to the centre height, so it fills the visible rows
        // even before its items are laid out.
        cardList.setMinimumHeight((int) (itemcount * ResoucesUtils.getPixelFromDip(getContext(), 48)));
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

}
