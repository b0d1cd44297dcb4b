/*
 * Starts a Firebase Remote Config fetch when the application process is created, with a one-second
 * cache expiry. It logs a debug line only when the fetch task succeeds, and a failed fetch is
 * dropped without any message.
 */
package com.weldalix.abc;

import android.app.Application;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class App extends Application {
  private static final String TAG = App.class.getSimpleName();
  
  public void onCreate() {
    super.onCreate();
    FirebaseRemoteConfig.getInstance().fetch(1L).addOnCompleteListener(new OnCompleteListener<Void>() {
          @Override
          public void onComplete(Task<Void> task) {
            if (task.isSuccessful())
              Log.d(App.TAG, "remote config is fetched."); 
          }
        });
  }
}
