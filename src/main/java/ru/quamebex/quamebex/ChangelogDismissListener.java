/*
 * Closes the dialog when its button is pressed by cancelling the dialog passed in, whichever
 * button was clicked.
 */
package ru.quamebex.quamebex;

import android.content.DialogInterface;

class ChangelogDismissListener implements DialogInterface.OnClickListener {
    final ChangelogTask changelogTask;

    ChangelogDismissListener(ChangelogTask changelogTask) {
        this.changelogTask = changelogTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
