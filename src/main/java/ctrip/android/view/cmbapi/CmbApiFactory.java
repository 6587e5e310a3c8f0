/*
 * A singleton holding one Factory whose create forwards to CMBApiFactory.createCMBAPI.
 */
package ctrip.android.view.cmbapi;

import android.content.Context;

import cmbapi.CMBApi;
import cmbapi.CMBApiFactory;

/**
 * Gives CmbPayActivity the factory that makes the CMB SDK's api for an app id.
 */
public class CmbApiFactory {

    /**
     * The factory field is final, so every caller gets the same Factory object through this
     * instance.
     */
    public static final CmbApiFactory instance = new CmbApiFactory();

    public interface Factory {
        CMBApi create(Context context, String appId);
    }

    private final Factory factory = new Factory() {
        @Override
        public CMBApi create(Context context, String appId) {
            return CMBApiFactory.createCMBAPI(context, appId);
        }
    };

    public Factory getFactory() {
        return factory;
    }
}
