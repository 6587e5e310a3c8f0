/*
 * List adapter for a country picker that mixes selectable country rows with section label rows,
 * told apart by the model's type field. getView inflates a row or reuses one along with its
 * ViewHolder. loadData then styles the row as an item (type 0) or a section (any other type) and
 * fills both name fields. isItemEnabled lets only type-0 rows be chosen, and setData replaces the
 * contents of the adapter's own list.
 */
package ctrip.android.pay.business.bankcard.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import ctrip.android.pay.business.R;
import ctrip.android.pay.business.bankcard.viewmodel.CountryViewModel;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.util.PayResourcesUtil;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends ListChoiceAdapter<CountryViewModel> {

    /**
     * Starts with an empty list so data is never null before setData is called.
     */
    public CountryAdapter() {
        this.data = new ArrayList<CountryViewModel>();
    }

    @Override
    public void setData(List<CountryViewModel> newData) {
        // Clears first and then copies the entries into the adapter's own list, so a null argument
        // simply empties it.
        this.data.clear();
        if (newData != null) {
            this.data.addAll(newData);
        }
    }

    @Override
    protected void loadData(final ViewHolder viewHolder, int pos, View view) {
        CountryViewModel model = data.get(pos);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A row inflated with a null parent has no layout params yet, so one is built here before
        // the height is set.
        if (lp == null) {
            lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (model.type == 0) {
            // 普通Item
            viewHolder.splitView.setVisibility(View.VISIBLE);
            viewHolder.tipTextView.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.common_list_light_gray_bg_state);
            viewHolder.infoTextView.setTextAppearance(CtripPayInit.INSTANCE.getApplication(), R.style.pay_text_14_000000);
            lp.height = PayResourcesUtil.INSTANCE.getDimensionPixelOffset(R.dimen.DP_44);
        } else {
            // 区间section
            viewHolder.splitView.setVisibility(View.GONE);
            viewHolder.tipTextView.setVisibility(View.GONE);
            viewHolder.infoTextView.setTextAppearance(CtripPayInit.INSTANCE.getApplication(), R.style.pay_text_12_666666);
            view.setBackgroundResource(R.drawable.pay_bg_countrylist_label);
            lp.height = PayResourcesUtil.INSTANCE.getDimensionPixelOffset(R.dimen.DP_20);
        }
        // The params are set back on every bind because a recycled row may switch between the 44dp
        // item height and the 20dp section height.
        view.setLayoutParams(lp);
        viewHolder.tipTextView.setText(model.LocalCountryName);
        viewHolder.infoTextView.setText(model.CountryName);
    }

    @Override
    protected boolean isItemEnabled(int position) {
        // The size check keeps out-of-range positions disabled instead of throwing.
        if (position < data.size() && data.get(position).type == 0) {
            return true;
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        if (convertView == null) {
            view = LayoutInflater.from(CtripPayInit.INSTANCE.getApplication()).inflate(R.layout.pay_layout_country_select_item, null);
            viewHolder = new ViewHolder();
            viewHolder.infoTextView = (TextView) view.findViewById(R.id.name_eng);
            viewHolder.tipTextView = (TextView) view.findViewById(R.id.name_chn);
            viewHolder.splitView = view.findViewById(R.id.line);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            // A reused row carries the holder that was set as its tag when it was first inflated.
            viewHolder = (ViewHolder) view.getTag();
        }
        loadData(viewHolder, position, view);
        return view;
    }
}
