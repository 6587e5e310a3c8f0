package ctrip.android.pay.view.viewmodel;

import ctrip.business.ViewModel;
import ctrip.foundation.util.LogUtil;

/**
 * 普通item展示model
 *
 * */
public class PrototypeSimpleDataModel extends ViewModel implements Cloneable{
    public String dataType = "";//数据类型 银行卡/货币 等
    public String dataID = "";//银行卡部分有可能是有效ID 可以据此查找有效固化数据 货币也有ID
    public int styleType;//展示控件类型
    public String dataName = "";//展示名字文案 如 招行储蓄卡(1234)  货币名字（下面code不用）
    public String dataValue = "";//展示效果文案 如 货币code CNY-CNY
    public int flag = 0;//标识 展示效果 是否击败某些选项 如 货币效果是否选中  之后可能还有 选中颜色等等
    public String extension = "";//用于展示界面丰富化数据

    /**
     * Lists and pickers that print items show only dataName.
     */
    @Override
    public String toString() {
        return dataName;
    };

    /**
     * Shallow copy: the fields are strings and ints, so the copy shares nothing mutable.
     */
    @Override
    public PrototypeSimpleDataModel clone() {
        PrototypeSimpleDataModel model = null;
        try {
            model = (PrototypeSimpleDataModel)super.clone();
        } catch (Exception e) {
            LogUtil.d(Exception.class.getSimpleName(), e);
        }

        return model;
    }
}
