package com.google.android.gms.c;

/** Simple interface for getting the system clock of the current device */
public interface u {

  /** @return the current time in milliseconds since midnight, January 1, 1970 UTC (wall clock) */
  long a();
}
