/*
 * Maps identity-card type codes to models from IDCardTypeManager's shared map. Type strings hold
 * pipe-separated codes: getFirstIDCardType resolves only the first, getIdCardChildModels resolves
 * all and turns code 0 into a caller-named extra entry, and lookups fall back to a built-in type 1
 * model. formatIDCardInput separately groups typed characters with spaces.
 */
package ctrip.android.pay.business.utils;

import android.text.TextUtils;

import ctrip.android.pay.business.idcard.IDCardTypeManager;
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class IDCardUtil {
    public static IDCardChildModel getFirstIDCardType(String idCardType) {
        // Type 1 is used when the string is empty, starts with a pipe or is not a number.
        Integer iDCardType = 1;

        if (!TextUtils.isEmpty(idCardType)) {
            if ((idCardType).contains("|")) {
                // e.g. "2|1|0" leaves "2"; "|5" leaves an empty string.
                idCardType = idCardType.substring(0, idCardType.indexOf("|"));
            }

            if (!TextUtils.isEmpty(idCardType)) {
                try {
                    iDCardType = Integer.parseInt(idCardType);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        return findAssignIDCardType(iDCardType);
    }

    public static IDCardChildModel findAssignIDCardType(int iDCardType){
        HashMap<Integer, IDCardChildModel> idCardMap = IDCardTypeManager.getInstance().getIdCardMap();
        // An absent or empty map gives the default; a code missing from a non-empty map yields
        // null, which the check below replaces with the default.
        IDCardChildModel idCardModel = idCardMap != null && idCardMap.size() > 0? idCardMap.get(iDCardType) : idCardTypeDefaultValue();

        if (idCardModel == null) {
            idCardModel = idCardTypeDefaultValue();
        }
        return idCardModel;
    }

    /**
     * 证件类型名称
     * @param iDCardType
     * @return
     */
    public static String getIDCardNameStr(int iDCardType){
        HashMap<Integer, IDCardChildModel> idCardMap = IDCardTypeManager.getInstance().getIdCardMap();
        // Unlike findAssignIDCardType there is no default here: unknown codes or no map give an
        // empty name.
        IDCardChildModel idCardModel = idCardMap != null && idCardMap.size() > 0? idCardMap.get(iDCardType) : null;

        return idCardModel != null ? idCardModel.idCardName : "";
    }

    private static IDCardChildModel idCardTypeDefaultValue(){
        IDCardChildModel iDCardChildModel = new IDCardChildModel();
        iDCardChildModel.iDCardType = 1;
        iDCardChildModel.idCardName = "身份证";

        return iDCardChildModel;
    }

    public static ArrayList<IDCardChildModel> getIdCardChildModels(String idCardTypeStr, String otherCredentialName) {
        boolean hasOtherType = false;
        ArrayList<IDCardChildModel> idCardTypeList = new ArrayList<>();

        if(StringUtil.emptyOrNull(idCardTypeStr)) {
            // Null or empty input gives an empty list.
            return idCardTypeList;
        }

        // The pipe is escaped because split takes a regex.
        String[] idCardTypeArray = idCardTypeStr.split("\\|");
        HashMap<Integer, IDCardChildModel> stringIDCardChildModelHashMap = IDCardTypeManager.getInstance().getIdCardMap();
        if (idCardTypeArray != null && stringIDCardChildModelHashMap != null) {
            idCardTypeList = new ArrayList<>();
            // keeps its previous value when an entry is not a number
            IDCardChildModel idCardModel = null;
            for (String idType : idCardTypeArray) {
                // Code 0 adds nothing in the loop but sets a flag for one extra entry at the end,
                // e.g. "1|0|2" lists 1, 2, then the other type.
                if (idType.equals("0")) {
                    hasOtherType = true;
                    idCardModel = null;
                } else {
                    try {
                        int typeInt = Integer.parseInt(idType);
                        idCardModel = stringIDCardChildModelHashMap.get(typeInt);

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
                if (idCardModel != null)
                    idCardTypeList.add(idCardModel);
            }

            // The extra entry is skipped when no name is given, even if 0 was listed.
            if(hasOtherType && !TextUtils.isEmpty(otherCredentialName)) {
                IDCardChildModel idCardChildModel = new IDCardChildModel();
                idCardChildModel.idCardName = otherCredentialName;
                idCardChildModel.iDCardType = 0;
                idCardTypeList.add(idCardChildModel);
            }
        }


        return idCardTypeList;

    }
    public static String formatIDCardInput(CharSequence s, boolean isDeleting) {
        StringBuilder sb = new StringBuilder(s.toString().replace(" ", ""));
        if (TextUtils.isEmpty(s)) {

        } else if (isDeleting) {
            // While deleting, exactly six characters get no space, leaving no trailing space at
            // the group break.
            if (sb.length() == 6) {

            } else if (sb.length() > 6) {
                sb.insert(6, " ");
                if (sb.length() > 15) {
                    sb.insert(15, " ");
                }
            }
        } else {
            // Typing inserts at 6 and then at 15 of the spaced text, splitting 18 characters into
            // groups of 6, 8 and 4; at exactly 6 or 14 characters a trailing space is added.
            if (sb.length() >= 6) {
                sb.insert(6, " ");
            }
            if (sb.length() >= 15) {
                sb.insert(15, " ");
            }
        }

        return sb.toString();
    }
}
