// Stand-in for the ad service, which is not rebuilt here: initialising marks it initialised,
// loading makes a placement ready, and showing a ready ad starts and finishes it at once and uses
// it up. It reports an error only when a test's own call asks it to.
package com.unity3d.ads;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public final class UnityAds {
  public enum FinishState { COMPLETED }

  public enum UnityAdsError { INTERNAL_ERROR }

  private static final Set<String> ready = new HashSet<>();

  private static IUnityAdsListener listener;

  private static boolean initialized;

  public static void initialize(Activity activity, String gameId, boolean testMode) {
    initialized = true;
  }

  public static void setListener(IUnityAdsListener adsListener) {
    listener = adsListener;
  }

  public static boolean isInitialized() {
    return initialized;
  }

  public static boolean isReady() {
    // True once any placement is loaded, whereas the SDK's no-argument isReady asks only about the
    // default placement.
    return !ready.isEmpty();
  }

  public static void load(String placementId) {
    ready.add(placementId);
    listener.onUnityAdsReady(placementId);
  }

  public static void show(Activity activity, String placementId) {
    if (ready.remove(placementId)) {
      listener.onUnityAdsStart(placementId);
      listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
  }

  /** Reports an error to the listener; only a test's own call asks for one. */
  public static void reportError(UnityAdsError error, String message) {
    listener.onUnityAdsError(error, message);
  }
}
