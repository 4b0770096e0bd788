package com.google.android.gms.c;

import java.util.regex.Pattern;

public final class x {
  private static Pattern a = null;

  /**
   * @param milliseconds a duration in milliseconds
   * @return the duration in whole seconds
   */
  public static int a(int milliseconds) {
    // Integer division truncates toward zero: 1999 gives 1 and -1500 gives -1.
    return milliseconds / 1000;
  }
}
