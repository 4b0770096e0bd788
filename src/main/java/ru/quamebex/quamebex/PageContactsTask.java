/*
 * Loads the contact list from a fixed JSON address and shows it on a PageContactsActivity.
 * onPreExecute shows a non-cancelable progress dialog. The background step fetches with
 * HttpFetcher and appends one map per contact to the activity's items list. The post-execute step
 * then dismisses the dialog and binds items to the list view through a SimpleAdapter. The task and
 * the activity share items and progressDialog, so items must exist before execute is called.
 */
package ru.quamebex.quamebex;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Raw AsyncTask. doInBackground and onPostExecute forward to the typed loadContacts and
 * displayContacts, so loading runs off the UI thread and the list is built on it.
 */
class PageContactsTask extends AsyncTask {
    final PageContactsActivity activity;

    PageContactsTask(PageContactsActivity activity) {
        this.activity = activity;
    }

    protected Void loadContacts(Void... voidArr) {
        HttpFetcher httpFetcher = new HttpFetcher();
        // Method 1 is a GET with no parameters. Null comes back on any failure or any status other
        // than 200.
        String response = httpFetcher.fetch("http://app-host.example/contacts.json", 1);
        this.activity.logger.logDebug("CONTACTS Response", response);
        if (response != null) {
            try {
                // A missing "contacts" key, or a missing field in any entry, throws here and ends
                // the loop. Entries added before that stay in items.
                JSONArray contacts = new JSONObject(response).getJSONArray("contacts");
                for (int i = 0; i < contacts.length(); i++) {
                    JSONObject c = contacts.getJSONObject(i);
                    // getString throws when a key is missing, but it turns non-string values, such
                    // as numbers, into text.
                    String name = c.getString("name");
                    String role = c.getString("role");
                    String mobile = c.getString("mobile");
                    String email = c.getString("email");
                    String web = c.getString("web");
                    this.activity.logger.logDebug("CONTACTS NAME___", name);
                    this.activity.logger.logDebug("CONTACTS ROLE___", role);
                    this.activity.logger.logDebug("CONTACTS MOBILE_", mobile);
                    this.activity.logger.logDebug("CONTACTS EMAIL__", email);
                    this.activity.logger.logDebug("CONTACTS WEB____", web);
                    // These keys must match the from-array in displayContacts. If a key is renamed
                    // there and not here, SimpleAdapter binds that column as empty text.
                    Map<String, String> data = new HashMap<>();
                    data.put("name", name);
                    data.put("role", role);
                    data.put("mobile", mobile);
                    data.put("email", email);
                    data.put("web", web);
                    // Rows are appended and never cleared in this class, so running the task twice
                    // shows each contact twice.
                    this.activity.items.add(data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // A failed fetch adds no rows, so the post-execute step still binds an adapter, but
            // with whatever items already held.
            Log.e("ServiceHandler", "Не могу получить данные по указанному");
        }
        // Always null, so displayContacts cannot tell success from failure.
        return null;
    }

    protected void displayContacts(Void param) {
        super.onPostExecute(param);
        // The dialog is created in onPreExecute, which always runs before this method.
        if (this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        // If the layout lacks this id, list is null and nothing is bound, but the dialog has
        // already been dismissed.
        ListView list = (ListView) this.activity.findViewById(R.id.listViewContacts);
        // The keys and view ids pair up by position, so keep both arrays in the same order.
        SimpleAdapter simpleAdapter = new SimpleAdapter(this.activity, this.activity.items, R.layout.list_item_page_contacts, new String[]{"name", "role", "mobile", "email", "web"}, new int[]{R.id.textViewContactsName, R.id.textViewContactsRole, R.id.textViewContactsMobile, R.id.textViewContactsEmail, R.id.textViewContactsWeb});
        if (list != null) {
            list.setAdapter(simpleAdapter);
        }
    }

    @Override
    protected Object doInBackground(Object[] objectArr) {
        // The caller must pass a Void[] array, as execute(new Void[0]) does. Any other array type
        // fails this cast.
        return loadContacts((Void[]) objectArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        // The background result is always null, so this cast never fails.
        displayContacts((Void) obj);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground starts, so the dialog exists by the time
        // displayContacts checks it.
        super.onPreExecute();
        // Stored on the activity so displayContacts can dismiss it. It is not cancelable, so the
        // user waits until loading finishes.
        this.activity.progressDialog = new ProgressDialog(this.activity);
        this.activity.progressDialog.setMessage("Загружаем данные...");
        this.activity.progressDialog.setCancelable(false);
        this.activity.progressDialog.show();
    }
}
