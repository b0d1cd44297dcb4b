/*
 * Finishing inside onCreate means no layout is ever set, and finishAndRemoveTask also drops the
 * task from recents.
 */
package com.weldalix.abc;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened by the back key on the main screen. It shows nothing and leaves the app by ending its
 * task.
 */
public class AdExit extends Activity {
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    finishAndRemoveTask();
  }
}
