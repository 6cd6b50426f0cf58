/*
 * Starts BackgroundLocationService as soon as a tracker is constructed; the object itself keeps
 * nothing.
 */
package com.example.panac.beltevel;

import android.content.Context;
import android.content.Intent;

public class GpsTracker {

    public GpsTracker(Context context) {
        context.startService(new Intent(context, BackgroundLocationService.class));
    }
}
