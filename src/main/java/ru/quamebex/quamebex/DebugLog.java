/*
 * Gates Android log output behind flags. Every flag starts false, so logDebug and logError write
 * nothing until a caller sets them.
 */
package ru.quamebex.quamebex;

import android.util.Log;

class DebugLog {
    boolean traceEnabled = false;
    boolean debugEnabled = false;
    boolean errorEnabled = false;

    public void logDebug(String tag, String msg) {
        if (debugEnabled)
            Log.d(tag + ": ", "> " + msg);
    }

    public void logError(String tag, String msg) {
        if (errorEnabled)
            Log.e(tag + ": ", "> " + msg);
    }
}
