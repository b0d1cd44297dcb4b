package com.weldalix.abc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.weldalix.TrebleCheck.R;

public class SplashScreen extends Activity {
  protected void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    // 1 is FEATURE_NO_TITLE. It must be requested before setContentView, or the platform throws.
    requestWindowFeature(1);
    setContentView(R.layout.splashscreen);
    TextView textView = (TextView)findViewById(R.id.text_id);
    setTitle("");
    // The waiting thread sleeps 1 s and then opens MainActivity. An exception or interrupt
    // silently skips the navigation.
    new Thread() {
        public void run() {
          try {
            sleep(1000L);
            Intent intent = new Intent(SplashScreen.this.getBaseContext(), MainActivity.class);
            SplashScreen.this.startActivity(intent);
            SplashScreen.this.finish();
          } catch (Exception exception) {}
        }
      }.start();
  }
}
