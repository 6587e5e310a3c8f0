/*
 * Stand-in for the host app's located address (what ctrip.android.location.CTLocationUtil.getCachedGeoAddress gives).
 */
package ctrip.android.location;

public class CTGeoAddress {
    public double latitude;
    public double longitude;

    public CTGeoAddress(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
