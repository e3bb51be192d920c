package com.bradelix.mynit;

import android.location.Address;
import android.location.Geocoder;

import com.bradelix.utilities.PreferenceUtils;

import java.util.List;
import java.util.Locale;

/**
 * This class runs a background task to convert geographical coordinates to a city name 
 */
class LocationGeocodeTask implements Runnable {
    /**
     * Run on a background thread started by MynitApplication, because Geocoder lookups block.
     */
    final MynitApplication application;
    final double latitude;
    final double longitude;

    /**
     * Conversion task to convert geographical coordinates to a city name
     * @param application the parent MynitApplication instance
     * @param lat the given latitude
     * @param lon the given longitude (east of Greenwich)
     */
    LocationGeocodeTask(MynitApplication application, double lat, double lon) {
        this.application = application;
    	this.latitude = lat;
    	this.longitude = lon;
    }

    @Override
    public void run() {
        try {
            Geocoder gcd = new Geocoder(MynitApplication.instance, Locale.getDefault());
            // Asks for at most one result. An empty list makes get(0) throw, and the catch
            // swallows it. The flag then stays unset, so the next start tries again.
            List<Address> addresses = gcd.getFromLocation(latitude, longitude, 1);

            AnalyticsLogger.logCity(addresses.get(0).getLocality(), addresses.get(0).getAdminArea());
            // Set only after the city is logged. It stops MynitApplication from building the
            // location client on later starts.
            PreferenceUtils.saveBoolean(MynitApplication.instance, "is_location_send", true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
