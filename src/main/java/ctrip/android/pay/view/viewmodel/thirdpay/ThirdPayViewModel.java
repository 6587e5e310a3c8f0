/*
 * View state for one third-party payment row: its display name, icon and greyed icons, maintenance
 * state and text, offer texts, dialog button text, view tag, logging codes and channel ids. It
 * also holds the backend ThirdPartyInformationModel. clone produces a copy for reuse in another
 * row without sharing the backend model.
 */
package ctrip.android.pay.view.viewmodel.thirdpay;

import ctrip.android.pay.foundation.server.model.ThirdPartyInformationModel;
import ctrip.business.ViewModel;

/**
 * 第三方支付view的viewmodel
 */
public class ThirdPayViewModel extends ViewModel{
    public String name = "";//展示名称 免密支付会特殊展示cardName
    public int svgColor = 0;//svg图片展示的填充色
    public int icon = 0;//左侧第三方图标
    public int iconGrey = 0;//置灰后的左侧第三方图标
    public int iconDrawableGrey = 0;//置灰后的左侧第三方图标，图标类型为drawable
    public boolean isMaintain = false;//是否是维护状态
    public String maintainText = "";//维护状态提示
    public String activityTitle = ""; //优惠标题
    public String activityContent = "";//优惠内容
    public String dialogSubmitText = "";//注销弹窗注销按钮展示文案
    public int tag = -1;// view的tag 免密是cardIndex,普通渠道是thirdSubType

    public String payWaylogCode = ""; //常规打点 nativePayway页面使用
    public String changelogCode = ""; //改版打点 老nativePayway changeLog使用
    public int thirdSubPayType = 0; // 第三方渠道id,eg:微信渠道，支付宝渠道等
    public int payType = 0; // 三方支付渠道paywayType,eg:余额支付,Android_ThirdPayType_106

    public ThirdPartyInformationModel infoModel = new ThirdPartyInformationModel();//后台项目数据

    /**
     * Takes the copy from super.clone, then replaces its infoModel with infoModel.clone() so the
     * two objects do not share it. If infoModel is null, the copy keeps whatever super.clone set.
     * Any exception is printed; if super.clone itself fails, null is returned.
     */
    @Override
    public ThirdPayViewModel clone() {
        ThirdPayViewModel thirdPayViewModelNew = null;
        try {
            thirdPayViewModelNew = (ThirdPayViewModel)super.clone();
            if (infoModel != null){
                thirdPayViewModelNew.infoModel = infoModel.clone();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return thirdPayViewModelNew;
    }
}
