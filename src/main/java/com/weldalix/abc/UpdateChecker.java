package com.weldalix.abc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Compares the version published in remote config with the installed version name.
 */
public class UpdateChecker {
  private static final String TAG = "a";
  
  private UpdateListener listener;
  
  private Context context;
  
  public UpdateChecker(Context paramContext, UpdateListener paramUpdateListener) {
    this.context = paramContext;
    this.listener = paramUpdateListener;
  }
  
  // Installed version name with letters and dashes stripped.
  private String getAppVersion(Context paramContext) {
    String str = "";
    try {
      str = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 0).versionName;
      str = str.replaceAll("[a-zA-Z]|-", "");
    } catch (PackageManager.NameNotFoundException nameNotFoundException) {
      Log.e(TAG, nameNotFoundException.getMessage());
    } 
    return str;
  }
  
  public static Builder builder(Context paramContext) {
    return new Builder(paramContext);
  }
  
  // Notifies the listener when remote config forces an update and the installed version differs.
  public void checkForUpdate() {
    FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
    if (remoteConfig.getBoolean("TrebleCheck_force_update_required")) {
      String str1 = remoteConfig.getString("TrebleCheck_force_update_current_version");
      String str2 = getAppVersion(this.context);
      String str3 = remoteConfig.getString("TrebleCheck_force_update_store_url");
      if (!TextUtils.equals(str1, str2) && this.listener != null)
        this.listener.onUpdateRequired(str3); 
    } 
  }
  
  /**
   * The listener is optional. Building without setListener yields a checker that never notifies
   * anyone.
   */
  public static class Builder {
    private UpdateChecker.UpdateListener listener;
    
    private Context context;
    
    public Builder(Context param1Context) {
      this.context = param1Context;
    }
    
    public UpdateChecker build() {
      return new UpdateChecker(this.context, this.listener);
    }
    
    /**
     * The check runs synchronously, before the checker is returned.
     */
    public UpdateChecker buildAndCheck() {
      UpdateChecker updateChecker = build();
      updateChecker.checkForUpdate();
      return updateChecker;
    }
    
    public Builder setListener(UpdateChecker.UpdateListener param1UpdateListener) {
      this.listener = param1UpdateListener;
      return this;
    }
  }
  
  public static interface UpdateListener {
    void onUpdateRequired(String param1String);
  }
}
