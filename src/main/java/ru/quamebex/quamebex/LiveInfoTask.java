package ru.quamebex.quamebex;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Получение данных о текущей и следующей передачи
 */
class LiveInfoTask extends AsyncTask<Void, Void, Void> {
    /**
     * Results never come back through onPostExecute. Each name is sent as a Message to the
     * activity's handler.
     */
    final MainActivity mainActivity;
    LiveInfoTask(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    // Подготовка
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    // Получение данных из Web
    @Override
    protected Void doInBackground(Void... arg0) {
        // Создаем экземпляр класса для получения данных
        String liveInfoUrl = "http://air.radio.example/api/live-info/";
        // Fetches the live info JSON and reads the "name" of the "current" and "next" objects.
        HttpFetcher httpFetcher = new HttpFetcher();
        // Получаем ответ по ссылке
        String response = httpFetcher.fetch(liveInfoUrl, 1);
        // Выводим в Лог полученный ответ
        this.mainActivity.logger.logDebug("Response: ", response);
        // проверяем на валидность ответа
        if (response != null) {

            try {
                String name;
                // создаем json обьект с ответа и разбираем его
                JSONObject responseJSON = new JSONObject(response);

                // Получаем текущую передачу
                JSONObject currentShowTag = responseJSON.getJSONObject("current");
                // забираем название эфира
                name = currentShowTag.getString("name");
                // выводим в лог
                this.mainActivity.logger.logDebug("___CURRENT_NAME___: ", name);
                Message currentMsg = Message.obtain();
                // Only the &quot; entity becomes a double quote; other HTML entities are left as
                // they are.
                name = name.replaceAll("&quot;", "\"");
                currentMsg.obj = name;
                // The handler delivers the message on its own thread, so setText never runs on
                // this background thread.
                currentMsg.setTarget(this.mainActivity.currentNameHandler);
                currentMsg.sendToTarget();

                // Получаем следующую передачу
                JSONObject nextShowTag = responseJSON.getJSONObject("next");
                // забираем название эфира
                name = nextShowTag.getString("name");
                // выводим в лог
                this.mainActivity.logger.logDebug("___NEXT_NAME___: ", name);
                Message nextMsg = Message.obtain();
                name = name.replaceAll("&quot;", "\"");
                nextMsg.obj = name;
                nextMsg.setTarget(this.mainActivity.nextNameHandler);
                nextMsg.sendToTarget();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // сообщение об ошибке, если ответ от сервера оказался не таким каким мы ожидали
            Log.e("ServiceHandler", "Не могу получить данные по указанному" );
        }
        // Nothing is returned; the names reach the UI only through the handlers.
        return null;
    }
    // Конец
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }
}
