package ru.quamebex.quamebex;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v7.a.af;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the changelog JSON and adds one map per entry to activity.changelogEntries. The progress
 * dialog is created in onPreExecute and dismissed in onPostExecute, both on the UI thread, so the
 * parsing in between never touches views.
 */
class ChangelogTask extends AsyncTask<Void, Void, Void> {
    final UpdateActivity activity;

    ChangelogTask(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Showing progress dialog
        this.activity.progressDialog = new ProgressDialog(this.activity);
        this.activity.progressDialog.setMessage("Загружаем данные...");
        this.activity.progressDialog.setCancelable(false);
        this.activity.progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        HttpFetcher httpFetcher = new HttpFetcher();
        // Making a request to url and getting response
        String jsonStr = httpFetcher.fetch("http://radio.example/apk/changelog.json", 1);
        // This is logged before the null check, so a failed fetch is logged as the text "> null"
        // when debug logging is on.
        this.activity.logger.logDebug("CHANGELOG Response", jsonStr);
        if (jsonStr != null) {
            try {
                // A missing "changelog" array or a missing key in any entry throws JSONException
                // and ends the loop; entries already added stay in activity.changelogEntries.
                JSONObject jsonObj = new JSONObject(jsonStr);
                // Получаем массив с названием changelog
                JSONArray changelog = jsonObj.getJSONArray("changelog");
                // looping through all changelog entries
                for (int i = 0; i < changelog.length(); i++) {
                    JSONObject c = changelog.getJSONObject(i);
                    // All three keys are required: getString throws on a missing key instead of
                    // returning null.
                    String version = c.getString("version");
                    String description = c.getString("description");
                    String content = c.getString("content");
                    this.activity.logger.logDebug("CHANGELOG VERSION_____", version);
                    this.activity.logger.logDebug("CHANGELOG DESCRIPTION_", description);
                    this.activity.logger.logDebug("CHANGELOG CONTENT_____", content);
                    // temp hash map for single changelog entry
                    HashMap<String, String> entry = new HashMap<>();
                    // adding each child node to HashMap key => value
                    entry.put("version", version);
                    entry.put("description", description);
                    entry.put("content", content);
                    // adding entry to changelog list
                    this.activity.changelogEntries.add(entry);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("ServiceHandler", "Не могу получить данные по указанному" );
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // dismiss the progress dialog after receiving data from server
        if (this.activity.progressDialog.isShowing())
            this.activity.progressDialog.dismiss();
        Dialog d = new Dialog(this.activity);
        d.setContentView(R.layout.list_changelog);
// find the ListView in the dialog
        ListView listView = (ListView) d.findViewById(R.id.listChangelog);
// configure the dialog according to your needs
        d.setCancelable(true);
        d.setTitle("ListView");

        // The dialog shown is a second one, built around list_changelog_custom; d stays unshown,
        // so no empty dialog is left behind. Only the shown dialog's ListView, lv, gets the adapter.
        af builder = new af(this.activity);
         //Get the layout inflater
        LayoutInflater inflater = this.activity.getLayoutInflater();
         //Inflate and set the layout for the dialog
         //Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.list_changelog_custom, null);
        builder.b(view);
        builder.a("История изменений");
        builder.a(R.drawable.quamebex_logo);
        // The close button cancels the dialog through ChangelogDismissListener.
        builder.a("Закрыть", new ChangelogDismissListener(this));
        ListView lv = (ListView) view.findViewById(R.id.listViewCustom);

        /**
         * Updating parsed JSON data into ListView
         * */
        ListAdapter adapter = new SimpleAdapter(
                this.activity, this.activity.changelogEntries,
                R.layout.list_item_changelog, new String[]{
                "version", "description", "content"
        },
                new int[]{R.id.changelogVersion, R.id.changelogDescription,
                        R.id.changelogContent});

        lv.setAdapter(adapter);
        builder.c();
    }
}
