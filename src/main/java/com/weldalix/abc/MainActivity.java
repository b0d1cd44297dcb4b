/*
 * Reports whether the device supports Project Treble and A/B seamless updates by reading two
 * system properties through getprop, alongside ads, update prompts and help links. onCreate wires
 * these in order: the remote-config update check, the Play in-app update check, Unity Ads setup,
 * the property readout, click handlers, permissions and the Custom Tabs binding. The in-app update
 * runs as a loop: checkAppUpdate feeds handleUpdateInfo, which calls startUpdateFlow with request
 * code 124, and onActivityResult restarts the check unless the result is RESULT_OK. The connection
 * callbacks write customTabsClient, which createCustomTabsSession and prefetchContent read.
 */
package com.weldalix.abc;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.weldalix.TrebleCheck.R;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity implements UpdateChecker.UpdateListener {
  /**
   * Set in onCreate to the most recently created instance; onDestroy does not clear it.
   */
  public static Activity currentActivity;
  
  /**
   * Written only by the Custom Tabs connection callbacks: null until the service connects, and
   * null again after it disconnects.
   */
  private CustomTabsClient customTabsClient;
  
  private CustomTabsServiceConnection tabsConnection;
  
  /**
   * Holds the return value of bindCustomTabsService; onDestroy unbinds only when it is true.
   */
  private boolean tabsBound;
  
  /**
   * Created in onCreate and cancelled in onDestroy; a cancelled Timer cannot be scheduled again,
   * so each activity instance needs its own.
   */
  private Timer timer;
  
  /**
   * Game id passed to UnityAds.initialize; the two placement ids below name the banner and the
   * interstitial for loadBanner, load and show.
   */
  private String gameId = "UNITY_GAME_ID";
  
  private String bannerPlacementId = "Banner_Android";
  
  private String interstitialPlacementId = "Interstitial_Android";
  
  private Button infoButton;
  
  private AppUpdateManager appUpdateManager;
  
  /**
   * Passed to UnityAds.initialize as its test-mode flag.
   */
  private boolean testMode = false;
  
  private Toolbar toolbar;
  
  /**
   * Shows the interstitial only if Unity reports it ready; otherwise the call does nothing and
   * there is no retry. Callers run UnityAds.load just before this, so a load that has not finished
   * by then shows no ad.
   */
  private void showInterstitial() {
    if (UnityAds.isReady())
      UnityAds.show(this, this.interstitialPlacementId); 
  }
  
  /**
   * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps to
   * false; any other outcome counts as installed.
   */
  private boolean isPackageInstalled(String packageName) {
    PackageManager packageManager = getPackageManager();
    boolean installed = true;
    try {
      packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
    } catch (PackageManager.NameNotFoundException nameNotFoundException) {
      installed = false;
    } 
    return installed;
  }
  
  /**
   * Asynchronous: only a successful lookup reaches handleUpdateInfo, and a failed lookup is
   * dropped without a retry.
   */
  private void checkAppUpdate() {
    this.appUpdateManager.getAppUpdateInfo().addOnSuccessListener(updateInfo -> handleUpdateInfo(updateInfo));
  }
  
  /**
   * Returns null while customTabsClient is null, before onCustomTabsServiceConnected and after a
   * disconnect. The tab then opens without a session.
   */
  private CustomTabsSession createCustomTabsSession() {
    if (this.customTabsClient == null)
      return null; 
    return this.customTabsClient.newSession(new CustomTabsCallback() {
          @Override
          public void onNavigationEvent(int navigationEvent, Bundle extras) {
            super.onNavigationEvent(navigationEvent, extras);
          }
        });
  }
  
  /**
   * Returns true below API 23, where permissions are granted at install time. It also returns true
   * for a null context, a null list or an empty list. A result other than PERMISSION_GRANTED fails
   * the whole check.
   */
  public static boolean hasPermissions(Context context, String... permissions) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null)
      for (String permission : permissions) {
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
          return false; 
      }  
    return true;
  }
  
  /**
   * Starts the update flow in two cases: availability 2 with update type 1 allowed, or
   * availability 3 whatever type is allowed. Any other availability value leaves the screen as it
   * is.
   */
  private void handleUpdateInfo(AppUpdateInfo updateInfo) {
    if (updateInfo.updateAvailability() == 2 && updateInfo.isUpdateTypeAllowed(1)) {
      startUpdateFlow(updateInfo);
    } else if (updateInfo.updateAvailability() == 3) {
      startUpdateFlow(updateInfo);
    } 
  }
  
  /**
   * Opens the url in whichever app handles ACTION_VIEW, in its own task because of the NEW_TASK
   * flag. startActivity throws ActivityNotFoundException when no app can handle the url.
   */
  private void openUrl(String url) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
  }
  
  // Reads the ro.treble.enabled system property through getprop.
  private String getTrebleProperty() {
    try {
      // Runs getprop as a child process and reads everything it prints to standard output.
      Process process = Runtime.getRuntime().exec("getprop ro.treble.enabled");
      InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
      BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
      char[] buffer = new char[5000];
      StringBuilder stringBuilder = new StringBuilder();
      while (true) {
        // read returns -1 at the end of the output, which ends the loop; output longer than the
        // 5000-char buffer is still read in full, chunk by chunk.
        int count = bufferedReader.read(buffer);
        if (count > 0) {
          stringBuilder.append(buffer, 0, count);
          continue;
        } 
        break;
      } 
      bufferedReader.close();
      // Waiting only after the output is drained avoids blocking on a child process whose output
      // pipe is full.
      process.waitFor();
      // The raw output usually ends with a newline, and an unset property gives an empty string;
      // callers test only the first character.
      return stringBuilder.toString();
    } catch (IOException iOException) {
      // Both checked failures are rethrown unchecked, so a failing getprop ends onCreate with an
      // exception.
      throw new RuntimeException(iOException);
    } catch (InterruptedException interruptedException) {
      throw new RuntimeException(interruptedException);
    } 
  }
  
  private void startUpdateFlow(AppUpdateInfo updateInfo) {
    try {
      // Passes update type 1 with request code 124, which onActivityResult matches to rerun the
      // check; a SendIntentException is only printed.
      this.appUpdateManager.startUpdateFlowForResult(updateInfo, 1, this, 124);
    } catch (IntentSender.SendIntentException sendIntentException) {
      sendIntentException.printStackTrace();
    } 
  }
  
  // Reads the ro.build.ab_update system property through getprop.
  private String getAbUpdateProperty() {
    // Same steps as getTrebleProperty, for the ro.build.ab_update property.
    try {
      Process process = Runtime.getRuntime().exec("getprop ro.build.ab_update");
      InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
      BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
      char[] buffer = new char[5000];
      StringBuilder stringBuilder = new StringBuilder();
      while (true) {
        int count = bufferedReader.read(buffer);
        if (count > 0) {
          stringBuilder.append(buffer, 0, count);
          continue;
        } 
        break;
      } 
      bufferedReader.close();
      process.waitFor();
      return stringBuilder.toString();
    } catch (IOException iOException) {
      throw new RuntimeException(iOException);
    } catch (InterruptedException interruptedException) {
      throw new RuntimeException(interruptedException);
    } 
  }
  
  /**
   * Called by UpdateChecker with the store url from Remote Config. The listener under the Update
   * label opens that url, and the listener under the empty label finishes the activity.
   */
  @Override
  public void onUpdateRequired(final String url) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyStyles);
    builder.g("Please, Update App To New Version To Continue.").d(false).j("Update", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialogInterface, int which) {
            MainActivity.this.openUrl(url);
          }
        }).h("", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialogInterface, int which) {
            MainActivity.this.finish();
          }
        }).a();
    AlertDialog dialog = builder.a();
    dialog.setTitle("New Version Available");
    dialog.show();
    // getButton returns null before show(), so the buttons are styled afterwards.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.white));
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackground(getResources().getDrawable(R.drawable.btnbg));
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(20.0F);
    dialog.show();
  }
  
  // 124 is the request code of the in-app update flow; a cancelled or failed update is offered again.
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK ends the loop. RESULT_CANCELED and any other code run the check again.
    if (requestCode == 124)
      if (resultCode != RESULT_CANCELED) {
        if (resultCode != RESULT_OK)
          checkAppUpdate(); 
      } else {
        checkAppUpdate();
      }  
  }
  
  /**
   * Runs on every creation of the activity, including recreation after a configuration change, so
   * the update checks, ad setup, getprop reads and Custom Tabs bind all repeat then.
   */
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    this.toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(this.toolbar);
    setTitle(Build.MODEL);
    // This check runs here and again in onResume, so on first launch it runs twice in a row.
    UpdateChecker.builder(this).setListener(this).buildAndCheck();
    currentActivity = this;
    // The manager must exist before checkAppUpdate, which reads this field.
    this.appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
    checkAppUpdate();
    // Initialization may finish after this call returns, which the isInitialized branch below
    // allows for.
    UnityAds.initialize(this, this.gameId, this.testMode);
    UnityAds.setListener(new IUnityAdsListener() {
          public void onUnityAdsReady(final String placementId) {}
          
          public void onUnityAdsStart(final String placementId) {}
          
          public void onUnityAdsFinish(final String placementId, final UnityAds.FinishState state) {}
          
          public void onUnityAdsError(final UnityAds.UnityAdsError error, final String message) {
            Toast.makeText(MainActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
          }
        });
    // If Unity is already initialized, the interstitial and the banner load at once. Otherwise a
    // single delayed attempt loads the interstitial after 1000 ms and the banner 1000 ms after
    // that, without checking again whether initialization has finished.
    if (UnityAds.isInitialized()) {
      UnityAds.load(this.interstitialPlacementId);
      UnityBanners.loadBanner(this, this.bannerPlacementId);
      final Handler handler = new Handler();
      handler.postDelayed(new Runnable() {
            public void run() {}
          },  1000L);
    } else {
      final Handler handler = new Handler();
      handler.postDelayed(new Runnable() {
            public void run() {
              UnityAds.load(MainActivity.this.interstitialPlacementId);
              handler.postDelayed(new Runnable() {
                    public void run() {
                      UnityBanners.loadBanner(MainActivity.this, MainActivity.this.bannerPlacementId);
                    }
                  },  1000L);
            }
          },  1000L);
    } 
    UnityBanners.setBannerListener(new IUnityBannerListener() {
          // Removing the view from the same layout first means a banner view that is already there
          // is added again instead of making addView throw for a view that already has a parent.
          public void onUnityBannerLoaded(String placementId, View view) {
            ((ViewGroup)MainActivity.this.findViewById(R.id.bannerAdLayout)).removeView(view);
            ((ViewGroup)MainActivity.this.findViewById(R.id.bannerAdLayout)).addView(view);
          }
          
          public void onUnityBannerUnloaded(String placementId) {}
          
          public void onUnityBannerShow(String placementId) {}
          
          public void onUnityBannerClick(String placementId) {}
          
          public void onUnityBannerHide(String placementId) {}
          
          public void onUnityBannerError(String message) {}
        });
    // Both reads block the UI thread until each getprop process exits.
    String trebleProperty = getTrebleProperty();
    String abUpdateProperty = getAbUpdateProperty();
    Log.d("list", trebleProperty);
    TextView trebleStatus = findViewById(R.id.t2);
    TextView trebleDetails = findViewById(R.id.t3);
    TextView updateStatus = findViewById(R.id.u2);
    TextView updateDetails = findViewById(R.id.u3);
    ImageView trebleImage = findViewById(R.id.imageView1);
    ImageView updateImage = findViewById(R.id.imageView2);
    // A value starting with t, such as true, counts as supported; false, the empty value of an
    // unset property or anything else goes to the unsupported branch.
    if (trebleProperty.startsWith("t")) {
      Log.d("Treble", trebleProperty);
      trebleImage.setImageResource(R.drawable.right);
      trebleStatus.setText("Support");
      trebleDetails.setText("Your Device Supports Project Treble. You Can Expect Faster Android OS Updates, If Your Manufacturer Has Chosen To Release Updates.");
    } else {
      Log.d("Treble", trebleProperty);
      trebleImage.setImageResource(R.drawable.wrong);
      trebleStatus.setText("Unsupport");
      trebleDetails.setText("Your Device Manufacturer Has Chosen Not To Include Support For Project Treble.");
    } 
    if (abUpdateProperty.startsWith("t")) {
      Log.d("Update", abUpdateProperty);
      updateImage.setImageResource(R.drawable.right);
      updateStatus.setText("Support");
      updateDetails.setText("Your Device Is Configured To Be Capable Of Seamless Updates.");
    } else {
      Log.d("Update", abUpdateProperty);
      updateImage.setImageResource(R.drawable.wrong);
      updateStatus.setText("Unsupport");
      updateDetails.setText("Your Device Has Only One Set Of Partition (Slot A). Seamless Updates Requires Two Sets Of Partitions, Referred To As Slots A And B. ");
    } 
    // findViewById returns null when the inflated layout has no view with this id.
    this.infoButton = findViewById(com.unity3d.ads.R.id.info);
    this.infoButton.setOnClickListener(new View.OnClickListener() {
          public void onClick(View view) {
            // With the Chrome package installed, the article opens in a Custom Tab with the app's
            // colour, back icon and slide animations; the session is null if the tabs service has
            // not connected yet. Without it, a plain ACTION_VIEW intent opens the article.
            if (MainActivity.this.isPackageInstalled("com.android.chrome")) {
              CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder(MainActivity.this.createCustomTabsSession());
              intentBuilder.setToolbarColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
              intentBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(MainActivity.this.getResources(), R.mipmap.ic_arrow_back_white_24dp));
              intentBuilder.setStartAnimations(MainActivity.this, R.anim.slide_in_right, R.anim.slide_out_left);
              intentBuilder.setExitAnimations(MainActivity.this, R.anim.slide_in_left, R.anim.slide_out_right);
              CustomTabsIntent tabsIntent = intentBuilder.build();
              tabsIntent.launchUrl(MainActivity.this, Uri.parse("https://android-developers.googleblog.com/2017/05/here-comes-treble-modular-base-for.html?m=1"));
            } else {
              Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://android-developers.googleblog.com/2017/05/here-comes-treble-modular-base-for.html?m=1"));
              MainActivity.this.startActivity(intent);
            } 
          }
        });
    final Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
          public void run() {}
        },  6000L);
    // Fires immediately and then every 9000 ms on a timer thread. Each tick posts its work to the
    // UI thread. onDestroy cancels it.
    this.timer = new Timer();
    this.timer.scheduleAtFixedRate(new TimerTask() {
          public void run() {
            MainActivity.this.runOnUiThread(new Runnable() {
                  public void run() {}
                });
          }
        },  0L, 9000L);
    // The permissions are requested, with request code 1, only when at least one of them is not
    // granted.
    String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION };
    if (!hasPermissions(this, permissions))
      ActivityCompat.requestPermissions(this, permissions, 1); 
    // Binding completes asynchronously. Until it does, customTabsClient stays null.
    this.tabsBound = CustomTabsClient.bindCustomTabsService(this, "com.android.chrome", this.tabsConnection = new CustomTabsServiceConnection() {
          @Override
          public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
            MainActivity.this.customTabsClient = client;
          }
          
          public void onServiceDisconnected(ComponentName name) {
            MainActivity.this.customTabsClient = null;
          }
        });
  }
  
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_main, menu);
    return true;
  }
  
  /**
   * cancel stops further timer ticks. Unbinding is skipped when the bind failed, because
   * unbindService throws IllegalArgumentException for a connection that is not bound.
   */
  protected void onDestroy() {
    super.onDestroy();
    this.timer.cancel();
    if (this.tabsBound)
      unbindService(this.tabsConnection); 
  }
  
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returning true consumes the key, so this activity is not finished by the default back
    // handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      startActivity(new Intent(this, AdExit.class));
      UnityAds.load(this.interstitialPlacementId);
      showInterstitial();
      return true;
    } 
    return super.onKeyDown(keyCode, event);
  }
  
  /**
   * Every item, handled or not, still goes on to the superclass, and its result is what this
   * method returns.
   */
  public boolean onOptionsItemSelected(MenuItem item) {
    Intent intent;
    switch (item.getItemId()) {
      case R.id.item3:
        UnityAds.load(this.interstitialPlacementId);
        showInterstitial();
        break;
      case R.id.item2:
        // Shares the app name and a store link as plain text through a chooser titled Choose One.
        intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "\n https://play.google.com/store/apps/details?id=com.example.TrebleCheck");
        startActivity(Intent.createChooser(intent, "Choose One"));
        break;
      case R.id.item1:
        // Same choice between a Custom Tab and the browser as the info button, here for the
        // privacy policy page.
        if (isPackageInstalled("com.android.chrome")) {
          CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder(createCustomTabsSession());
          intentBuilder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
          intentBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_arrow_back_white_24dp));
          intentBuilder.setStartAnimations(this, R.anim.slide_in_right, R.anim.slide_out_left);
          intentBuilder.setExitAnimations(this, R.anim.slide_in_left, R.anim.slide_out_right);
          CustomTabsIntent tabsIntent = intentBuilder.build();
          tabsIntent.launchUrl(this, Uri.parse("https://studio.example/2018/05/privacy-policy.html"));
        } else {
          intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://studio.example/2018/05/privacy-policy.html"));
          startActivity(intent);
        } 
        break;
    } 
    return super.onOptionsItemSelected(item);
  }
  
  protected void onPause() {
    super.onPause();
  }
  
  protected void onRestart() {
    super.onRestart();
  }
  
  protected void onResume() {
    super.onResume();
    // Repeats the remote-config check each time the activity comes back to the foreground, so the
    // update dialog can appear again after the user leaves and returns.
    UpdateChecker.builder(this).setListener(this).buildAndCheck();
  }
  
  protected void onStart() {
    super.onStart();
  }
  
  protected void onStop() {
    super.onStop();
  }
  
  /**
   * Does nothing until the tabs service has connected. warmup asks the browser to start, and
   * mayLaunchUrl on a new session hints that the privacy policy page may open next. The View
   * parameter fits the signature that a layout onClick attribute requires.
   */
  public void prefetchContent(View view) {
    CustomTabsClient client = this.customTabsClient;
    if (client != null) {
      client.warmup(0L);
      CustomTabsSession session = createCustomTabsSession();
      session.mayLaunchUrl(Uri.parse("https://studio.example/2018/05/privacy-policy.html"), null, null);
    } 
  }
}
