package ru.quamebex.quamebex;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    final UpdateActivity updateActivity;

    UpdateHandler(UpdateActivity updateActivity2) {
        this.updateActivity = updateActivity2;
    }

    @Override
    public void handleMessage(Message message) {
        // message.obj must be a String or null, or this cast throws.
        this.updateActivity.serverVersion = (String) message.obj;
        this.updateActivity.logger.logDebug("VERSION SERVER:", this.updateActivity.serverVersion);
    }
}
