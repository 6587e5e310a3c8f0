/*
 * Describes one row of a country list, which is either a selectable country or a heading label,
 * told apart by type.
 */
package ctrip.android.pay.business.bankcard.viewmodel;

import ctrip.business.ViewModel;

public class CountryViewModel extends ViewModel {

    public CountryViewModel() {
        super();
        CountryName = "";
        LocalCountryName = "";
        // New rows default to a selectable item, so a heading row must set TYPE_LABEL itself.
        type = TYPE_ITEM;
    }
    public String CountryName;
    public String LocalCountryName;
    
    /**
     * -1:heading,0:normal
     */
    public int type;
    public static final int TYPE_LABEL = -1;
    public static final int TYPE_ITEM = 0;
}
