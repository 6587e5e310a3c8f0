/*
 * Holds the settings for a bill-address form: one need flag per field, an email pattern, a country
 * list and ID card type text. buildModel turns the flags that are set into an ordered list of
 * integer field codes in needShowInputList, so set the flags before calling it.
 */
package ctrip.android.pay.view.viewmodel;

import ctrip.android.pay.business.viewmodel.BillAddressViewModel;
import ctrip.business.ViewModel;

import java.util.ArrayList;
import java.util.List;

public class BillAddressModel extends ViewModel {
    /**
     * Starts empty; buildModel fills it with codes 1 to 10 in flag order.
     */
    public List<Integer> needShowInputList = new ArrayList<>();
    public String emailRegex = "";
    public List<CountryViewModel> countryList = new ArrayList<>();
    public BillAddressViewModel billAddressViewModel = new BillAddressViewModel();
    public boolean isNeedCardHolder = false;
    public boolean isNeedIdCardType = false;
    public boolean isNeedIdCardNumber = false;
    public boolean isNeedPhone = false;
    public boolean isNeedPostCode = false;
    public boolean isNeedEmail = false;
    public boolean isNeedCountry = false;
    public boolean isNeedProvince = false;
    public boolean isNeedCity = false;
    public boolean isNeedDetailAddress = false;
    public String iDCardTypeListForBillAddr = "";

    /**
     * Appends one code for each true flag, in fixed order from 1 to 10; for example, if only
     * isNeedPhone and isNeedCity are true the list becomes [4, 9]. The list is not cleared first,
     * so a second call adds the codes again.
     */
    public void buildModel() {
        // A null list leaves the model unchanged instead of throwing.
        if (this.needShowInputList == null) {
            return;
        }
        if (this.isNeedCardHolder) {
            this.needShowInputList.add(1);
        }
        if (this.isNeedIdCardType) {
            this.needShowInputList.add(2);
        }
        if (this.isNeedIdCardNumber) {
            this.needShowInputList.add(3);
        }
        if (this.isNeedPhone) {
            this.needShowInputList.add(4);
        }
        if (this.isNeedPostCode) {
            this.needShowInputList.add(5);
        }
        if (this.isNeedEmail) {
            this.needShowInputList.add(6);
        }
        if (this.isNeedCountry) {
            this.needShowInputList.add(7);
        }
        if (this.isNeedProvince) {
            this.needShowInputList.add(8);
        }
        if (this.isNeedCity) {
            this.needShowInputList.add(9);
        }
        if (this.isNeedDetailAddress) {
            this.needShowInputList.add(10);
        }
    }
}
