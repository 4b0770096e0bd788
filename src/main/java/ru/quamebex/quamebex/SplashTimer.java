/*
 * Waits in 100 ms steps until splashDelay is reached, so a 250 ms delay waits 300 ms. It then
 * opens MainActivity and finishes the splash screen, even after an interruption.
 */
package ru.quamebex.quamebex;

import android.content.Intent;

class SplashTimer extends Thread {
    final SplashScreenActivity splashActivity;

    SplashTimer(SplashScreenActivity splashScreenActivity) {
        splashActivity = splashScreenActivity;
    }

    @Override
    public void run() {
        try {
            int waited = 0;

            while (waited < splashActivity.splashDelay) {
                sleep(100);
                waited += 100;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            Intent intent = new Intent(splashActivity, MainActivity.class);

            splashActivity.startActivity(intent);
            splashActivity.finish();
        }
    }
}
