// Stand-in for Google Play services' ConnectionResult (the real library needs the Play services app of a device).
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    // The stand-in's connection never fails, so there is nothing to resolve
    public boolean hasResolution() {
        return false;
    }
}
