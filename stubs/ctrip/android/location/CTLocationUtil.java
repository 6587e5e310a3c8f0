/*
 * Stand-in for the host app's location cache (ctrip.android.location.CTLocationUtil):
 * the platform's last known location, or null without one (or without the location permission).
 */
package ctrip.android.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import ctrip.base.component.CtripBaseApplication;

public class CTLocationUtil {

    private static Location lastKnown() {
        LocationManager manager = (LocationManager) CtripBaseApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    public static CTCoordinate2D getCachedCoordinate() {
        Location location = lastKnown();
        return location == null ? null : new CTCoordinate2D(location.getLatitude(), location.getLongitude());
    }

    public static CTGeoAddress getCachedGeoAddress() {
        Location location = lastKnown();
        return location == null ? null : new CTGeoAddress(location.getLatitude(), location.getLongitude());
    }
}
