/*
 * Builds a dropdown list of ID card types from a "|"-separated string of numeric IDs by looking
 * each ID up in IdCardCache's map, then marks one entry as selected. When an item is clicked, it
 * removes the fragment tagged "DIALOT_ID_CARD_LIST" from the hosting pay activity and passes the
 * chosen model to the IDCardSelectListener. The parsed list lives in static fields that every
 * instance shares, and it is reused while the same ID string keeps coming in. showCardListDialog
 * opens a custom dialog under that same tag, and getView hands out the dropdown view.
 */
package ctrip.android.pay.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.pay.business.idcard.IdCardCache;
import ctrip.android.pay.business.image.IDCardUtil;
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel;
import ctrip.android.pay.light.R;
import ctrip.android.pay.view.sdk.base.CtripPayBaseActivity;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.base.ui.list.CtripDropdownListView;

import java.util.ArrayList;
import java.util.HashMap;

public class IDCardDropdownView {

    private Context context = null;
    private CtripDropdownListView dropdownView = null;
    private IDCardSelectListener listener = null;
    /**
     * Shared by all instances, so a list parsed for one dropdown is returned to the next one as
     * long as its ID string matches cachedIds.
     */
    private static ArrayList<IDCardChildModel> cachedModels = new ArrayList<>();
    /**
     * The ID string that produced cachedModels; it is written only after a full parse succeeds.
     */
    private static String cachedIds = null;

    public IDCardDropdownView(Context context, String cardIds, IDCardSelectListener idCardSelectListener, IDCardChildModel selectedIdCard) {
        super();
        this.context = context;
        listener = idCardSelectListener;
        setupDropdown(cardIds, selectedIdCard);
    }

    private void setupDropdown(final String cardIds, IDCardChildModel selectedIdCard) {
        dropdownView = new CtripDropdownListView(context);
        dropdownView.setTitleText(R.string.pay_card_list_title);
        ArrayList<IDCardChildModel> modelList = parseModelList(cardIds);
        // With fewer than two cards there is nothing to choose between, so the view keeps only its
        // title: no data, click listener or layout params are set, though getView still returns
        // it.
        if(modelList == null || modelList.size() < 2) {
            return;
        }
        dropdownView.setDatas(modelList);
        // When the caller passes no selection, the selected entry falls back to whatever
        // IDCardUtil.parseIdCardChild derives from the same ID string.
        IDCardChildModel selected = selectedIdCard == null ? IDCardUtil.parseIdCardChild(cardIds) : selectedIdCard;
        dropdownView.setSelected(selected);
        //设置回调
        dropdownView.setOnDropdownItemClickListener(new CtripDropdownListView.OnDropdownItemClickListener() {
            @Override
            public void onDropdownItemClick(int index, Object data) {
                // The dialog is dismissed only when the context is a CtripPayBaseActivity; with
                // any other context the listener is still called but the dialog stays open.
                if(context instanceof CtripPayBaseActivity) {
                    FragmentManager fragmentManager = ((CtripPayBaseActivity) context).getSupportFragmentManager();
                    if(null != fragmentManager) {
                        CtripFragmentExchangeController.removeFragment(fragmentManager, "DIALOT_ID_CARD_LIST");
                    }
                }
                if(listener != null) {
                    listener.onIdCardSelected((IDCardChildModel)data);
                }
            }
        });
        dropdownView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private ArrayList<IDCardChildModel> parseModelList(String cardIds) {
        //写缓存，只有传过来的IDs与当时不一样时才重新查model列表
        if(cachedModels != null && !TextUtils.isEmpty(cachedIds) && !TextUtils.isEmpty(cardIds) && !TextUtils.isEmpty(cachedIds) && cachedIds.hashCode() == cardIds.hashCode()) {
            return cachedModels;
        }
        String[] idArr = cardIds.split("\\|");
        HashMap<Integer, IDCardChildModel> idCardMap = IdCardCache.getInstance().getIdCardMap();
        if(idArr == null || idCardMap == null) {
            // When the card map is unavailable, the previously cached list is returned and
            // cachedIds is left unchanged.
            return cachedModels;
        }
        IDCardChildModel model = null;
        // A fresh list replaces the shared one, so a list returned earlier to another caller is
        // not modified by this parse.
        cachedModels = new ArrayList<>();
        // Example: "1|3" is split into "1" and "3", and each ID's model is added in string order;
        // IDs absent from the map give null and are skipped.
        for(String idStr : idArr) {
            try {
                model = idCardMap.get(Integer.parseInt(idStr));
            } catch(NumberFormatException e) {
                e.printStackTrace();
            }
            if(null != model) {
                cachedModels.add(model);
            }
        }
        cachedIds = cardIds;
        return cachedModels;
    }

    public View getView() {
        return dropdownView;
    }

    public void showCardListDialog(Fragment fragment) {
        showCardListDialogWithOptions(fragment, true, true);
    }


    /**
     * Shows a CUSTOMER-type dialog tagged "DIALOT_ID_CARD_LIST", which is the same tag the click
     * handler removes. The fragment must be attached, because both its fragment manager and its
     * activity are read.
     */
    private void showCardListDialogWithOptions(Fragment fragment, boolean isBackable, boolean isSpaceable) {
        CtripDialogExchangeModel model = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.CUSTOMER, "DIALOT_ID_CARD_LIST").setBackable(isBackable).setSpaceable(isSpaceable).creat();
        CtripDialogManager.showDialogFragment(fragment.getFragmentManager(), model, fragment, fragment.getActivity());
    }
}
