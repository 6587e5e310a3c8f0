/*
 * Backs a list of choice rows with the data list. getCount, getItem and getItemId read it by
 * position, and each row's enabled state comes from isItemEnabled through isEnabled. ViewHolder
 * carries a row's two texts, choice image and divider for a subclass to fill in loadData.
 */
package ctrip.android.pay.business.bankcard.adapter;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter of the list-choice pages: holds the rows in data, lets a subclass bind one row in
 * loadData and say which rows can be chosen in isItemEnabled. Subclasses build the row views in
 * getView.
 */
public abstract class ListChoiceAdapter<T> extends BaseAdapter {

    protected List<T> data = new ArrayList<>();

    public static class ViewHolder {
        public TextView infoTextView;
        public TextView tipTextView;
        public ImageView choiceImageView;
        public View splitView;
    }

    public void setData(List<T> listValues) {
        // Null becomes an empty list, so getCount and getItem never meet a null list. A given list
        // is kept by reference, not copied, and no refresh of the list view is started here.
        data = listValues != null ? listValues : new ArrayList<T>();
    }

    protected abstract void loadData(ViewHolder holder, int position, View convertView);

    protected boolean isItemEnabled(int position) {
        return true;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False makes the list ask isEnabled for each row, so rows that isItemEnabled rejects
        // cannot be chosen.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return isItemEnabled(position);
    }
}
