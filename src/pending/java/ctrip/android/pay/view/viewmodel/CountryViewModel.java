package ctrip.android.pay.view.viewmodel;

import ctrip.business.ViewModel;

/**
 * Country View Model
 *
 */
public class CountryViewModel extends ViewModel {

    /**
     * The type for grouping label
     */
    public final static int TYPE_LABEL = -1;

    /**
     * The type for list item label
     */
    public final static int TYPE_ITEM = 0;

    /**
     * Country Name
     */
    public String CountryName = "";

    /**
     * Local Country Name
     */
    public String LocalCountryName = "";

    /**
     * Type of the Country Item
     *
     * @see #TYPE_LABEL
     * @see #TYPE_ITEM
     */
    public int type = TYPE_ITEM;
}
