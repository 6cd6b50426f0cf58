/*
 * Plain JUnit checks of the digit cipher and the tracker URL builder, run without Robolectric.
 */
package com.example.panac.beltevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.panac.beltevel.encryption.Encryption;
import com.example.panac.beltevel.generate_url.GetURL;

import org.junit.Test;

public class EncryptionTest {

    @Test
    public void encryptAddsTenTimesThePlaceToEachDigitAndDecriptTakesItBack() {
        // Each digit gains ten times its 1-based place: 1+10, 2+20 and 3+30 give 11, 22 and 33.
        assertEquals("112233", new Encryption("123").encrypt());
        // Decrypting what encrypt produced must give back the original digits.
        assertEquals("90715", new Encryption(new Encryption("90715").encrypt()).decript());
    }

    @Test
    public void getUrlBuildsTheTrackerUrlsWithTheirParameters() {
        GetURL getURL = new GetURL();
        // Only suffixes and fragments are compared, so the host part of each URL can change
        // without breaking these checks.
        assertTrue(getURL.getTokenUrl("1700000000", "abc").endsWith("access_token?account=000000000000000&time=1700000000&signature=abc"));
        assertTrue(getURL.getMonitorUrl("1700000000", "tok").contains("monitor?access_token=tok&map_type=GOOGLE&"));
        assertTrue(getURL.getMonitorUrl("1700000000", "tok").endsWith("&time=1700000000"));
        assertTrue(getURL.getTimeLineUrl("100", "200", "tok").endsWith("history?access_token=tok&map_type=GOOGLE&account=demo_user&imei=000000000000000&time=60&begin_time=100&end_time=200"));
    }
}
