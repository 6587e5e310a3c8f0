/*
 * Describes one bank entry in a versioned bank data set: a data version, an operation type (1 Add,
 * 2 Delete, 4 Modify), a sort position, numeric key and ID, a code, names, pinyin forms and an
 * optional list of sub-bank entries. categoryBitMap uses bit 1 for a hot bank, so values 1 and 3
 * have it set and 2 does not. Every field except bankShortName and subDataList is marked required.
 * bankPYInitial uses the Code2 type, while the other text fields are Dynamic.
 */
package ctrip.android.pay.business.model.payment.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessListUtil;
import ctrip.business.privateClass.BusinessLogUtil;

import java.util.ArrayList;

/**
 * <b>类说明：</b>银行基础信息
 */
public class BaseBankInfoModel extends CtripBusinessBean implements Cloneable {
    /**
     * 数据版本
     */
    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    public int dataVersion = 0;
    /**
     * 操作类型，1=Add；2=Delete；4=Modify
     */
    @SerializeField(format = "1=Add;2=Delete;4=Modify;", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    public int operateType = 0;
    /**
     * 数据排序
     */
    @SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    public int dataSort = 0;
    /**
     * 银行标识位图，1=Hot=热门
     */
    @SerializeField(format = "1 = Hot = 热门;", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    public int categoryBitMap = 0;
    /**
     * 银行标识
     */
    @SerializeField(format = "", index = 4, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    public int bankKey = 0;
    /**
     * 银行ID
     */
    @SerializeField(format = "", index = 5, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    public int bankID = 0;
    /**
     * 银行缩写代码
     */
    @SerializeField(format = "", index = 6, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String bankCode = "";
    /**
     * 银行中文名
     */
    @SerializeField(format = "", index = 7, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String bankName = "";
    /**
     * 银行中文简写
     */
    @SerializeField(format = "", index = 8, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String bankShortName = "";
    /**
     * 银行拼音
     */
    @SerializeField(format = "", index = 9, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String bankPinyin = "";
    /**
     * 银行拼音首字母
     */
    @SerializeField(format = "", index = 10, length = 0, require = true, serverType = "", type = SerializeType.Code2)
    public String bankPYInitial = "";
    /**
     * 银行简写拼音
     */
    @SerializeField(format = "", index = 11, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String bankShortPY = "";
    /**
     * 子银行信息列表
     */
    @SerializeField(format = "", index = 12, length = 0, require = false, serverType = "SubBankInfo", type = SerializeType.List)
    public ArrayList<SubBankInfoModel> subDataList = new ArrayList<>();

    /**
     * Sets the fixed realServiceCode string for every instance at construction.
     */
    public BaseBankInfoModel() {
        super.realServiceCode = "32009507";
    }

    @Override
    public BaseBankInfoModel clone() {
        BaseBankInfoModel result = null;
        try {
            result = (BaseBankInfoModel) super.clone();
            // Replaces the subDataList reference that super.clone() left on the copy with whatever
            // BusinessListUtil.cloneList returns for this object's list. If this step throws,
            // result is already assigned, so the copy is still returned holding the list reference
            // from super.clone().
            result.subDataList = BusinessListUtil.cloneList(this.subDataList);
        } catch (Exception e) {
            // Exceptions are logged, not rethrown, so a failure inside super.clone() itself leaves
            // result null for the caller.
            BusinessLogUtil.d("Exception", e);
        }
        return result;
    }
}
