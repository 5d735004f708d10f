package com.quavodor.app.services;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.util.List;
import java.util.Locale;

/**
 * Keeps one GoogleApiClient across calls. A call that finds it unconnected connects it and blocks.
 */
public class LocationHelper {
    static GoogleApiClient locationClient;
    /**
     * The connection callbacks notify this monitor on connect, suspend or failure.
     */
    static Object lock = new Object();

    /**
     * Gets the current phone location
     * @param context context to use
     * @return current phone location
     */
    public static android.location.Location getLocation(Context context) {
        android.location.Location result = null;

        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
            Log.w("PressyApp", "Google Play location services are not available on the device");
        } else {
            // Only a call that finds the client neither connected nor connecting (new, or its
            // last attempt failed) connects it and waits. isConnected guards the read. The local
            // copy stays usable if a callback drops the shared client meanwhile.
            GoogleApiClient client = locationClient;
            if (null == client) {
                client = locationClient = new GoogleApiClient.Builder(context)
                        .addApi(LocationServices.API)
                        .addConnectionCallbacks(new LocationConnectionCallbacks())
                        .addOnConnectionFailedListener(new LocationConnectionFailedListener())
                        .build();
            }
            if (false == client.isConnected() && false == client.isConnecting()) {
                client.connect();
                synchronized (lock) {
                    //wait for connection
                    try {
                        // Blocks for up to 10 s and returns earlier when a callback calls
                        // notifyAll. On the main thread this stalls the UI.
                        lock.wait(10000);
                    } catch (Exception ex) {
                        Log.e("PressyApp", "Error connnecting to location services", ex);
                    }
                }
            }
            // Returns null if Play services are missing, the client is not connected, or no last
            // location is known.
            if (client.isConnected()) {
                result = LocationServices.FusedLocationApi.getLastLocation(client);
            }
        }

        return result;
    }

    /**
     * Six decimals with commas turned into periods. For example, 48.1234567 becomes "48.123457" in
     * every locale.
     */
    private static String formatCoordinate(double coordinate) {
        //use period instead of comma for decimal separator
        return String.format("%.6f", coordinate).replaceAll(",", ".");
    }

    /**
     * Gets a human readble address for the given location
     * @param context content to use
     * @param location location to get address for
     * @return human readable address
     */
    public static String getAddressDescription(Context context, android.location.Location location) {
        String result = null;
        if (null != location) {
            try {
                Locale locale = Locale.getDefault();
                Log.d("PressyApp", "Getting location address using locale (" + locale.toString() + ")");
                Geocoder geocoder = new Geocoder(context, locale);
                // Asks for at most one address. Any exception leaves the result null.
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if(null != addresses && addresses.size() > 0) {
                    result = formatAddress(addresses.get(0));
                }
            } catch (Exception ex) {
                Log.e("PressyApp", "Error getting location description (" + location + ")", ex);
            }
        }
        return result;
    }

    public static String formatAddress(Address address) {
        String result = "";
        // getMaxAddressLineIndex is -1 when the address has no lines.
        if (address.getMaxAddressLineIndex() > -1) {
            result += address.getAddressLine(0);
        }
        // Skips the locality when it equals the first address line, so it is not repeated.
        if (null != address.getLocality() && false == address.getLocality().equals(address.getAddressLine(0))) {
            result += (result.length() > 0 ? ", " : "") + address.getLocality();
        }
        if (null != address.getCountryName()) {
            result += (result.length() > 0 ? ", " : "") + address.getCountryName();
        }
        return result;
    }

    /**
     * Gets a Google Maps URL to view the given location
     * @param location location to view
     * @return URL to view location
     */
    public static String getMapsUrl(android.location.Location location) {
        String locationLink;
        if (null != location) {
            // formatCoordinate keeps periods as the decimal separator, so the comma between the
            // two values stays unambiguous.
            locationLink = String.format("http://maps.google.com/maps?q=%s,%s", formatCoordinate(location.getLatitude()), formatCoordinate(location.getLongitude()));
        } else {
            locationLink = null;
        }
        return locationLink;
    }

}
