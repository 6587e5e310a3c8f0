package ctrip.android.pay.business.viewmodel;

import ctrip.business.ViewModel;
import ctrip.business.util.DeviceInfoUtil;

/**
 * Style of the help / clear icons of an editable info bar: icon colour, tap area size in pixels
 * and whether the clear icon sits beside a second icon.
 */
public class IconHelpViewModel extends ViewModel {

    private int color = 0xFF999999;

    private int hotspotSize = DeviceInfoUtil.getPixelFromDip(32.0F);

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
