/*
 * Routes a click on a view to UpdateActivity's back handling, so the button behaves like Back.
 */
package ru.quamebex.quamebex;

import android.view.View;

class UpdateBackClickListener implements View.OnClickListener {
    final UpdateActivity updateActivity;

    UpdateBackClickListener(UpdateActivity updateActivity) {
        this.updateActivity = updateActivity;
    }

    @Override
    public void onClick(View view) {
        this.updateActivity.onBackPressed();
    }
}
