/*
 * Checks that SplashScreenActivity shows its one content view, then finishes itself and starts
 * MainActivity no sooner than a second after it was created.
 */
package ru.quamebex.quamebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

  @Test
  public void splashShowsItsLayoutThenStartsMainScreenAfterASecond() throws Exception {
    // Taken before setup() so the measured wait covers the whole splash; it is wall-clock time, so
    // the delay must really pass.
    long created = System.currentTimeMillis();
    SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
    Host.runUntil(splash::isFinishing);
    assertTrue(System.currentTimeMillis() - created >= 1000);
    assertEquals(MainActivity.class.getName(),
        shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
  }
}
