// Stand-in for the store's in-app update manager. The app store is not rebuilt: it answers "no
// update" (availability 1) unless a test's own call sets its answer, and the update flow opens
// the store's page for this app.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AppUpdateManager {
  /** The store's answer; only a test's own call changes it. */
  public static AppUpdateInfo answer = new AppUpdateInfo(1);

  public Task<AppUpdateInfo> getAppUpdateInfo() {
    return Tasks.forResult(answer);
  }

  public void startUpdateFlowForResult(AppUpdateInfo info, int updateType, Activity activity, int requestCode)
      throws IntentSender.SendIntentException {
    // Opens the store page with a plain intent; the library instead starts the update's
    // IntentSender and returns a boolean.
    Uri page = Uri.parse("market://details?id=" + activity.getPackageName());
    activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, page), requestCode);
  }
}
