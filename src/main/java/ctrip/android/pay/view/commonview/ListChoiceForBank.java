/*
 * Shows a bank picker on top of ListChoiceFragment. The constructor copies the bank groups and
 * sorts the supplied cards into ordinary cards, card-organization entries, or a mix of both. Those
 * flags choose the title, mTopLayoutType, which CardCategoryHelper categories (4180, 4192) are
 * loaded, and which rows fill the shared data and indexData lists that the inner BankChoiceAdapter
 * draws. Taps go through processItemClick, which blocks cards under maintenance and cards whose
 * limit is below the order amount before it notifies the listener. The tab listener flips
 * isCardOrgOnly and refreshes, and the search field opens ListSearchForBank, whose picks return
 * through the same check.
 */
package ctrip.android.pay.view.commonview;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.pay.business.bankcard.adapter.ListChoiceAdapter;
import ctrip.android.pay.R;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.foundation.util.AlertUtils;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.foundation.viewmodel.CardTableModel;
import ctrip.android.pay.sender.cache.PaymentState;
import ctrip.android.pay.view.utils.CardCategoryHelper;
import ctrip.base.component.CtripBaseApplication;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.base.ui.tab.CtripTabGroupButton;
import ctrip.business.util.CheckDoubleClick;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 银行选择页面
 */

public class ListChoiceForBank extends ListChoiceFragment<CardTableModel> {
    /* 银行分组列表,限额支付时移除key "-1"的分组*/
    private Map<String, ArrayList<CardTableModel>> cardsByBank;
    /*支持的卡类型列表*/
    private ArrayList<CardTableModel> cardList;
    /*分组标签控制器*/
    private CardCategoryHelper cardDataHelper;
    /* 是否为信用卡*/
    private boolean isCreditCard = false;
    /* 是否限额支付 */
    private boolean isRestrictedMode = false;
    /**
     * Supplies the order amount, the guarantee flag and the configured texts. processItemClick,
     * loadData and restricted-mode initTopLayout dereference it without a null check.
     */
    private PaymentState payConfig;
    /**
     * True only when cards holds at least one card-organization entry and at least one other card.
     */
    private boolean hasBothCardTypes = false;
    /**
     * Set by the constructor when every card is a card-organization entry. The tab listener later
     * sets it true for the right tab and false for the left.
     */
    private boolean isCardOrgOnly = false;

    /**
     * Search row in the top layout; initTopLayout shows or hides it according to mTopLayoutType
     * and isCardOrgOnly.
     */
    private RelativeLayout autoCompleteLayout;
    private TextView payLimitHintView;

    /**
     * Lets readDataFromDB fill the helper's categories only on its first call.
     */
    private boolean isDataLoaded = false;
    /**
     * Becomes false when the last tap hit a card limit; loadData then hides every checkmark until
     * a valid card is chosen.
     */
    private boolean isAmountWithinLimit = true;


    /**
     * Leaves every field at its default. The hooks below dereference cardsByBank, cardDataHelper
     * and payConfig, so they rely on the parameterized constructor having run.
     */
    public ListChoiceForBank() {
    }

    /**
     * Constructor
     *
     * @param banksMap        银行分组信息
     * @param cards           所有卡的信息
     * @param model           当前支付对应的支付类型信息
     * @param isCreditCard    是否为信用卡
     * @param action          title code
     * @param restrictedMode  是否限额支付
     * @param paymentCacheBean 支付缓存数据
     */
    @SuppressLint("ValidFragment")
    public ListChoiceForBank(HashMap<String, ArrayList<CardTableModel>> banksMap, ArrayList<CardTableModel> cards, CardTableModel model, boolean isCreditCard, String action, boolean restrictedMode, PaymentState paymentCacheBean) {
        // Stores a clone, so later reassignments of currentModel never share the caller's object.
        currentModel = model != null ? model.clone() : null;
        mActionCodePrefix = action;
        this.isCreditCard = isCreditCard;
        payConfig = paymentCacheBean;
        /*复制银行分组,并统计卡类型*/

        boolean isSpecialCardType = false;
        boolean isNormalCardType = false;
        // Shallow copy: the map is new but the ArrayList values are shared. Removing the "-1" key
        // in initPageData therefore leaves the caller's map intact.
        cardsByBank = new HashMap<>();
        for (Map.Entry<String, ArrayList<CardTableModel>> entry : banksMap.entrySet()) {
            cardsByBank.put(entry.getKey(), entry.getValue());
        }
        // cards must not be null. An empty list sets neither flag, so the page behaves as an
        // ordinary bank list.
        for (CardTableModel item : cards) {
            if (item.isCardOrganization) {
                isSpecialCardType = true;
            } else {
                isNormalCardType = true;
            }
        }

        // Example: one organization entry plus one bank card gives hasBothCardTypes. Only
        // organization entries gives isCardOrgOnly. Only bank cards leaves both false.
        if (isNormalCardType&&isSpecialCardType) {
            hasBothCardTypes = true;
        } else if (isSpecialCardType && !isNormalCardType) {
            isCardOrgOnly = true;
        }
        cardList = cards;
        isRestrictedMode = restrictedMode;
        // The helper receives the restricted flag; the categories are filled later in
        // readDataFromDB.
        cardDataHelper = new CardCategoryHelper(isRestrictedMode);
    }


