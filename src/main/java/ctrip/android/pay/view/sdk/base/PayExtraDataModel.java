/*
 * ViewModel that only carries one Android Bundle through a getter and setter.
 */
package ctrip.android.pay.view.sdk.base;

import android.os.Bundle;

import ctrip.business.ViewModel;

public class PayExtraDataModel extends ViewModel {

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    private Bundle bundle;


}
