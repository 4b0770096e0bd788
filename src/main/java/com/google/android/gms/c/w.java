package com.google.android.gms.c;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

public final class w {

  /**
   * Checks if the device is a watch given that it specifically declares that it
   * supports the watch feature.
   *
   * @param context The application context.
   * @return Whether the device is likely to be a watch.
   */
  @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
  public static boolean a(Context context) {
    // y.f() is evaluated first, so the feature query runs only when it returns true.
    return y.f() && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WATCH);
  }

  /**
   * Checks if the device is a tablet or a phone.
   *
   * @param resources The application resources.
   * @return Whether the device is a tablet and not a phone.
   */
  public static boolean a(Resources resources) {
    if (resources == null) return false;
    // True only for size classes above LARGE: an XLARGE layout gives true, a LARGE one gives
    // false.
    boolean xlarge = ((resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE);
    return (y.a() && xlarge) || b(resources);
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
  private static boolean b(Resources resources) {
    Configuration config = resources.getConfiguration();
    // Covers layouts of LARGE or smaller whose shortest side is at least 600dp, so it never
    // overlaps the xlarge test in a(Resources).
    return y.b() &&
        (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) <= Configuration.SCREENLAYOUT_SIZE_LARGE &&
        config.smallestScreenWidthDp >= 600;
  }
}
