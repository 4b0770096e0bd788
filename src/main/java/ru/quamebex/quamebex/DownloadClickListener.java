/*
 * Starts an ApkDownloadTask for the given UpdateActivity on every click. The task receives the
 * activity and an empty Void array as its parameters.
 */
package ru.quamebex.quamebex;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
    final UpdateActivity updateActivity;

    DownloadClickListener(UpdateActivity updateActivity) {
        this.updateActivity = updateActivity;
    }

    @Override
    public void onClick(View view) {
        // An AsyncTask can run only once, so each click needs a new instance. Repeated clicks
        // start downloads that run in parallel.
        new ApkDownloadTask(this.updateActivity).execute(new Void[0]);
    }
}
