// Stand-in for Google Play services' LocationSettingsRequest: the requests whose settings are checked.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public class LocationSettingsRequest {
    List<LocationRequest> requests = new ArrayList<>();

    public static class Builder {
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest();

        public Builder addLocationRequest(LocationRequest request) {
            settingsRequest.requests.add(request);
            return this;
        }

        public LocationSettingsRequest build() {
            return settingsRequest;
        }
    }
}
