package com.google.android.gms.c;

/** Basic implementation of the {@link u} interface that uses System time methods */
public final class v implements u {
  private static v a;

  /**
   * Creates the single shared instance on first use; synchronized so concurrent first calls cannot
   * create two.
   */
  public static synchronized u b() {
    if (a == null) {
      a = new v();
    }
    return a;
  }

  /**
   * @return the current time in milliseconds since midnight, January 1, 1970 UTC. Uses
   * {@link System#currentTimeMillis()}
   */
  @Override
  public long a() {
    return System.currentTimeMillis();
  }

}
