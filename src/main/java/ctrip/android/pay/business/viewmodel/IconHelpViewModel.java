/*
 * Holds three mutable style values with defaults set when the object is built. The accessors only
 * read and write them, with no checks. hotspotSize is turned from dp into pixels at construction,
 * so its default follows the screen density of that moment.
 */
package ctrip.android.pay.business.viewmodel;

import android.graphics.Color;

import ctrip.business.ViewModel;
import ctrip.business.util.DeviceInfoUtil;

/**
 * Style of the help and clear icons of an input bar: their colour, the size of their tap area and
 * whether the clear icon sits beside a second icon.
 */
public class IconHelpViewModel extends ViewModel {
    /**
     * Grey, as the default arrow icon.
     */
    private int color = Color.parseColor("#999999");
    /**
     * Tap area in pixels; the default equals the 16dp icon, so the tap area is not enlarged.
     */
    private int hotspotSize = DeviceInfoUtil.getPixelFromDip(16.0F);
    /**
     * Starts false, so by default the clear icon is laid out alone.
     */
    private boolean doubleIcon = false;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getHotspotSize() {
        return hotspotSize;
    }

    public void setHotspotSize(int hotspotSize) {
        this.hotspotSize = hotspotSize;
    }

    public boolean getDoubleIcon() {
        return doubleIcon;
    }

    public void setDoubleIcon(boolean doubleIcon) {
        this.doubleIcon = doubleIcon;
    }
}
