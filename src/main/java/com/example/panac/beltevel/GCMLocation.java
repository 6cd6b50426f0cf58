/*
 * Runs a separate started service that asks the fused location provider for high-accuracy fixes
 * and logs the latitude of each one. In one pass, onCreate builds a Google API client, starts
 * connecting, submits a settings check and registers for updates; onDestroy disconnects the
 * client. postLocation can upload a single point under a fixed device id, using getTime for its
 * timestamp. The connection callbacks only write to the log.
 */
package com.example.panac.beltevel;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

public class GCMLocation extends Service implements LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = "BOOMBOOMTESTGPS";
    private FusedLocationProviderClient mFusedLocationClient;
    private GoogleApiClient mGoogleApiClient;

    /**
     * Returning null means clients cannot bind, so this service is used only by starting it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
        // Asks for a fix every 1000 ms, but delivery comes no faster than once every 10000 ms, at
        // high accuracy. The same request is passed to the settings check and to the update
        // registration.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(10000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        LocationServices.SettingsApi
                .checkLocationSettings(mGoogleApiClient, builder.build());
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
    }

    @Override
    public void onDestroy() {
        // Ends the connection that the client holds for this service.
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    /**
     * Queues a form-encoded POST of one point: device id "2", the given latitude, longitude and
     * rotation, and the current time in seconds from getTime. The reply is logged, and the error
     * listener does nothing, so a failed upload is dropped.
     */
    public void postLocation(final double lat, final double lng,final String rotation){
        RequestQueue requestQueue = OneRequestQueue.newRequestQueue(getApplicationContext());
        StringRequest request = new StringRequest(Request.Method.POST, "http://tracking.example/api/save_location.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("time",s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                // The device id is the constant "2", unlike the stored id that
                // BackgroundLocationService sends.
                params.put("post_device_id", "2" );
                params.put("post_lat", String.valueOf(lat));
                params.put("post_lng",String.valueOf(lng)  );
                params.put("post_time", String.valueOf(getTime()) );
                params.put("post_rotation",String.valueOf(rotation));
                return params;
            }
        };

        requestQueue.add(request);
    }

    /**
     * Does the same conversion as in BackgroundLocationService: milliseconds are divided by 1000
     * and returned unchanged through the Timestamp, giving whole seconds.
     */
    public long getTime(){
        long currentTime = System.currentTimeMillis() / 1000;
        Timestamp timestamp = new Timestamp(currentTime);
        return timestamp.getTime() ;
    }

    /**
     * Each fix is only written to the debug log as its latitude.
     */
    @Override
    public void onLocationChanged(Location location) {
        Log.d("LOCATION  :::::::::::::", String.valueOf(location.getLatitude()));

    }

    /**
     * This callback and the two after it only log; none of them reconnects or requests updates
     * again.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.d("connected" , String.valueOf(bundle));
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d("con suspend" , String.valueOf(i));
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d("con fail" , connectionResult.toString());
    }
}
