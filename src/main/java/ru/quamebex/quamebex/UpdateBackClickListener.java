package ru.quamebex.quamebex;

import android.view.View;

class UpdateBackClickListener implements View.OnClickListener {
    final UpdateActivity updateActivity;

    UpdateBackClickListener(UpdateActivity updateActivity2) {
        this.updateActivity = updateActivity2;
    }

    @Override
    public void onClick(View view) {
        // The on-screen back button behaves the same as the system back key.
        this.updateActivity.onBackPressed();
    }
}
