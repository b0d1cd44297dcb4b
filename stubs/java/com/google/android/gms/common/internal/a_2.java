// Stand-in for the library's precondition helper: d returns its argument and refuses null.
package com.google.android.gms.common.internal;

public final class a_2 {
  public static <T> T d(T reference) {
    if (reference == null)
      throw new NullPointerException("null reference");
    return reference;
  }
}
