/*
 * Runs on the handler's thread for each schedule tick. It first checks the network status for the
 * activity, then starts a new ScheduleTask. Any exception is printed and swallowed.
 */
package ru.quamebex.quamebex;

class ScheduleRunnable implements Runnable {
    final ScheduleTimerTask timerTask;

    ScheduleRunnable(ScheduleTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        try {
            new NetworkStatus().getNetworkStatus(this.timerTask.mainActivity);
            new ScheduleTask(this.timerTask.mainActivity).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