    @Override
    protected void initTypeData() {
        //设置标题
        mTitleStr = isCreditCard ? "选择信用卡银行" : "选择储蓄卡银行";
        // The card-organization title replaces either bank title.
        if (isCardOrgOnly) {
            mTitleStr = "选择信用卡标识";
        }
        // Mapping: restricted with both types gives 2, restricted otherwise gives 0, unrestricted
        // with both gives 4, unrestricted otherwise gives 1. initTopLayout turns these values into
        // tab and search visibility.
        if (isRestrictedMode) {
            if (hasBothCardTypes) {
                mTopLayoutType = 2;
            } else {
                mTopLayoutType = 0;
            }
        } else {
            if (hasBothCardTypes) {
                mTopLayoutType = 4;
            } else {
                mTopLayoutType = 1;
            }
        }
        //设置提示语
        mHintStr = CtripBaseApplication.getInstance().getResources().getString(R.string.listchoice_debit_hint);
        //设置适配器
        mChoiceAdapter = new BankChoiceAdapter();

        //点击item之后不消失
        mIsNeedDismiss = false;
    }

    @Override
    protected void readDataFromDB() {
        // Category 4180 holds the bank groups that carry an index, and 4192 the card-organization
        // rows. Both are loaded for a mixed list so the tab can switch between them without
        // reloading.
        if (!isDataLoaded) {
            //设置分组显示的内容
            if (hasBothCardTypes) {
                cardDataHelper.initCategoryData(4180, cardsByBank);
                cardDataHelper.initCategoryData(4192, cardsByBank);
            } else if (isCardOrgOnly) {
                cardDataHelper.initCategoryData(4192, cardsByBank);
            } else {
                cardDataHelper.initCategoryData(4180, cardsByBank);
            }
        }
        // Set outside the branch, so every later call skips the load.
        isDataLoaded = true;
    }

    @Override
    protected void initPageData() {
        // Restricted mode drops the "-1" group from the fragment's own copy before the rows are
        // built.
        if (isRestrictedMode) {
            cardsByBank.remove("-1");
        }
        // Clearing first keeps repeated rebuilds, for example after a tab switch, from duplicating
        // rows.
        indexData.clear();
        data.clear();
        // The bank view takes both rows and index letters from 4180. The card-organization view
        // takes only 4192 rows and leaves indexData empty.
        if (!isCardOrgOnly) {
            indexData.addAll(cardDataHelper.getIndexList(4180));
            data.addAll(cardDataHelper.getCardList(4180));
        } else {
            data.addAll(cardDataHelper.getCardList(4192));
        }
    }

    @Override
    protected void initListLayout() {
        // Hands the freshly built data to the adapter and forces a full redraw.
        mChoiceAdapter.setData(data);
        mChoiceAdapter.notifyDataSetInvalidated();
    }

