/*
 * Serializable bean carrying basic settings of a pay-list result: point support, password need,
 * pay types and status, which are written and read in the order of each field's index.
 */
package ctrip.android.pay.foundation.server.basicModel;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

public class BasicListResInformationModel extends CtripBusinessBean implements Cloneable {

    @SerializeField(format = "", length = 0, require = true, index = 0, type = SerializeType.Boolean, serverType = "")
    public boolean isPointSupported = false;

    @SerializeField(format = "", length = 0, require = false, index = 1, type = SerializeType.Boolean, serverType = "")
    public boolean isNeedPassword = false;

    /**
     * Per its format, 1 means wallet and 2 means bank card; 0 is the unset default.
     */
    @SerializeField(format = "1=钱包;2=银行卡", length = 0, require = true, index = 2, type = SerializeType.Int10, serverType = "")
    public int payEType = 0;

    @SerializeField(format = "", length = 0, require = false, index = 3, type = SerializeType.Int10, serverType = "")
    public int defaultPayType = 0;

    @SerializeField(format = "", length = 0, require = false, index = 4, type = SerializeType.Int10, serverType = "")
    public int status = 0;

    public BasicListResInformationModel() {
        super.realServiceCode = "31002001";
    }

    @Override
    public BasicListResInformationModel clone() {
        // super.clone copies every field, and since they are all primitives the copy is
        // independent. On failure the exception is logged and null is returned.
        BasicListResInformationModel model = null;
        try {
            model = (BasicListResInformationModel) super.clone();
        } catch (Exception e) {
            BusinessLogUtil.d("Exception", e);
        }
        return model;
    }

}
