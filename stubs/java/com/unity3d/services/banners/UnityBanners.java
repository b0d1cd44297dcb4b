// Stand-in for the ad service's banners: loading hands the listener a plain placeholder view on
// the main thread.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public final class UnityBanners {
  private static IUnityBannerListener listener;

  public static void setBannerListener(IUnityBannerListener bannerListener) {
    listener = bannerListener;
  }

  public static void loadBanner(Activity activity, String placementId) {
    new Handler(Looper.getMainLooper()).post(() -> {
      TextView banner = new TextView(activity);
      banner.setText("Ad");
      listener.onUnityBannerLoaded(placementId, banner);
    });
  }
}
