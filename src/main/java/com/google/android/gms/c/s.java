/*
 * Declares three typed lookups by string key, each with a same-typed default argument.
 */
package com.google.android.gms.c;

interface s {
  Integer a(String key, Integer defaultValue);
  Long a(String key, Long defaultValue);
  String a(String key, String defaultValue);
}