    @Override
    protected void processItemClick(CardTableModel strItem) {

        // A card under maintenance only shows its toast. The listener is not called and
        // isAmountWithinLimit keeps its old value.
        if (strItem != null && strItem.isCardSwitch) {
            CommonUtil.showToast(strItem.cardSwitchTxt);
            return;
        }

        // A priceValue of 0 means no limit. Example: a limit of 5000 against an order of 8000 is
        // blocked, while a limit of 0 or of 9000 passes.
        if (strItem != null && strItem.maxPayLimitAmount != null
                && strItem.maxPayLimitAmount.priceValue != 0
                && strItem.maxPayLimitAmount.priceValue < payConfig.orderInfo.mainOrderAmount.priceValue) {

            // Clears the checkmark in the list, since the blocked card must not look selected.
            isAmountWithinLimit = false;

            // Uses the configured text for key "31000101-16", with {0} replaced by the currency
            // sign and the display limit. If that text is empty, it uses the default string
            // instead. The empty callback only dismisses the dialog.
            AlertUtils.showErrorInfo(ListChoiceForBank.this,
                    StringUtil.emptyOrNull(payConfig.getTextByKey("31000101-16")) ?
                            getString(R.string.pay_card_limit_default_info) :
                            payConfig.getTextByKey("31000101-16")
                                    .replace("{0}", getString(R.string.pay_rmb) + strItem.maxPayLimitAmount.getPriceValueForDisplay()),
                    getString(R.string.pay_choose_bank), "DIALOG_BANK_LIST_CARD_AMOUNT_LIMITED", new CtripDialogHandleEvent() {
                        @Override
                        public void callBack() {
                        }
                    });
            return;
        }
        // A null item also ends up here and is passed on to the listener.
        isAmountWithinLimit = true;
        if (null != listener) {
            listener.onChoiceListener(strItem);
        }
    }


    @Override
    protected int getPosByTouchIndex(int index) {
        // Index 0 always jumps to the top of the list; every other index is resolved inside
        // category 4180.
        if (index == 0) {
            return 0;
        }
        return cardDataHelper.getPositionByIndex(4180, index);
    }

    @Override
    protected void skipSearchPage() {

        // Sends picks from the search page through the same maintenance and limit checks as a
        // direct tap.
        ListChoiceFragment.SearchPageItemClickListener searchListener = new ListChoiceFragment.SearchPageItemClickListener() {
            @Override
            public void searchPageItemClick(Object data) {
                handleSelectedModel((CardTableModel) data);
            }
            public void handleSelectedModel(CardTableModel bankItemForSearch) {
                processItemClick(bankItemForSearch);
                // currentModel is replaced even when the pick was blocked. The checkmark still
                // stays hidden because isAmountWithinLimit is false.
                currentModel = bankItemForSearch;
                mChoiceAdapter.notifyDataSetInvalidated();
            };
        };
        // The search page gets the full card list, not the grouped rows, and is added without
        // animation.
        ListSearchFragment fragment =  new ListSearchForBank(searchListener,
                cardList, mActionCodePrefix);
        CtripFragmentExchangeController.addWithoutAnimFragment(getFragmentManager(), fragment, fragment.getTagName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private View.OnClickListener autoFixClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Ignores rapid repeat taps and taps after the fragment has left its activity. Only
            // the search field's id opens the search page.
            if (!CheckDoubleClick.isFastDoubleClick()) {
                if (null == getActivity()) {
                    return;
                }

                if (v.getId() == R.id.pay_credit_card_auto_fix_text) {
                    skipSearchPage();
                }
            }
        }
    };

