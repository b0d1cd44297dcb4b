/*
 * Shows the second splash layout; a background thread then waits one second, starts MainActivity
 * and finishes this activity, the last step of the chain that begins at SplashActivity.
 */
package com.weldalix.abc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.weldalix.TrebleCheck.R;

public class SplashScreen extends Activity {
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A window feature must be requested before setContentView, or the platform throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.splashscreen);
    setTitle("");
    new Thread() {
        public void run() {
          try {
            // An exception anywhere in this block, including an interrupted sleep, is caught and
            // dropped without MainActivity being started.
            sleep(1000L);
            Intent intent = new Intent(SplashScreen.this.getBaseContext(), MainActivity.class);
            SplashScreen.this.startActivity(intent);
            SplashScreen.this.finish();
          } catch (Exception exception) {}
        }
      }.start();
  }
}
