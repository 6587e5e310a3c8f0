/*
 * Holds a card's billing address and holder identity, and renders them as a multi-line display
 * text. getBillAddress first asks isEmpty, then builds blocks for the holder name, the ID name and
 * number, one comma-joined address line, the email and the phone. Each block except the
 * city-to-postcode parts starts on a new line when text already precedes it. clone returns a copy
 * made by super.clone.
 */
package ctrip.android.pay.business.viewmodel;

import android.text.TextUtils;

import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel;
import ctrip.business.ViewModel;

/**
 *  账户地址viewModel
 */
public class BillAddressViewModel extends ViewModel {

    public String contractPhoneNum = "";//联系人手机号码

    public String postNo = "";//邮编

    public String email = "";//邮箱

    public String country = "";//国家

    public String province = "";//省份

    public String city = "";//城市

    public String address = "";//详细地址

    public String cardHolder = "";//持有人姓名

    public IDCardChildModel idCardModel = new IDCardChildModel();//证件信息

    /**
     * 拼接账单地址的展示文本
     */
    public String getBillAddress(){
        StringBuilder sb = new StringBuilder();
        // When isEmpty is true the result is the empty string.
        if (!isEmpty()){
            if (!TextUtils.isEmpty(cardHolder)){
                sb.append(cardHolder).append(".");
            }
            // The ID block is shown only when the name and number are non-empty and the type is
            // not 0, the same test isEmpty uses to treat the ID as absent.
            if (idCardModel != null && !TextUtils.isEmpty(idCardModel.idCardName) &&
                    !TextUtils.isEmpty(idCardModel.iDCardNo) && idCardModel.iDCardType != 0){
                if (sb.length() > 0) sb.append("\n");
                sb.append(idCardModel.idCardName).append(".").append("\n").append(idCardModel.iDCardNo).append(".");
            }

            // Address, city, province, country and postcode share one line, each followed by a
            // comma. For example "1 Main St", "Paris", "", "France", "75001" gives "1 Main
            // St,Paris,France,75001,".
            if (!TextUtils.isEmpty(address)){
                if (sb.length() > 0) sb.append("\n");
                sb.append(address).append(",");
            }
            if (!TextUtils.isEmpty(city)){
                sb.append(city).append(",");
            }
            if (!TextUtils.isEmpty(province)){
                sb.append(province).append(",");
            }
            if (!TextUtils.isEmpty(country)){
                sb.append(country).append(",");
            }
            if (!TextUtils.isEmpty(postNo)){
                sb.append(postNo).append(",");
            }
            // The trailing comma of the address line is turned into a period, so the example ends
            // in "75001.". If the address line is empty, the last character is a period from an
            // earlier block and nothing changes.
            int tmp = sb.length();
            if (tmp > 0 && ",".equals(sb.substring(tmp - 1, tmp))){
                sb.replace(tmp - 1, tmp, ".");
            }
            if (!TextUtils.isEmpty(email)){
                if (sb.length() > 0) sb.append("\n");
                sb.append(email).append(".");
            }
            if (!TextUtils.isEmpty(contractPhoneNum)){
                if (sb.length() > 0) sb.append("\n");
                sb.append(contractPhoneNum).append(".");
            }
        }
        return sb.toString();
    }

    public boolean isEmpty(){
        // True only when every text field is empty and the ID counts as absent: a null model, an
        // empty name, an empty number or type 0.
        return TextUtils.isEmpty(cardHolder) && (idCardModel == null ||
                (TextUtils.isEmpty(idCardModel.idCardName)
                || TextUtils.isEmpty(idCardModel.iDCardNo)
                || idCardModel.iDCardType == 0)) && TextUtils.isEmpty(contractPhoneNum)
                && TextUtils.isEmpty(postNo) && TextUtils.isEmpty(email)
                && TextUtils.isEmpty(country) && TextUtils.isEmpty(province) && TextUtils.isEmpty(city)
                && TextUtils.isEmpty(address);
    }

    @Override
    public BillAddressViewModel clone()  {
        BillAddressViewModel cloneModel = null;
        try {
            cloneModel = (BillAddressViewModel) super.clone();
        } catch (Exception e){
            e.printStackTrace();
        }

        return cloneModel;
    }
}
