package com.weldalix.abc;

import android.app.Application;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import tasks.CompletionListener;
import tasks.PendingTask;

public class App extends Application {
  private static final String TAG = App.class.getSimpleName();
  
  public void onCreate() {
    super.onCreate();
    // The cache expiration is one second, so almost every start fetches fresh values. Success is
    // only logged, and failure is ignored.
    FirebaseRemoteConfig.getInstance().fetch(1L).addOnCompleteListener(new CompletionListener<Void>() {
          @Override
          public void onComplete(PendingTask<Void> task) {
            if (task.isSuccessful())
              Log.d(App.TAG, "remote config is fetched."); 
          }
        });
  }
}
