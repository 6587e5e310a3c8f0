package ctrip.business.sotp;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import ctrip.android.basebusiness.sotp.models.SenderResultModel;

/**
 * Stand-in for the host app's page-change model: the sender result of the request that leads to
 * the next page, and the extra data handed to it. A page adds the builder to a fragment's arguments
 * under "CtripBussinessExchangeModel"; parcelling keeps the extra data.
 */
public class CtripBussinessExchangeModel {
    public SenderResultModel senderResultModel;
    public Bundle extraData;

    public static class BussinessSendModelBuilder implements Parcelable {
        private final CtripBussinessExchangeModel model = new CtripBussinessExchangeModel();

        public BussinessSendModelBuilder() {
        }

        public BussinessSendModelBuilder(SenderResultModel senderResultModel) {
            model.senderResultModel = senderResultModel;
        }

        public Bundle getExtraData() {
            return model.extraData;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeBundle(model.extraData);
        }

        public static final Creator<BussinessSendModelBuilder> CREATOR = new Creator<BussinessSendModelBuilder>() {
            @Override
            public BussinessSendModelBuilder createFromParcel(Parcel source) {
                return new BussinessSendModelBuilder().setExtraData(source.readBundle(BussinessSendModelBuilder.class.getClassLoader()));
            }

            @Override
            public BussinessSendModelBuilder[] newArray(int size) {
                return new BussinessSendModelBuilder[size];
            }
        };

        public BussinessSendModelBuilder setExtraData(Bundle extraData) {
            model.extraData = extraData;
            return this;
        }

        public CtripBussinessExchangeModel create() {
            return model;
        }
    }
}
