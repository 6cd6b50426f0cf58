/*
 * Runs as an Android service that receives fused location fixes from Google Play services and
 * uploads them over HTTP with Volley in batches of five. onCreate builds the location request and
 * the API client, onStartCommand connects the client, and onConnected subscribes the service to
 * updates if a location permission is granted. Each fix passes through onLocationChanged. That
 * method keeps the previous and current fix for a heading and fills five coordinate slots; the
 * fifth fix triggers postLocation with the heading and speed. mInProgress and mGoogleApiClient tie
 * the start path to the connection callbacks: a failed or suspended connection clears them, so the
 * next start command connects again.
 */
package com.example.panac.beltevel;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

public class BackgroundLocationService extends Service implements GoogleApiClient
        .ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener

{
    /**
     * Handed to bound clients by onBind. getServerInstance returns this running service, so a
     * client in the same process can call its public methods such as postLocation.
     */
    private IBinder mBinder = new LocalBinder();
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Set when connect is called and cleared only when a connection fails, is suspended or the
     * service is destroyed. While it is set, onStartCommand returns without connecting again.
     */
    private boolean mInProgress;
    /**
     * Result of the Play services check made once in onCreate. When false, onStartCommand never
     * connects and onDestroy skips the client teardown.
     */
    private Boolean servicesAvailable = false;
    float FASTEST_INTERVAL = 10;
    private PowerManager.WakeLock mWakeLock;
    /**
     * Stays 0 until the first fix arrives, then stays 1 for the life of the service. It decides
     * whether onLocationChanged seeds both heading points from the same fix.
     */
    int count=0;
    /**
     * lat1/lng1 and lat2/lng2 hold the previous and current fix used for the heading.
     * count_lat1..5 and count_lng1..5 are the five slots of the batch that postLocation sends.
     */
    double lat1,lat2,lng1,lng2,count_lat1,count_lat2,count_lat3,count_lat4,count_lat5,count_lng1,count_lng2,count_lng3,count_lng4,count_lng5;
    /**
     * The next slot to fill, cycling from 1 to 5. It returns to 1 when the fifth slot is filled
     * and the batch is posted.
     */
    int count_location=1;

    public class LocalBinder extends Binder {
        public BackgroundLocationService getServerInstance()
        {
            return BackgroundLocationService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mInProgress = false;

        // Asks for high-accuracy fixes no more often than every 2000 ms, and only after the device
        // has moved at least 2 metres. A batch of five fixes therefore spans at least four
        // intervals, about 8 seconds.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(2000);
        mLocationRequest.setFastestInterval(2000);
        mLocationRequest.setSmallestDisplacement(2);

        // Checked before the client is built; the result decides whether onStartCommand connects
        // at all.
        servicesAvailable = servicesConnected();
        setUpLocationClientIfNeeded();

    }

    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    private boolean servicesConnected() {
        // Check that Google Play services is available
        int resultCode =
                GooglePlayServicesUtil
                        .isGooglePlayServicesAvailable(this);
        // If Google Play services is available
        if (ConnectionResult.SUCCESS == resultCode) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // Returns early when Play services are missing, when the client is already connected, or
        // while a connect is pending. START_STICKY asks the system to recreate the service after
        // it is killed, and this check runs again on each start command.
        if(!servicesAvailable || mGoogleApiClient != null && mGoogleApiClient.isConnected() || mInProgress)
            return START_STICKY;

        // Builds a new client if a suspension cleared the old one.
        setUpLocationClientIfNeeded();
        // && binds tighter than ||, and the early return has already ruled out a connected client.
        // The first test is therefore true here, and connect is reached on every pass that gets
        // this far.
        if(!mGoogleApiClient.isConnected() || !mGoogleApiClient.isConnecting() && !mInProgress)
        {
            mInProgress = true;
            mGoogleApiClient.connect();
        }
        return START_STICKY;
    }

    /**
     * Queues a form-encoded POST of the buffered batch. The bus id is read from the "id" key of
     * the "bus" preferences, with "999" when none is stored. The first slot goes out as
     * post_lat/post_lng, and slots two to five as post_lat1 to post_lat4 and post_lng1 to
     * post_lng4, together with rotation, speed and the time from getTime.
     */
    public void postLocation(double lat, double lng,String rotation,String speed){
        final SharedPreferences preferences = getSharedPreferences("bus",MODE_PRIVATE);
        Log.d("GET BUS ID  :::",preferences.getString("id", "999"));
        RequestQueue requestQueue = OneRequestQueue.newRequestQueue(BackgroundLocationService.this);
        StringRequest request = new StringRequest(Request.Method.POST, "http://tracking.example/api/save-location-roadapi.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The server reply is only logged. The error listener does nothing, so this code
                // never resends a failed upload.
                Log.d("time",s);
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
                params.put("post_device_id", preferences.getString("id", "999") );
                params.put("post_lat", String.valueOf(count_lat1));
                params.put("post_lng",String.valueOf(count_lng1)  );
                params.put("post_time", String.valueOf(getTime()) );
                params.put("post_rotation",String.valueOf(rotation));

                params.put("post_speed",speed);

                params.put("post_lat1",String.valueOf(count_lat2));
                params.put("post_lng1",String.valueOf(count_lng2));
                params.put("post_lat2",String.valueOf(count_lat3));
                params.put("post_lng2",String.valueOf(count_lng3));
                params.put("post_lat3",String.valueOf(count_lat4));
                params.put("post_lng3",String.valueOf(count_lng4));
                params.put("post_lat4",String.valueOf(count_lat5));
                params.put("post_lng4",String.valueOf(count_lng5));
                return params;
            }
        };

        requestQueue.add(request);
    }

    /**
     * Returns the current Unix time in whole seconds. The millisecond clock is divided by 1000,
     * and the Timestamp built from that number returns the same number; for example, a clock
     * reading of 5,999 ms gives 5.
     */
    public long getTime(){
        long currentTime = System.currentTimeMillis() / 1000;
        Timestamp timestamp = new Timestamp(currentTime);
        return timestamp.getTime() ;
    }

    /**
     * Builds the client only when none exists. onConnectionSuspended and onDestroy set it to null,
     * so a later call makes a fresh one.
     */
    private void setUpLocationClientIfNeeded()
    {
        if(mGoogleApiClient == null)
            buildGoogleApiClient();
    }



    @Override
    public void onLocationChanged(Location location) {
        Log.d("debug", Double.toString(location.getLatitude()) + "," + Double.toString(location.getLongitude()));

        // On the very first fix both heading points are the same place.
        if(count==0){
            lat1 = location.getLatitude();
            lng1 = location.getLongitude();
            lng2 = location.getLongitude();
            lat2 = location.getLatitude();
            count=1;
        }else{

            // From then on, the old current fix becomes the previous one. When the fifth fix of
            // any batch arrives, the heading therefore runs from the fix just before it to that
            // fifth fix.
            lat1= lat2;
            lng1 = lng2;
            lng2 = location.getLongitude();
            lat2 = location.getLatitude();
        }


        // Collect five positions, then post them together
        if(count_location==1){
       count_lat1 = location.getLatitude();
       count_lng1 = location.getLongitude();
       count_location++;
        }else if(count_location==2){
            count_lat2 = location.getLatitude();
            count_lng2 = location.getLongitude();
            count_location++;
        }else if(count_location==3){
            count_lat3 = location.getLatitude();
            count_lng3 = location.getLongitude();
            count_location++;
        }else if(count_location==4){

            count_lat4 = location.getLatitude();
            count_lng4 = location.getLongitude();
            count_location++;
        }else if(count_location==5){
            // The fifth fix fills the last slot, resets the counter to 1 and posts the batch. The
            // speed sent is the one reported by this fix, in metres per second.
            count_lat5 = location.getLatitude();
            count_lng5 = location.getLongitude();
            count_location=1;
            postLocation( location.getLatitude(), location.getLongitude(),String.valueOf(getBearing(lat1,lng1,lat2,lng2)),String.valueOf(location.getSpeed()) );
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }


    @Override
    public void onDestroy() {
        // Clears the pending flag and detaches both listeners before disconnecting, so the client
        // stops calling back into this service. The client is then dropped, and a wake lock is
        // released if one is held.
        mInProgress = false;
        if(servicesAvailable && mGoogleApiClient != null)
        {
            mGoogleApiClient.unregisterConnectionCallbacks(this);
            mGoogleApiClient.unregisterConnectionFailedListener(this);
            mGoogleApiClient.disconnect();
            mGoogleApiClient = null;
        }

        if(mWakeLock!=null)
        {
            mWakeLock.release();
            mWakeLock = null;
        }

        super.onDestroy();

    }

    @Override
    public void onConnected(Bundle dataBundle) {
        // Location updates are only requested when a location permission is granted
        if (ActivityCompat.checkSelfPermission(BackgroundLocationService.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(BackgroundLocationService.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Updates are delivered to onLocationChanged. If the permission check returns early, the
        // client stays connected, so later start commands stop at the early return and no updates
        // are requested until the service is recreated.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Clearing both the client and the flag lets the next start command build and connect a
        // new client.
        mInProgress = false;
        mGoogleApiClient = null;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Clearing the flag lets the next start command call connect again on the same client.
        mInProgress = false;
        connectionResult.hasResolution();
    }

    /**
     * Computes the initial great-circle bearing from the begin point to the end point with the
     * atan2 formula. It normalizes the angle to [0, 360) and then subtracts it from 360, so the
     * value grows counterclockwise from north and lies in (0, 360]. Example: from (0,0) to (0,1),
     * y is positive and x is 0, so atan2 gives 90 degrees and the method returns 270. Two
     * identical points give atan2(0,0) = 0, so the method returns 360.
     */
    private double getBearing(double begin_lat,double begin_lng,double end_lat,double end_lng){
        double lat1 = Math.toRadians(begin_lat);
        double long1 = Math.toRadians(begin_lng);
        double lat2 = Math.toRadians(end_lat);
        double long2 = Math.toRadians(end_lng);

        double dLon = (long2 - long1);

        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1)
                * Math.cos(lat2) * Math.cos(dLon);

        double brng = Math.atan2(y, x);

        brng = Math.toDegrees(brng);
        brng = (brng + 360) % 360;
        brng = 360 - brng;

        return brng;
    }

}
