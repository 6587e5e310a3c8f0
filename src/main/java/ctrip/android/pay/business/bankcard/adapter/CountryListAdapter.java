/*
 * Adapts a list of CountryViewModel rows for a choice list, where rows of type 0 are selectable
 * countries and every other type is drawn as a small, disabled label row. getView inflates a row
 * or reuses one, keeping its three views in a ViewHolder stored as the row's tag. loadData then
 * styles the row by its type and fills in both names. setData replaces the contents of the list
 * made in the constructor.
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
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;

import java.util.ArrayList;
import java.util.List;

public class CountryListAdapter extends ListChoiceAdapter<CountryViewModel> {

    public CountryListAdapter() {
        data = new ArrayList<>();
    }

    @Override
    public void setData(List<CountryViewModel> listValues) {
        // Clearing first makes each call a full replacement, and a null list leaves the adapter
        // empty.
        data.clear();
        if(null != listValues) {
            data.addAll(listValues);
        }
    }

    @Override
    protected void loadData(ViewHolder holder, int position, View convertView) {
        CountryViewModel viewModel = data.get(position);
        ViewGroup.LayoutParams params = convertView.getLayoutParams();
        if(null == params) {
            // The row is inflated without a parent, so it may have no layout params yet. A
            // list-sized set is made here so the height below can be applied.
            params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);
        }
        // Type 0 rows get the split line, the local name, the pressable background and a 44dp
        // height. Any other type hides those views, uses the smaller grey text and shrinks to
        // 20dp.
        if(viewModel.type == 0) {
            holder.splitView.setVisibility(View.VISIBLE);
            holder.tipTextView.setVisibility(View.VISIBLE);
            convertView.setBackgroundResource(R.drawable.common_list_light_gray_bg_state);
            holder.infoTextView.setTextAppearance(CtripPayInit.INSTANCE.getApplication(), R.style.text_14_000000);
            params.height = PayResourcesUtilKt.getDimensionPixelOffset(R.dimen.dimen_44dp);
        } else {
            holder.splitView.setVisibility(View.GONE);
            holder.tipTextView.setVisibility(View.GONE);
            holder.infoTextView.setTextAppearance(CtripPayInit.INSTANCE.getApplication(), R.style.text_12_666666);
            convertView.setBackgroundResource(R.drawable.pay_bg_countrylist_label);
            params.height = PayResourcesUtilKt.getDimensionPixelOffset(R.dimen.DP_20);
        }
        convertView.setLayoutParams(params);

        holder.tipTextView.setText(viewModel.LocalCountryName);
        holder.infoTextView.setText(viewModel.CountryName);
    }

    @Override
    protected boolean isItemEnabled(int position) {
        // Positions past the end report disabled instead of throwing, and only type 0 rows can be
        // chosen.
        if(position < data.size()) {
            return data.get(position).type == 0;
        }
        return false;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if(null == convertView) {
            convertView = LayoutInflater.from(CtripPayInit.INSTANCE.getApplication()).
                    inflate(R.layout.pay_layout_country_select_item, null);
            holder = new ViewHolder();
            holder.infoTextView = (TextView) convertView.findViewById(R.id.name_eng);
            holder.tipTextView = (TextView) convertView.findViewById(R.id.name_chn);
            holder.splitView = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder that the branch above set as its tag.
            holder = (ViewHolder) convertView.getTag();
        }

        loadData(holder, position, convertView);

        return convertView;
    }
}
