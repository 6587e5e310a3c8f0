/*
 * Shows a country picker whose list is grouped under one-letter header rows, with a side index for
 * jumping to them. newInstance creates the collections. readDataFromDB loads the countries once,
 * from the supplied list or else from the payment database. groupByInitial then interleaves header
 * rows marked with type -1 into data, and buildIndexMap records each header's letter and position.
 * initListLayout hands data to the adapter, and getPosByTouchIndex maps a tap on the index strip
 * to its header's position. readDataFromDB must run before initIndexLayout and getPosByTouchIndex,
 * because those read indexData and indexPositions.
 */
package ctrip.android.pay.view.commonview;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.pay.R;

import ctrip.android.pay.business.db.PaymentDBUtil;
import ctrip.android.pay.view.viewmodel.CountryViewModel;
import ctrip.base.component.CtripBaseApplication;
import ctrip.business.orm.DB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListChoiceForCountry extends ListChoiceFragment<CountryViewModel> {
    /**
     * Maps a header letter to that header row's position within data.
     */
    private Map<String, Integer> indexPositions;
    private List<CountryViewModel> countryList;
    /**
     * Makes readDataFromDB load and group the list only once per instance, so repeat calls keep
     * the built data.
     */
    private boolean dataLoaded = false;
    /**
     * Creates data, indexData and indexPositions. indexPositions is set nowhere else in this
     * class, and buildIndexMap clears it without a null check.
     */
    public static ListChoiceForCountry newInstance(List<CountryViewModel> countryList) {
        ListChoiceForCountry listChoiceForCountry = new ListChoiceForCountry();
        listChoiceForCountry.data = new ArrayList<>();
        listChoiceForCountry.indexData = new ArrayList<>();
        listChoiceForCountry.indexPositions = new HashMap<>();
        listChoiceForCountry.countryList = countryList;
        return listChoiceForCountry;
    }

    @Override
    protected void initTypeData() {
        mTitleStr = getAppResources().getString(R.string.pay_choose_country);
        mTopLayoutType = 0;
        mChoiceAdapter = new CountryChoiceAdapter();
        mIsNeedDismiss = false;
    }

    @Override
    protected void readDataFromDB() {
        if (!dataLoaded) {
            List<CountryViewModel> countries = loadCountryList();
            groupByInitial(countries);
            // Runs on data after the headers are inserted, so the stored positions point into the
            // grouped list the adapter shows.
            buildIndexMap(data);
            dataLoaded = true;
        }
    }

    @Override
    protected void initPageData() {

    }

    @Override
    protected void initListLayout() {
        mChoiceAdapter.setData(data);
        mChoiceAdapter.notifyDataSetChanged();
    }

    @Override
    protected void processItemClick(CountryViewModel model) {
        if (listener != null) {
            listener.onChoiceListener(model);
        }
    }

    @Override
    protected int getPosByTouchIndex(int touchIndex) {
        if (touchIndex < indexData.size()) {
            // Example: with data [A-header, Albania, B-header, Belgium] and indexData [A, B],
            // touchIndex 1 gives position 2.
            return indexPositions.get(indexData.get(touchIndex));
        } else {
            // A touch below the last index letter maps to -1.
            return -1;
        }
    }

    @Override
    protected void skipSearchPage() {

    }

    @Override
    protected void initTopLayout() {
        mTopLayout.setVisibility(View.GONE);
    }

    private List<CountryViewModel> loadCountryList() {
        List<CountryViewModel> result = new ArrayList<>();
        // A non-empty list from the caller is used as is, and no database query runs.
        if (countryList != null && !countryList.isEmpty()) {
            result = countryList;
        } else {
            Map<String, Object> param = new HashMap<>();
            // The named query getAllCountriesByLanguage is run with language bound to 1.
            param.put("language", 1);
            try {
                DB payDb = PaymentDBUtil.getPayDB();
                if (payDb != null) {
                    result = payDb.selectListByBindsParams("getAllCountriesByLanguage", CountryViewModel.class, param);
                    // An empty list from the caller is refilled with the query result, so the
                    // caller's list also holds the countries afterwards.
                    if (countryList != null) {
                        countryList.clear();
                        countryList.addAll(result);
                    }
                }
            } catch (Exception e) {
                // A failure is only printed. The method then returns whatever result holds, which
                // is the empty list if the query itself threw.
                e.printStackTrace();
            }
        }
        return result;
    }
    
    private void groupByInitial(List<CountryViewModel> countries) {
        data.clear();
        if (countries == null || countries.isEmpty()) {
            return;
        }
        // Starts as null so that the first country always gets a header, even when its initial is
        // empty.
        String lastInitial = null;
        for (int i = 0; i < countries.size(); i++) {
            CountryViewModel country = countries.get(i);
            String initial = "";
            // Null countries and countries without a name fall under the empty initial. The entry
            // itself is still added to data after its header.
            if (country != null && !TextUtils.isEmpty(country.CountryName)) {
                initial = country.CountryName.substring(0, 1);
            }
            // A header is added only when the initial differs from the previous row's, ignoring
            // case. Each letter therefore appears once only if the input is sorted by name.
            // Example: Albania, angola, Belgium gives the headers A and B.
            if (lastInitial == null || !lastInitial.equalsIgnoreCase(initial)) {
                CountryViewModel indexHandler = new CountryViewModel();
                indexHandler.CountryName = initial;
                // type -1 marks a header row, and buildIndexMap uses this marker to find headers.
                indexHandler.type = -1;
                data.add(indexHandler);
                lastInitial = initial;
            }
            data.add(country);
        }
    }

    private void buildIndexMap(List<CountryViewModel> countries) {
        indexData.clear();
        indexPositions.clear();
        for (int i = 0; i < countries.size(); i++) {
            CountryViewModel c = countries.get(i);
            if (c.type == -1) {
                indexData.add(c.CountryName);
                // If the input is unsorted and a letter repeats, the later header overwrites the
                // earlier one, so the index jumps to the last group with that letter.
                indexPositions.put(c.CountryName, i);
            }
        }
    }

    @Override
    protected void initIndexLayout() {
        LinearLayout.LayoutParams layoutParams
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mIndexLayout.removeAllViews();
        mIndexLayout.setPadding(getAppResources().getDimensionPixelOffset(R.dimen.dimen_20dp),0
                ,getAppResources().getDimensionPixelOffset(R.dimen.dimen_5dp),0);
        // With no letters, or no attached activity, the strip stays empty after removeAllViews.
        if (indexData.size() > 0 && getActivity() != null) {
            int size = indexData.size();
            for (int i = 0; i < size; i++) {
                TextView textView = new TextView(getActivity());
                textView.setText(indexData.get(i));
                textView.setTextColor(getAppResources().getColor(R.color.color_079fde));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getAppResources().getDimension(R.dimen.text_size_city_list_index));
                textView.setLayoutParams(layoutParams);
                mIndexLayout.addView(textView);
            }
        }
    }

    private Resources getAppResources() {
        return CtripBaseApplication.getInstance().getResources();
    }
}
