/*
 * Stand-in for the host app's coordinate (ctrip.android.location.CTCoordinate2D).
 */
package ctrip.android.location;

public class CTCoordinate2D {
    public double latitude;
    public double longitude;

    public CTCoordinate2D(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
