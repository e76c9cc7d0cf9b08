/*
 * One static helper; events reach only Android's log, at info level.
 */
package com.fenvibex.latviaphotoeditor.utils;

import android.util.Log;

public class Analytics {

    // Writes the event to the log under the caller's tag.
    public static void logEvent(String tag, String message) {
        Log.i(tag, message);
    }
}
