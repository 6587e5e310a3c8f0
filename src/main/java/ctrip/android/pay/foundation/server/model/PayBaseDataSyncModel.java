/*
 * Holds one base data item, with its key, ID, code, several name forms, first letters, an action,
 * region info and a list of sub items, serialized only by SerializeField index and carrying no
 * protobuf tags. clone copies the bean and then replaces both nested models and the sub item list
 * with copies, so editing the copy's nested data leaves the original intact.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.util.BusinessListUtil;

import java.util.ArrayList;

/**
 * 产品-基础数据-总
 */
public class PayBaseDataSyncModel extends CtripBusinessBean implements Cloneable {

    /**
     * itemKey, itemID, itemCode, itemName, itemNamePY, itemNameJP, both first-letter fields and
     * the action model are marked required; the parent, short and EN names are marked not
     * required, and the region model and sub item list set no require flag.
     */
    @SerializeField(
            index = 0,
            type = SerializeType.Int10,
            require = true
    )
    public int itemKey = 0;
    @SerializeField(
            index = 1,
            type = SerializeType.Dynamic,
            require = false
    )
    public String itemParentName = "";
    @SerializeField(
            index = 2,
            type = SerializeType.Int10,
            require = true
    )
    public int itemID = 0;
    @SerializeField(
            index = 3,
            type = SerializeType.Dynamic,
            require = true
    )
    public String itemCode = "";
    @SerializeField(
            index = 4,
            type = SerializeType.Dynamic,
            require = true
    )
    public String itemName = "";
    @SerializeField(
            index = 5,
            type = SerializeType.Dynamic,
            require = false
    )
    public String itemShortName = "";
    @SerializeField(
            index = 6,
            type = SerializeType.Dynamic,
            require = false
    )
    public String itemNameEN = "";
    @SerializeField(
            index = 7,
            type = SerializeType.Dynamic,
            require = true
    )
    public String itemNamePY = "";
    @SerializeField(
            index = 8,
            type = SerializeType.Dynamic,
            require = true
    )
    public String itemNameJP = "";
    /**
     * Both first-letter fields use the Code2 type, while every other string here uses Dynamic.
     */
    @SerializeField(
            index = 9,
            type = SerializeType.Code2,
            require = true
    )
    public String itemFirstLetterEN = "";
    @SerializeField(
            index = 10,
            type = SerializeType.Code2,
            require = true
    )
    public String itemFirstLetterPY = "";
    @SerializeField(
            index = 11,
            type = SerializeType.NullableClass,
            require = true,
            serverType = "BaseDataAction"
    )
    public BaseDataActionModel baseDataActionInfoModel = new BaseDataActionModel();
    @SerializeField(
            index = 12,
            type = SerializeType.NullableClass,
            serverType = "BaseDataRegionInfo"
    )
    public BaseDataRegionInfoModel baseDataRegionInfoModel = new BaseDataRegionInfoModel();
    @SerializeField(
            index = 13,
            type = SerializeType.List,
            serverType = "SubBaseData"
    )
    public ArrayList<PaySubBaseDataModel> subBaseDataList = new ArrayList();

    public PayBaseDataSyncModel() {
        super.realServiceCode = "95100303";
    }

    @Override
    public PayBaseDataSyncModel clone() {
        PayBaseDataSyncModel clone = null;
        try {
            clone = (PayBaseDataSyncModel) super.clone();
            // Each nested model is copied only when present; a null one is left in the copy as
            // super.clone set it.
            if (baseDataActionInfoModel != null) {
                clone.baseDataActionInfoModel = baseDataActionInfoModel.clone();
            }
            if (baseDataRegionInfoModel != null) {
                clone.baseDataRegionInfoModel = baseDataRegionInfoModel.clone();
            }
            // Unlike the two models, the list is replaced without a null check, so
            // BusinessListUtil.cloneList receives whatever the field holds, null included.
            clone.subBaseDataList = BusinessListUtil.cloneList(subBaseDataList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return clone;
    }
}
