/*
 * Binds schedule rows through SimpleAdapter's normal key-to-view mapping. For every row it draws,
 * it also logs whether mainActivity.isOnline is set. The row view is returned unchanged, so the
 * online flag affects only the log output.
 */
package ru.quamebex.quamebex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;

public class ScheduleAdapter extends SimpleAdapter {
    final MainActivity mainActivity;
    public ScheduleAdapter(MainActivity mainActivity, Context context, List data,
                           int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.mainActivity = mainActivity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // isOnline is read anew on each getView call, so the logged mode follows whatever value
        // the activity holds when the row is drawn.
        if (this.mainActivity.isOnline) {
            this.mainActivity.logger.logDebug("ONLINE MODE", "ON");
        }
        else if (!this.mainActivity.isOnline) {
            this.mainActivity.logger.logDebug("ONLINE MODE", "OFF");
        }
        return view;
    }
}
