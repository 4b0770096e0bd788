/*
 * Receives the server version in a message, stores it on UpdateActivity and logs it.
 */
package ru.quamebex.quamebex;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    final UpdateActivity updateActivity;

    UpdateHandler(UpdateActivity updateActivity) {
        this.updateActivity = updateActivity;
    }

    @Override
    public void handleMessage(Message message) {
        // Throws ClassCastException when obj is not a String.
        this.updateActivity.serverVersion = (String) message.obj;
        this.updateActivity.logger.logDebug("VERSION SERVER:", this.updateActivity.serverVersion);
    }
}
