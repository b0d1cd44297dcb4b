// Stand-in for Firebase Remote Config, whose client and server can't be had here: fetch takes in
// the server's key/value pairs, and the getters read what was fetched.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
  /** The server's values. Nothing sets them but a test's own call; the start runs with none. */
  public static final Map<String, String> SERVER_VALUES = new HashMap<>();

  private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

  private final Map<String, String> fetched = new HashMap<>();

  public static FirebaseRemoteConfig getInstance() {
    return INSTANCE;
  }

  public Task<Void> fetch(long cacheExpirationSeconds) {
    // Fetched values are readable at once here; in Firebase they reach the getters only after
    // activate.
    this.fetched.clear();
    this.fetched.putAll(SERVER_VALUES);
    return Tasks.forResult(null);
  }

  public boolean getBoolean(String key) {
    return Boolean.parseBoolean(this.fetched.get(key));
  }

  public String getString(String key) {
    return this.fetched.getOrDefault(key, "");
  }
}
