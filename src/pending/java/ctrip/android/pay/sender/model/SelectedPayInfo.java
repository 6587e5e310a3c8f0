/*
 * Snapshot of what the user picked in the payment pop-up layers: card, gift-card wallet,
 * third-party channel, finance extension option and the amounts split between them. Every object
 * field starts as a new empty model, so readers can use them before anything is chosen.
 */
package ctrip.android.pay.sender.model;

import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.android.pay.foundation.server.model.BindWalletInformationModel;
import ctrip.android.pay.foundation.server.model.FinanceExtendPayWayInformationModel;
import ctrip.android.pay.foundation.server.model.ThirdPayInformationModel;
import ctrip.business.ViewModel;
import ctrip.business.handle.PriceType;

/**
 * @ClassName:SelectedPayInfo
 * @Description:这里面是用户选中的poplayer中的一些支付信息。在点击确认后或者需要返回上页时需要恢复成
 * 这个model中的内容。（比如：在显示主页面时显示的内容要与poplayer中选择的相同）
 */

public class SelectedPayInfo extends ViewModel{
    /** 选中的银行卡 */
    public BindCardInformationModel selectedCard = new BindCardInformationModel();

    /** 礼品卡支付 */
    public BindWalletInformationModel selectedWallet = new BindWalletInformationModel();

    /** 第三方支付 */
    public ThirdPayInformationModel selectedThird = new ThirdPayInformationModel();

    /**
     * payEType 类型
     */
    public int payEType;
    /**
     * selectPayType 类型
     */
    public int selectPayType;

    /**
     * Part of the payment covered by the selected card.
     */
    public PriceType cardAmount = new PriceType();

    /**
     * Part of the payment covered by the selected third-party channel.
     */
    public PriceType thirdPayAmount = new PriceType();

    /**
     * Selected finance extension pay option; non-null from construction.
     */
    public FinanceExtendPayWayInformationModel financeExtendPayWayInformationModel = new FinanceExtendPayWayInformationModel();
}
