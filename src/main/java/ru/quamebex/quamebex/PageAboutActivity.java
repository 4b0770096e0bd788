/*
 * Shows the about page. onCreate sets the layout, creates an empty items list and then starts
 * AboutTask with this activity, so the list exists before the task is started.
 */
package ru.quamebex.quamebex;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.a.ag;

import java.util.ArrayList;

public class PageAboutActivity extends ag {

    ProgressDialog progressDialog;
    ArrayList items;
    final DebugLog logger = new DebugLog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_about);

        this.items = new ArrayList();

        new AboutTask(this).execute();

    }

}
