// Stand-in for Google Play services' LocationServices: the last location is the one the system properties
// location.latitude and location.longitude name (decimal degrees); none when they are unset.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class LocationServices {
    public static final Api<?> API = new Api<Object>("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @Override
        public Location getLastLocation(GoogleApiClient client) {
            // The client is ignored, so this answers even before connect(); Play services throws
            // IllegalStateException for a client that is not connected.
            String latitude = System.getProperty("location.latitude");
            String longitude = System.getProperty("location.longitude");
            if (latitude == null || latitude.isEmpty() || longitude == null || longitude.isEmpty()) {
                return null;
            }
            Location location = new Location("fused");
            location.setLatitude(Double.parseDouble(latitude));
            location.setLongitude(Double.parseDouble(longitude));
            location.setTime(System.currentTimeMillis());
            return location;
        }
    };

    private LocationServices() {
    }
}
