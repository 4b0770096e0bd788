// Stand-in for Play Services' App Indexing Action (ProGuard name a).
package com.google.android.gms.a;

import android.net.Uri;

public class a {
  final String name;

  private a(String name) {
    this.name = name;
  }

  public static a a(String type, String name, Uri webUri, Uri appUri) {
    // Keeps only the name; type and URIs are dropped.
    return new a(name);
  }
}
