package ctrip.business.sotp;

import android.os.Bundle;

import ctrip.android.basebusiness.sotp.models.SenderResultModel;

/**
 * Stand-in for the host app's page-change model: the sender result of the request that leads to
 * the next page, and the extra data handed to it.
 */
public class CtripBussinessExchangeModel {
    public SenderResultModel senderResultModel;
    public Bundle extraData;

    public static class BussinessSendModelBuilder {
        private final CtripBussinessExchangeModel model = new CtripBussinessExchangeModel();

        public BussinessSendModelBuilder(SenderResultModel senderResultModel) {
            model.senderResultModel = senderResultModel;
        }

        public BussinessSendModelBuilder setExtraData(Bundle extraData) {
            model.extraData = extraData;
            return this;
        }

        public CtripBussinessExchangeModel create() {
            return model;
        }
    }
}
