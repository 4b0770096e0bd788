/*
 * Sets up a list screen. onCreate inflates the layout, creates an empty items list, attaches a
 * ContactClickListener to the list view and then starts a ContactsLoadTask; both are given this
 * activity, so they can reach its fields.
 */
package ru.quamebex.quamebex;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

public class HelpActivity extends ListActivity {
    ProgressDialog progressDialog;
    ArrayList items;
    final DebugLog logger = new DebugLog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        this.items = new ArrayList();

        final ListView lv = getListView();
        lv.setOnItemClickListener(new ContactClickListener(this));

        new ContactsLoadTask(this).execute();

    }
}
