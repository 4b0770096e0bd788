/*
 * Displays the splash layout and then starts a SplashTimer that receives this activity, after
 * setContentView so the layout is already set.
 */
package ru.quamebex.quamebex;

import android.os.Bundle;
import android.support.v7.a.ag;

public class SplashScreenActivity extends ag {

    final int splashDelay = 1000;
 
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        new SplashTimer(this).start();
    }
}
