/*
 * Learns the offset between server and device clocks from signature-time errors and applies it to
 * later timestamps. handlePotentialClockSyncApiException parses the server time out of the message
 * and stores server millis minus device millis, which getMillisWithOffset then adds to the device
 * clock. The offset is static and volatile, shared by all threads, and starts at 0, so timestamps
 * are plain device time until such an error is seen.
 */
package com.drariren.netcountable.services.clock;

import android.util.Log;

import com.amazonaws.mobileconnectors.apigateway.ApiClientException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps the difference between the backend's clock and this device's clock, learnt from the
 * backend's clock-skew rejections ("Signature expired: ... (20240101T000000Z - 5 min.)").
 */
public class ClockOffsetManager {
    /**
     * Captures the compact UTC stamp inside the parentheses, accepting either a minus or a plus
     * before 5 min.
     */
    private static final Pattern SERVER_TIME = Pattern.compile("\\((\\d{8}T\\d{6}Z) [-+] 5 min\\.\\)");
    private static volatile long offset = 0;

    public static long getOffset() {
        return offset;
    }

    public static long getMillisWithOffset() {
        return System.currentTimeMillis() + offset;
    }

    /**
     * True, after the offset has been set from the server's time, only when the error is a
     * clock-skew rejection; any other error leaves the offset as it is.
     */
    public static boolean handlePotentialClockSyncApiException(ApiClientException e) {
        String message = e.getErrorMessage();
        if (message == null || !(message.startsWith("Signature expired") || message.startsWith("Signature not yet current"))) {
            return false;
        }
        Matcher matcher = SERVER_TIME.matcher(message);
        if (!matcher.find()) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // If the parsed server time is 120000 ms past the device clock, offset becomes 120000
            // and getMillisWithOffset runs two minutes ahead.
            offset = format.parse(matcher.group(1)).getTime() - System.currentTimeMillis();
        } catch (ParseException ex) {
            Log.e("ClockOffsetManager", "bad server time", ex);
            return false;
        }
        return true;
    }
}
