// Stand-in for Google Play services' LocationServices (the real fused provider needs the Play services app of a device):
// location requests are handed on to android.location.LocationManager, so that real fixes reach the LocationListener.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class LocationServices {
    public static final Object API = new Object();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
    public static final SettingsClient SettingsApi = new SettingsClient();

    static LocationManager getManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static class FusedLocationProviderApi {

        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            android.location.LocationListener handOn = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }
            };
            getManager(client).requestLocationUpdates(request.getProvider(), request.interval, request.smallestDisplacement, handOn, Looper.getMainLooper());
            client.locationListeners.add(handOn);
        }
    }

    public static class SettingsClient {

        // True when the provider of every request is switched on
        public boolean checkLocationSettings(GoogleApiClient client, LocationSettingsRequest settingsRequest) {
            for (LocationRequest request : settingsRequest.requests) {
                if (!getManager(client).isProviderEnabled(request.getProvider())) {
                    return false;
                }
            }
            return true;
        }
    }
}
