/*
 * Records an event by writing only its name to the Android log under the AnalyticsLogger tag;
 * value, category and label are ignored.
 */
package analytics;

import android.util.Log;

/**
 * Stand-in for an analytics service: no events leave the device, each one is written to the
 * Android log instead.
 */
public final class AnalyticsLogger {

    public static void logEvent(long value, String category, String label, String eventName) {
        Log.i("AnalyticsLogger", eventName);
    }
}
