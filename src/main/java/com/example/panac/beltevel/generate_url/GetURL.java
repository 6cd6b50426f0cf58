/*
 * Builds query-string URLs for three gpsoo.net HTTP API calls. The first gets an access token from
 * a time and signature, and the other two pass that token to read live monitoring and device
 * history. Account, target and IMEI values are fixed in the code, so only the arguments vary.
 */
package com.example.panac.beltevel.generate_url;

public class GetURL {

    public String getTokenUrl( String time,String signature) {
        StringBuilder stringBuilder = new StringBuilder("http://api.gpsoo.net/1/auth/access_token?");
        stringBuilder.append("account=000000000000000");
        stringBuilder.append("&time="+time);
        // Arguments are appended as given, without URL-encoding, so callers must pass values that
        // are already valid in a query string.
        stringBuilder.append("&signature="+signature);
        return stringBuilder.toString();
    }

    public String getMonitorUrl( String time,String access_token) {
        StringBuilder stringBuilder = new StringBuilder("http://api.gpsoo.net/1/account/monitor?");
        stringBuilder.append("access_token="+access_token);
        stringBuilder.append("&map_type="+"GOOGLE");
        stringBuilder.append("&target="+"000000000000000");
        stringBuilder.append("&account="+"demo_user");
        stringBuilder.append("&time="+time);
        return stringBuilder.toString();
    }
   public String getTimeLineUrl(String begin_time, String end_time, String access_token) {
        StringBuilder stringBuilder = new StringBuilder("http://api.gpsoo.net/1/devices/history?");
        stringBuilder.append("access_token="+access_token);
        stringBuilder.append("&map_type="+"GOOGLE");
        stringBuilder.append("&account="+"demo_user");
        stringBuilder.append("&imei="+"000000000000000");
        // Unlike the other two URLs, this time parameter is a fixed 60, and the time range comes
        // from begin_time and end_time.
        stringBuilder.append("&time=60");
        stringBuilder.append("&begin_time="+begin_time);
        stringBuilder.append("&end_time="+end_time);
        return stringBuilder.toString();
    }


}
