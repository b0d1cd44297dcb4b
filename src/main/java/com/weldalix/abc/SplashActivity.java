/*
 * Shows an animated splash for 3500 ms, then checks for a connected network. With a connection it
 * opens SplashScreen and finishes itself. Without one it shows a dialog whose Retry button
 * restarts this activity, hides the animation and status text, and shows a toast. The delayed
 * check is posted on the handler field, and onDestroy clears that handler so the check never runs
 * after the activity is destroyed.
 */
package com.weldalix.abc;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.weldalix.TrebleCheck.R;

public class SplashActivity extends AppCompatActivity {
  ImageView splashImage;
  
  AnimationDrawable progressAnimation;
  
  /**
   * One handler owns the delayed connectivity check, so onDestroy can cancel it with
   * removeCallbacksAndMessages(null).
   */
  private final Handler handler = new Handler();
  
  /**
   * A null active network, as when every connection is switched off, counts as offline, and so
   * does a network that exists but is not connected.
   */
  private boolean isNetworkAvailable() {
    NetworkInfo networkInfo = ((ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    return (networkInfo != null && networkInfo.isConnected());
  }
  
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    final TextView statusText = findViewById(R.id.Text);
    this.splashImage = findViewById(R.id.img_prog_frame);
    this.splashImage.setBackgroundResource(R.drawable.wifianimation);
    // The background drawable must be an animation-list for this cast; any other drawable type
    // throws ClassCastException.
    this.progressAnimation = (AnimationDrawable)this.splashImage.getBackground();
    this.progressAnimation.start();
    this.handler.postDelayed(new Runnable() {
          public void run() {
            if (SplashActivity.this.isNetworkAvailable()) {
              Intent intent = new Intent(SplashActivity.this, SplashScreen.class);
              SplashActivity.this.startActivity(intent);
              SplashActivity.this.finish();
            } else {
              AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this, R.style.MyStyles);
              builder.g("Please Turn On Internet And Retry").d(false);
              builder.j(" Retry ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                      dialogInterface.cancel();
                      // Finishing and then relaunching the same intent creates a fresh instance,
                      // which repeats the whole 3500 ms wait and the check.
                      SplashActivity.this.finish();
                      SplashActivity.this.startActivity(SplashActivity.this.getIntent());
                    }
                  });
              AlertDialog dialog = builder.a();
              dialog.setTitle("No Internet Connection Found");
              dialog.show();
              dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(SplashActivity.this.getResources().getColor(R.color.colorPrimary));
              dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(SplashActivity.this.getResources().getColor(R.color.white));
              dialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackground(SplashActivity.this.getResources().getDrawable(R.drawable.btnbg));
              dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(20.0F);
              // INVISIBLE hides the image and the text but keeps their layout space.
              SplashActivity.this.splashImage.setVisibility(View.INVISIBLE);
              statusText.setVisibility(View.INVISIBLE);
              Toast.makeText(SplashActivity.this.getApplicationContext(), "Please Turn On Internet...", Toast.LENGTH_LONG).show();
            } 
          }
        },  3500L);
  }
  
  protected void onDestroy() {
    super.onDestroy();
    this.handler.removeCallbacksAndMessages(null);
  }
}
