/*
 * Robolectric tests that pin the answers of helpers in t, v, w and x. The inputs are shadowed
 * package manager state, device features, resource qualifiers and fixed millisecond values. Each
 * test first sets up Android state through Robolectric shadows, then compares the helper's answer
 * before and after the change.
 */
package com.google.android.gms.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void stoppedPackageAndFlagAndUidCheck() {
    PackageInfo stopped = new PackageInfo();
    stopped.packageName = "stopped.app";
    stopped.applicationInfo = new ApplicationInfo();
    stopped.applicationInfo.packageName = "stopped.app";
    stopped.applicationInfo.flags = ApplicationInfo.FLAG_STOPPED;
    // Registers the package in the shadow package manager, so a lookup by package name finds its
    // FLAG_STOPPED flag.
    shadowOf(context.getPackageManager()).installPackage(stopped);
    assertTrue(t.a(context, "stopped.app"));
    assertFalse(t.a(context, context.getPackageName()));
    assertFalse(t.a(context, "unknown.app"));

    assertFalse(t.a());
    // This static flag is shared by every test in the JVM, so it is reset in finally even when the
    // assertion fails.
    com.google.android.gms.common.internal.e.a = true;
    try {
      assertTrue(t.a());
    } finally {
      com.google.android.gms.common.internal.e.a = false;
    }
  }

  @Test
  public void clockGivesTheWallClockFromOneInstance() {
    assertSame(v.b(), v.b());
    long before = System.currentTimeMillis();
    long now = v.b().a();
    assertTrue(now >= before && now <= System.currentTimeMillis());
  }

  @Test
  public void watchAndTabletChecks() {
    assertFalse(w.a(context));
    // Switches the watch feature on for this test's package manager only.
    shadowOf(context.getPackageManager()).setSystemFeature("android.hardware.type.watch", true);
    assertTrue(w.a(context));

    assertFalse(w.a(context.getResources()));
    assertFalse(w.a((android.content.res.Resources) null));
    // setQualifiers replaces the application's configuration, so resources are fetched again after
    // each call instead of reusing an older instance.
    RuntimeEnvironment.setQualifiers("xlarge");
    assertTrue(w.a(RuntimeEnvironment.getApplication().getResources()));
    RuntimeEnvironment.setQualifiers("sw600dp-large");
    assertTrue(w.a(RuntimeEnvironment.getApplication().getResources()));
    RuntimeEnvironment.setQualifiers("sw480dp-large");
    assertFalse(w.a(RuntimeEnvironment.getApplication().getResources()));
  }

  @Test
  public void millisecondsTruncateToSeconds() {
    // 1999 ms gives 1 and -1500 ms gives -1, so the value is cut toward zero; flooring would give
    // -2.
    assertEquals(1, x.a(1999));
    assertEquals(-1, x.a(-1500));
  }
}
