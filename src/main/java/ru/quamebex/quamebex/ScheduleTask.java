/*
 * Fetches the schedule from the live-info endpoint with type and limit parameters and builds one
 * map per show, keyed nextshow_name and nextshow_time, for a ScheduleAdapter. doInBackground
 * parses currentShow before nextShow, so current shows come first in the list. formatTime turns
 * each starts and ends timestamp into an hours:minutes string. Only onPostExecute, on the UI
 * thread, touches the activity's views.
 */
package ru.quamebex.quamebex;

import android.os.AsyncTask;
import android.widget.ListView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Загружаем Расписание
 */
class ScheduleTask extends AsyncTask<Void, Void, Void> {
    /**
     * Reloads the schedule into a list of its own and, on the UI thread, makes it mainActivity.names
     * and binds it to listView2.
     */
    final MainActivity mainActivity;
    /**
     * Written only in doInBackground and read in onPostExecute; AsyncTask runs these steps in that
     * order.
     */
    final ArrayList names = new ArrayList();
    ScheduleTask(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    /**
     * Turns a yyyy-MM-dd HH:mm:ss string into hours:minutes. A string that fails to parse prints a
     * stack trace and yields 00:00.
     */
    public String formatTime(String str) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date date = null;
        try {
            date = format.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Hours get no padding unless they are zero. A time of 09:05:00 gives 9 and 05, so 9:05,
        // while 00:30:00 gives 00:30. Parsing and getHours both use the default time zone, so the
        // hours match the text.
        String hours = String.valueOf(date!=null ? (date.getHours()!=0 ? date.getHours() : "00") : "00");
        // minutes always have two digits
        String minutes = date != null ? String.format(Locale.ENGLISH, "%02d", date.getMinutes()) : "00";
        mainActivity.logger.logDebug("GETTIME", hours + ":" + minutes);
        return hours + ":" + minutes;
    }
    @Override
    protected Void doInBackground(Void... arg0) {
        HttpFetcher httpFetcher = new HttpFetcher();
        // Список передач собирается заново в списке задачи; прежний остаётся у адаптера до onPostExecute
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("type", "endofday"));
        params.add(new BasicNameValuePair("limit", "4"));
        // if you want to add a HTTP parameter simply add them to params list
        // Making a request to url and getting response
        String jsonStr = httpFetcher.fetch("http://air.radio.example/api/live-info/", 1, params);
        // A failed fetch gives null; it is logged here and then reported through logError below.
        this.mainActivity.logger.logDebug("MMMMMMMMMMMMMResponse: ", jsonStr);
        if (jsonStr != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                String label;
                String starts;
                String ends;
                this.mainActivity.logger.logDebug("NEXTSHOW_OBJECT: ", String.valueOf(jsonObject));
                // currentShow and nextShow are both required arrays. If currentShow is missing,
                // the exception also skips nextShow, and names stays empty.
                JSONArray currentArray = jsonObject.getJSONArray("currentShow");
                this.mainActivity.logger.logDebug("CURRENTSHOW_ARRAY: ", String.valueOf(currentArray));
                // Each element needs name, starts and ends. A missing one ends parsing, but maps
                // already added to names are kept and shown.
                for (int i = 0; i < currentArray.length(); i++) {
                    HashMap<String, String> current = new HashMap<>();
                    JSONObject currentTag = currentArray.getJSONObject(i);
                    this.mainActivity.logger.logDebug("CURRENTSHOW_ARRAY2: ", String.valueOf(currentTag));
                    label = currentTag.getString("name");
                    // Only &quot; is decoded, as in LiveInfoTask.
                    label = label.replaceAll("&quot;", "\"");
                    starts = currentTag.getString("starts");
                    ends = currentTag.getString("ends");
                    this.mainActivity.logger.logDebug("CURRENTSHOW_NAME: ", label);
                    this.mainActivity.logger.logDebug("CURRENTSHOW_STARTS: ", formatTime(starts));
                    this.mainActivity.logger.logDebug("CURRENTSHOW_ENDS: ", formatTime(ends));
                    current.put("nextshow_name", label);
                    // A show from 09:05:00 to 10:00:00 is stored as "9:05 - 10:00".
                    current.put("nextshow_time", formatTime(starts) + " - " + formatTime(ends));
                    this.names.add(current);
                }
                // Next shows are appended after current ones with the same keys, so the adapter
                // treats both alike.
                JSONArray nextArray = jsonObject.getJSONArray("nextShow");
                this.mainActivity.logger.logDebug("NEXTSHOW_ARRAY: ", String.valueOf(nextArray));
                for (int i = 0; i < nextArray.length(); i++) {
                    HashMap<String, String> next = new HashMap<>();
                    JSONObject nextTag = nextArray.getJSONObject(i);
                    this.mainActivity.logger.logDebug("NEXTSHOW_ARRAY2: ", String.valueOf(nextTag));
                    label = nextTag.getString("name");
                    label = label.replaceAll("&quot;", "\"");
                    starts = nextTag.getString("starts");
                    ends = nextTag.getString("ends");
                    this.mainActivity.logger.logDebug("NEXTSHOW_NAME: ", label);
                    this.mainActivity.logger.logDebug("NEXTSHOW_STARTS: ", formatTime(starts));
                    this.mainActivity.logger.logDebug("NEXTSHOW_ENDS: ", formatTime(ends));
                    next.put("nextshow_name",label);
                    next.put("nextshow_time",formatTime(starts) + " - " + formatTime(ends));
                    this.names.add(next);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Goes through logError, so nothing is logged unless errorEnabled is set.
            // onPostExecute still binds the empty list.
            this.mainActivity.logger.logError("ServiceHandler", "Не могу получить данные по указанному" );
        }
        return null;
    }
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Each run builds a new adapter over this list rather than updating the previous one.
        this.mainActivity.names = this.names;
        // Параметры списка следующих эфиров
        ScheduleAdapter adapter = new ScheduleAdapter(this.mainActivity, this.mainActivity,
                this.mainActivity.names, R.layout.list_item_schedule, new String[]{
                "nextshow_name", "nextshow_time"}, new int[]{
                R.id.next_item_name, R.id.next_item_time}
        );
        // Даные списка следующих эфиров
        ListView scheduleList = (ListView) this.mainActivity.findViewById(R.id.listView2);
        // When the layout has no listView2, the list is stored in names but not displayed.
        if (scheduleList != null) {
            scheduleList.setAdapter(adapter);
        }
    }
}
