/*
 * Stand-in for the host app's dropdown list (ctrip.base.ui.list.CtripDropdownListView):
 * a title over one row per item (the item's text); the selected item's row is marked selected,
 * and a click on a row tells the listener its position and item.
 */
package ctrip.base.ui.list;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CtripDropdownListView extends LinearLayout {

    public interface OnDropdownItemClickListener {
        void onDropdownItemClick(int index, Object data);
    }

    private final TextView titleView;
    private final List<Object> datas = new ArrayList<>();
    private OnDropdownItemClickListener listener;

    public CtripDropdownListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        addView(titleView);
    }

    public void setTitleText(int resId) {
        titleView.setText(resId);
    }

    public void setDatas(List<?> items) {
        datas.clear();
        while (getChildCount() > 1) {
            removeViewAt(1);
        }
        if (items == null) {
            return;
        }
        datas.addAll(items);
        for (int i = 0; i < datas.size(); i++) {
            final int index = i;
            TextView row = new TextView(getContext());
            row.setText(String.valueOf(datas.get(i)));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDropdownItemClick(index, datas.get(index));
                    }
                }
            });
            addView(row);
        }
    }

    /** Marks the row of the given item (by equals) as selected. */
    public void setSelected(Object item) {
        int index = datas.indexOf(item);
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i - 1 == index);
        }
    }

    public void setOnDropdownItemClickListener(OnDropdownItemClickListener listener) {
        this.listener = listener;
    }
}
