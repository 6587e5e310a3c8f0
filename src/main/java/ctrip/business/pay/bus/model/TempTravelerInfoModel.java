package ctrip.business.pay.bus.model;

import ctrip.business.ViewModel;

/**
 * 临时旅客身份信息模型
 */
public class TempTravelerInfoModel extends ViewModel {
    /**
     * Plain data holder; the meaning of an idcardtype value is not defined in this class.
     */
    public String idcardnumber;//String	证件号码
    public int idcardtype;//int	证件类型
    public String name;//String	姓名(拼音或中文)
}
