/*
 * Runs one connection-state refresh by passing the main activity to its own updateConnectionState.
 * ConnectionStateTimerTask posts a new instance of this runnable to its handler on every tick.
 */
package ru.quamebex.quamebex;

class ConnectionStateRunnable implements Runnable {
    final ConnectionStateTimerTask timerTask;

    ConnectionStateRunnable(ConnectionStateTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        // Any exception is printed and swallowed, so it never propagates out of the posted
        // runnable.
        try {
            // update connection state
            this.timerTask.mainActivity.updateConnectionState(this.timerTask.mainActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
