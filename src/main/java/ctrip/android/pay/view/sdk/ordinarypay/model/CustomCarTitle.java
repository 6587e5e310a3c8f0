/*
 * A data-only holder of six string fields for a car order title, each null until the caller sets
 * it.
 */
package ctrip.android.pay.view.sdk.ordinarypay.model;

import ctrip.business.ViewModel;

/**
 * A car order's title from the order JSON's customTitle (titleType 3), as the caller sends it.
 */
public class CustomCarTitle extends ViewModel {
    public String carModel;
    public String takeCarTime;
    public String takeCarAddress;
    public String recarTime;
    public String recarAddress;
    public String useDuration;
}
