/*
 * Decides from Firebase Remote Config whether the installed app must be updated and, if so, passes
 * the store url to an UpdateListener. Builder collects a context and a listener, and buildAndCheck
 * builds the checker and runs checkForUpdate at once. The check compares the remote version string
 * with the installed version name after letters and dashes are stripped.
 */
package com.weldalix.abc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class UpdateChecker {
  private static final String TAG = "a";
  
  private UpdateListener listener;
  
  private Context context;
  
  public UpdateChecker(Context context, UpdateListener listener) {
    this.context = context;
    this.listener = listener;
  }
  
  // Installed version name with letters and dashes stripped.
  private String getAppVersion(Context context) {
    // Starts empty, so a failed lookup returns an empty string, which counts as a mismatch unless
    // the remote version is empty too.
    String version = "";
    try {
      version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
      // For example, a version name of 2.1-beta becomes 2.1.
      version = version.replaceAll("[a-zA-Z]|-", "");
    } catch (PackageManager.NameNotFoundException nameNotFoundException) {
      Log.e(TAG, nameNotFoundException.getMessage());
    } 
    return version;
  }
  
  public static Builder builder(Context context) {
    return new Builder(context);
  }
  
  // Notifies the listener when remote config forces an update and the installed version differs.
  public void checkForUpdate() {
    FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
    if (remoteConfig.getBoolean("TrebleCheck_force_update_required")) {
      String currentVersion = remoteConfig.getString("TrebleCheck_force_update_current_version");
      String appVersion = getAppVersion(this.context);
      String storeUrl = remoteConfig.getString("TrebleCheck_force_update_store_url");
      // Any difference counts, not only a newer remote version: remote 2.0 against installed 2.1
      // still calls the listener. With a null listener the check does nothing.
      if (!TextUtils.equals(currentVersion, appVersion) && this.listener != null)
        this.listener.onUpdateRequired(storeUrl); 
    } 
  }
  
  public static class Builder {
    private UpdateChecker.UpdateListener listener;
    
    private Context context;
    
    public Builder(Context context) {
      this.context = context;
    }
    
    public UpdateChecker build() {
      return new UpdateChecker(this.context, this.listener);
    }
    
    public UpdateChecker buildAndCheck() {
      UpdateChecker updateChecker = build();
      updateChecker.checkForUpdate();
      return updateChecker;
    }
    
    public Builder setListener(UpdateChecker.UpdateListener listener) {
      this.listener = listener;
      return this;
    }
  }
  
  public static interface UpdateListener {
    void onUpdateRequired(String url);
  }
}
