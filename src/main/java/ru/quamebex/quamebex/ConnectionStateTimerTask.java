/*
 * Timer-driven trigger for the main activity's connection-state refresh. Each run creates a
 * ConnectionStateRunnable, which reaches the activity back through this task's mainActivity field.
 */
package ru.quamebex.quamebex;

import android.os.Handler;

import java.util.TimerTask;

class ConnectionStateTimerTask extends TimerTask {

    final MainActivity mainActivity;
    final Handler handler;

    ConnectionStateTimerTask(MainActivity mainActivity, Handler handler) {
        this.mainActivity = mainActivity;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Each timer tick is posted to the handler's thread instead of running on the timer
        // thread.
        this.handler.post(new ConnectionStateRunnable(this));
    }
}
