package ru.quamebex.quamebex;

import android.os.Handler;
import android.os.Message;

// Отображения названия текущей передачи
class CurrentShowHandler extends Handler {
    final MainActivity mainActivity;

    CurrentShowHandler(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * The cast requires obj to be a String; LiveInfoTask sends the current show name. Delivery
     * happens on this handler's looper thread.
     */
    @Override
    public void handleMessage(Message inputMessage) {
        // Gets the show name from the incoming Message object.
        String showName = (String) inputMessage.obj;
        this.mainActivity.logger.logDebug("MSG CURRENT", showName);
        this.mainActivity.currentNameText.setText(showName);
    }
}
