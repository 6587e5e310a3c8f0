/*
 * Carries a key and a sort weight for one payment-way entry, plus an optional status, in a bean
 * whose fields the annotation-driven serializer reads and writes in index order 0 to 2. The
 * constructor tags each instance with a fixed service code, and clone returns a copy or null.
 */
package ctrip.android.pay.foundation.server.model;


import ctrip.business.handle.protobuf.ProtoBufferField;import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/*
 *支付方式排序
 */
public class ShowSortEntityModel extends CtripBusinessBean implements Cloneable {
	/** 序号key */
	@SerializeField(serverType = "", type = SerializeType.Int10, require = true, length = 0, index = 0, format = "")
	public int itemKey = 0;

	/** 值越大向上排 */
	@SerializeField(serverType = "", type = SerializeType.Int10, require = true, length = 0, index = 1, format = "")
	public int itemSort = 0;

    /**
     * Index 2 follows the two required fields. This one is optional, and it is the only field here
     * that is also marked for protobuf encoding, as tag 1 with type INT32.
     */
    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int itemStatus = 0;

	/**
	 * Sets the base bean's realServiceCode to the same code string used by several sibling models.
	 */
	public ShowSortEntityModel(){
		super.realServiceCode = "31000101";
	}
	@Override
	public ShowSortEntityModel clone() {
		ShowSortEntityModel retModel = null;
		try {
			retModel = (ShowSortEntityModel) super.clone();
		} catch (Exception e) {
			// If super.clone throws, the exception is only logged and the method returns null, so
			// callers must check the result.
			BusinessLogUtil.d("Exception", e);
		}
		return retModel;
	}
}
