/*
 * Loads the about text for PageAboutActivity and shows it in listViewAbout. onPreExecute puts up a
 * progress dialog on the UI thread. doInBackground fetches the about JSON and appends one map per
 * entry to the activity's items list. onPostExecute dismisses the dialog and binds items through a
 * SimpleAdapter. The dialog and items both live on the activity and are shared by the three steps,
 * so the dialog must exist before onPostExecute reads it.
 */
package ru.quamebex.quamebex;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AboutTask extends AsyncTask<Void, Void, Void> {
    final PageAboutActivity pageAboutActivity;

    AboutTask(PageAboutActivity pageAboutActivity) {
        this.pageAboutActivity = pageAboutActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Showing progress dialog
        this.pageAboutActivity.progressDialog = new ProgressDialog(this.pageAboutActivity);
        this.pageAboutActivity.progressDialog.setMessage("Загружаем данные...");
        // Not cancelable, so the user cannot close it early; it stays until onPostExecute
        // dismisses it.
        this.pageAboutActivity.progressDialog.setCancelable(false);
        this.pageAboutActivity.progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        HttpFetcher httpFetcher = new HttpFetcher();
        // Making a request to url and getting response
        String jsonStr = httpFetcher.fetch("http://radio.example/about.json", 1);
        // A failed fetch gives null, which is logged as "> null" when debug logging is on, before
        // the check below.
        this.pageAboutActivity.logger.logDebug("ABOUT Response", jsonStr);
        if (jsonStr != null) {
            try {
                // Parsing stops at the first JSONException: non-JSON text, a missing about array
                // or an entry without content. Entries added before it stay in items.
                JSONObject jsonObj = new JSONObject(jsonStr);
                // Получаем массив с названием about
                JSONArray about = jsonObj.getJSONArray("about");
                // looping through all about entries
                for (int i = 0; i < about.length(); i++) {
                    JSONObject c = about.getJSONObject(i);
                    String content = c.getString("content");
                    this.pageAboutActivity.logger.logDebug("ABOUT CONTENT", content);
                    // temp hash map for single entry
                    HashMap<String, String> message = new HashMap<>();
                    // adding each child node to HashMap key => value
                    // Обрезаем теги из строки
                    message.put("content", String.valueOf(Html.fromHtml(content)));
                    // adding entry to list
                    this.pageAboutActivity.items.add(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Uses Log.e directly, so this is logged whatever the DebugLog flags are.
            Log.e("ServiceHandler", "Не могу получить данные по указанному" );
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // dismiss the progress dialog after receiving data from server
        if (this.pageAboutActivity.progressDialog.isShowing())
            this.pageAboutActivity.progressDialog.dismiss();
        ListView lv = (ListView) this.pageAboutActivity.findViewById(R.id.listViewAbout);
        this.pageAboutActivity.logger.logDebug("~~~~~~~~~~~~~~~~~~", String.valueOf(this.pageAboutActivity.items));
        /**
         * Updating parsed JSON data into ListView
         * */
        this.pageAboutActivity.logger.logDebug("~~~~~~~~~~~~~~~~~~", String.valueOf(this.pageAboutActivity.items));
        this.pageAboutActivity.logger.logDebug("~~~~~~~~~~~~~~~~~~", String.valueOf(this.pageAboutActivity.items));
        // The content key of each map in items fills textViewAboutContent in one
        // list_item_page_about row.
        ListAdapter adapter = new SimpleAdapter(this.pageAboutActivity, this.pageAboutActivity.items,
                    R.layout.list_item_page_about, new String[]{"content"},
                    new int[]{R.id.textViewAboutContent});

        // If the layout has no listViewAbout, findViewById returns null and the list gets no
        // adapter, though items is still filled.
        if (lv != null) {
            lv.setAdapter(adapter);
        }
    }
}
