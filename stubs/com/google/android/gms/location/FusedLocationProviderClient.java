// Stand-in for Google Play services' FusedLocationProviderClient: GCMLocation only declares a field of this type.
package com.google.android.gms.location;

public class FusedLocationProviderClient {
}