    @Override
    protected void initTopLayout() {
        // Inflates the tab, search and hint views into one layout that replaces the base top area
        // further down.
        View tabLayout = LayoutInflater.from(CtripBaseApplication.getInstance()).inflate(R.layout.pay_layout_credit_card_select_tab,
                null);
        autoCompleteLayout = (RelativeLayout) tabLayout.findViewById(R.id.pay_credit_card_autocomplete_layout);
        EditText selectView = (EditText) tabLayout.findViewById(R.id.pay_credit_card_auto_fix_text);
        mTabButton = (CtripTabGroupButton) tabLayout.findViewById(R.id.pay_credit_card_tab_group_button);
        payLimitHintView = (TextView) tabLayout.findViewById(R.id.pay_credit_card_is_restrict_layout);
        //限额支付方式，显示提示语，隐藏索引导航
        if (isRestrictedMode) {
            // 如果含有担保支付，更换限额导航hint语
            boolean isIncludeGuaranteePay = payConfig.isGuarantee;
            // In a guarantee payment the restricted-mode hint uses a separate text. In both cases
            // the index bar is hidden.
            if (isIncludeGuaranteePay) {
                payLimitHintView.setText(PayResourcesUtilKt.getString(R.string.pay_bank_card_limited_hint_guarantee));
            } else {
                payLimitHintView.setText(PayResourcesUtilKt.getString(R.string.pay_bank_card_limited_hint));
            }
            payLimitHintView.setVisibility(View.VISIBLE);
            mIndexLayout.setVisibility(View.GONE);
        }
        // Type 1 hides the tabs and shows search unless only organization cards are listed. Type 2
        // shows tabs without search. Type 4 shows tabs and search under the same organization
        // rule. Type 0 and any other value hide both.
        if (mTopLayoutType == 1) {
            mTabButton.setVisibility(View.GONE);
            if (isCardOrgOnly) {
                autoCompleteLayout.setVisibility(View.GONE);
            } else {
                autoCompleteLayout.setVisibility(View.VISIBLE);
            }

        } else if (mTopLayoutType == 2) {
            mTabButton.setVisibility(View.VISIBLE);
            autoCompleteLayout.setVisibility(View.GONE);
        } else if (mTopLayoutType == 4) {
            mTabButton.setVisibility(View.VISIBLE);
            if (isCardOrgOnly) {
                autoCompleteLayout.setVisibility(View.GONE);
            } else {
                autoCompleteLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mTabButton.setVisibility(View.GONE);
            autoCompleteLayout.setVisibility(View.GONE);
        }
        //修改顶部区域大小

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTopLayout
                .getLayoutParams();
        // The cast requires mTopLayout to sit in a RelativeLayout. Wrap-content lets the area grow
        // to the inflated tabs and hint.
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        //设置搜索提示语
        selectView.setHint(mHintStr);
        List<String> tabList = new ArrayList<>();
        // The left tab lists domestic credit cards and the right tab overseas ones; the tab
        // listener maps them to isCardOrgOnly false and true.
        tabList.add("境内信用卡");
        tabList.add("境外信用卡");
        mTabButton.setTabItemArrayText(tabList);
        selectView.requestFocus();
        // The EditText opens the search page on click instead of filtering in place.
        selectView.setOnClickListener(autoFixClickListener);
        mTabButton.setOnTabItemSelectedListener(tabItemSelectedListener);

        //重现加载顶部
        mTopLayout.removeAllViews();
        mTopLayout.addView(tabLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // Restores the tab that matches isLeftSelected.
        mTabButton.setDefaultTab(isLeftSelected ? 0 : 1);
    }



    private CtripTabGroupButton.OnTabItemSelectedListener tabItemSelectedListener = new CtripTabGroupButton.OnTabItemSelectedListener() {
        // Acts only when the selection actually changes, so tapping the active tab does not
        // rebuild the list.
        public void onTabItemClicked(int position) {
            if (position == 0) {
                /*如果原本的状态不是左边选中，设置为左边选中*/
                if (!isLeftSelected) {
                    isLeftSelected = true;
                    isCardOrgOnly = false;
                    refreshLayout();
                }
            } else if (position == 1) {
                /*如果原本的状态是左边选中，设置为右边选中*/
                if (isLeftSelected) {
                    isLeftSelected = false;
                    isCardOrgOnly = true;
                    refreshLayout();
                }
            }
        }
    };

    /**
     * Draws rows from the fragment's data and reads payConfig, currentModel, isAmountWithinLimit
     * and mTabButton directly.
     */
    class BankChoiceAdapter extends ListChoiceAdapter<CardTableModel> {

        @Override
        protected boolean isItemEnabled(int position) {
            // Rows with CategoryBitmap -1 are group headers and cannot be tapped; null rows are
            // disabled as well.
            CardTableModel bank = data.get(position);
            return bank != null ? bank.CategoryBitmap == -1 ? false : true : false;
        }

        class BankViewHolder extends ViewHolder {
            public ImageView bankIconView;
            public TextView activityTextView;
            public View bottomSplitView;
        }

        @Override
        public void loadData(ViewHolder viewHolder, int position, View view) {
            if (viewHolder instanceof BankViewHolder) {
                BankViewHolder holder = (BankViewHolder) viewHolder;
                // Views are recycled, so every part is reset before this row decides what to show.
                holder.bankIconView.setVisibility(View.GONE);
                holder.bankIconView.setAlpha(1f);
                holder.infoTextView.setVisibility(View.GONE);
                holder.choiceImageView.setVisibility(View.GONE);
                holder.activityTextView.setVisibility(View.GONE);
                holder.splitView.setVisibility(View.GONE);
                holder.tipTextView.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);

                CardTableModel mItemString = data.get(position);
                // Same limit rule as processItemClick, but here maxPayLimitAmount is dereferenced
                // without a null check.
                boolean isCardOutSideOfLimit = mItemString.maxPayLimitAmount.priceValue != 0
                        && mItemString.maxPayLimitAmount.priceValue < payConfig.orderInfo.mainOrderAmount.priceValue;
                // A header row is hidden completely in restricted mode or when it counts as over
                // the limit; otherwise it shows as a grey label.
                if (-1 == mItemString.CategoryBitmap) {
                    holder.bankIconView.setVisibility(View.GONE);
                    holder.activityTextView.setVisibility(View.GONE);
                    holder.choiceImageView.setVisibility(View.GONE);
                    holder.splitView.setVisibility(View.GONE);
                    if (isRestrictedMode || isCardOutSideOfLimit) {
                        holder.infoTextView.setVisibility(View.GONE);
                        view.setVisibility(View.GONE);
                    } else {
                        holder.infoTextView.setVisibility(View.VISIBLE);
                        holder.infoTextView.setTextAppearance(CtripBaseApplication.getInstance(), R.style.text_16_666666);
                        holder.infoTextView.setText(mItemString.ItemName);
                        view.setBackgroundResource(R.drawable.pay_bg_banklist_label);
                    }
                } else {

                    holder.infoTextView.setVisibility(View.VISIBLE);
                    holder.infoTextView.setTextAppearance(view.getContext(), R.style.text_20_333333);
                    holder.infoTextView.setShadowLayer(0.0f, 0.5f, 0.5f, Color.parseColor("#ff000000"));

                    view.setBackgroundResource(R.drawable.common_list_light_gray_bg_state);
                    // Neighbours outside the list count as headers. Example, rows [header, A, B]:
                    // A follows a header and gets no top divider, while B follows A and gets one.
                    int preCategoryBitMap = position > 0 ? data.get(position - 1).CategoryBitmap : -1;
                    int nextCategoryBitMap = position < getCount() - 1 ? data.get(position + 1).CategoryBitmap : -1;
                    if (preCategoryBitMap == -1 && nextCategoryBitMap == -1) {
                        holder.splitView.setVisibility(View.GONE);
                    } else if (preCategoryBitMap == -1) {
                        holder.splitView.setVisibility(View.GONE);
                    } else if (nextCategoryBitMap == -1) {
                        holder.splitView.setVisibility(View.VISIBLE);
                    } else {
                        holder.splitView.setVisibility(View.VISIBLE);
                    }
                    // In restricted mode, or for an over-limit row, the divider is always shown,
                    // except on the first row when the tabs are visible.
                    if (isRestrictedMode || isCardOutSideOfLimit) {
                        holder.splitView.setVisibility(View.VISIBLE);
                        if (mTabButton.getVisibility() == View.VISIBLE && position == 0) {
                            holder.splitView.setVisibility(View.GONE);
                        }
                    }
                    //设置图标
                    if (mItemString.isCardOrganization) {
                        // cardTypeId 400 has its own icon; other organizations are resolved by
                        // cardTypeMain in setBankIcon.
                        if (mItemString.cardTypeId == 400) {
                            holder.bankIconView.setImageResource(R.drawable.pay_ico_bank_union);
                        } else {
                            setBankIcon(holder.bankIconView, mItemString.cardTypeMain);
                        }
                        holder.bankIconView.setVisibility(View.VISIBLE);
                    } else {
                        holder.bankIconView.setVisibility(View.GONE);
                    }

                    if(!StringUtil.emptyOrNull(mItemString.activityDesc)) {
                        holder.activityTextView.setVisibility(View.VISIBLE);
                        holder.activityTextView.setText(mItemString.activityDesc);
                    } else {
                        holder.activityTextView.setVisibility(View.GONE);
                    }



                    //设置item文字
                    holder.infoTextView.setText(mItemString.ItemName);
                    // The checkmark and highlight appear only when the last tap passed the limit
                    // check and the ItemCode matches currentModel.
                    if (isAmountWithinLimit && currentModel != null && mItemString != null
                            && !StringUtil.emptyOrNull(mItemString.ItemCode) &&
                            mItemString.ItemCode.equals(currentModel.ItemCode)) {
                        holder.choiceImageView.setVisibility(View.VISIBLE);
                        holder.infoTextView.setTextAppearance(view.getContext(), R.style.text_15_87CEFF);
                    } else {
                        holder.choiceImageView.setVisibility(View.GONE);

                    }

                    // An over-limit row shows the limit tip, a greyed text style, and no activity
                    // text.
                    if (isCardOutSideOfLimit) {
                        holder.tipTextView.setVisibility(View.VISIBLE);
                        holder.tipTextView.setText(R.string.pay_meet_card_amount_limit);
                        holder.infoTextView.setTextAppearance(view.getContext(), R.style.city_select_city_text_3);
                        holder.activityTextView.setVisibility(View.GONE);
                    } else {
                        holder.tipTextView.setVisibility(View.GONE);
                        // A row without the checkmark falls back to the normal text style, so the
                        // selected row keeps its highlight.
                        if (!isViewVisible(holder.choiceImageView)) {
                            holder.infoTextView.setTextAppearance(view.getContext(), R.style.city_select_city_text_2);
                        }
                    }
                }

                // Only the last row shows the bottom divider.
                if (position == data.size() - 1) {
                    holder.bottomSplitView.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomSplitView.setVisibility(View.GONE);
                }
                // Runs last, so the maintenance state overrides the selection, limit and activity
                // styling set above.
                if(mItemString.isCardSwitch) {
                    holder.choiceImageView.setVisibility(View.GONE);
                    holder.bankIconView.setAlpha(0.4f);
                    holder.activityTextView.setVisibility(View.GONE);
                    holder.tipTextView.setVisibility(View.VISIBLE);
                    holder.tipTextView.setText(R.string.pay_bank_is_maintaining);
                    holder.infoTextView.setTextAppearance(view.getContext(), R.style.city_select_city_text_3);

                }
            }
        }

        private boolean isViewVisible(View view) {
            return view != null && view.getVisibility() == View.VISIBLE;
        }

        /**
         * Inflates a row and looks up its views only once, then keeps the holder in the view's tag
         * for reuse.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            BankViewHolder holder;
            // 优化ListView，使用setTag();
            if (convertView == null) {
                convertView = LayoutInflater.from(CtripBaseApplication.getInstance()).inflate(R.layout.pay_layout_credit_card_select_item, null);
                holder = new BankViewHolder();
                holder.bankIconView = (ImageView) convertView.findViewById(R.id.ivIcon);
                holder.infoTextView = (TextView) convertView.findViewById(R.id.tvCardName);
                holder.choiceImageView = (ImageView) convertView.findViewById(R.id.ivCheck);
                holder.activityTextView = (TextView) convertView.findViewById(R.id.tagText);
                holder.splitView = convertView.findViewById(R.id.vLine);
                holder.tipTextView = (TextView) convertView.findViewById(R.id.bank_card_select_tip);
                holder.bottomSplitView = convertView.findViewById(R.id.vLine_bottom);
                convertView.setTag(holder);
            } else {
                holder = (BankViewHolder) convertView.getTag();
            }
            loadData(holder, position, convertView);
            return convertView;

        }

        /**
         * Ids 6 to 10 map to the five card-network icons named beside them. Any other id leaves
         * the image unchanged, so a recycled row can keep its previous icon.
         */
        private void setBankIcon(ImageView bankIconView, int id) {
            if (bankIconView != null) {
                if (6 == id) { //万事达
                    bankIconView.setImageResource(R.drawable.pay_ico_bank_master);
                } else if (7 == id) { //VISA
                    bankIconView.setImageResource(R.drawable.pay_ico_bank_visa);
                } else if (8 == id) { //美国运通
                    bankIconView.setImageResource(R.drawable.pay_ico_bank_ae);
                } else if (9 == id) { //大莱卡
                    bankIconView.setImageResource(R.drawable.pay_ico_bank_dc);
                } else if (10 == id) { //JCB
                    bankIconView.setImageResource(R.drawable.pay_ico_bank_jcb);
                }

            }
        }

    }

}
