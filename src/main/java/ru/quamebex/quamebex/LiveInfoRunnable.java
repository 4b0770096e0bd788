/*
 * On each run, starts a new LiveInfoTask for the timer task's activity, because an AsyncTask
 * executes only once. Exceptions are printed, not rethrown.
 */
package ru.quamebex.quamebex;

class LiveInfoRunnable implements Runnable {
    final LiveInfoTimerTask timerTask;

    LiveInfoRunnable(LiveInfoTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    public void run() {
        try {
            new LiveInfoTask(timerTask.mainActivity).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
