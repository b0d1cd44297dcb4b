/*
 * Robolectric tests that drive MainActivity against the stubbed store, remote-config, browser and
 * ad services. Shared state lives in statics: the device.properties file,
 * FirebaseRemoteConfig.SERVER_VALUES and AppUpdateManager.answer. A test changes them before
 * start, because the activity's checks run during setup, and reset restores them after every test.
 * Browser and installChrome fake a browser that offers Custom Tabs, so link tests can tell a
 * custom tab from a plain view intent.
 */
package com.weldalix.abc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.customtabs.ICustomTabsCallback;
import android.support.customtabs.ICustomTabsService;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsService;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.unity3d.ads.UnityAds;
import com.weldalix.TrebleCheck.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * startOnDevice writes the system properties here that the report tests expect the activity to
   * show; reset deletes the file, so other tests start without it.
   */
  private static final File DEVICE = new File("target/device.properties");

  private static final String ARTICLE = "https://android-developers.googleblog.com/2017/05/here-comes-treble-modular-base-for.html?m=1";

  private static final String POLICY = "https://studio.example/2018/05/privacy-policy.html";

  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * Empties the server values and then fetches, so the singleton's fetched map is cleared as well;
   * clearing the map alone would leave the last test's keys readable. The update answer goes back
   * to availability 1 with no allowed types.
   */
  @After
  public void reset() {
    DEVICE.delete();
    FirebaseRemoteConfig.SERVER_VALUES.clear();
    FirebaseRemoteConfig.getInstance().fetch(1L);
    AppUpdateManager.answer = new AppUpdateInfo(1);
  }

  private MainActivity start() {
    // setup runs create, start, post-create, resume and visible, so all work done at creation has
    // happened by the time this returns.
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  private MainActivity startOnDevice(String properties) throws Exception {
    Files.writeString(DEVICE.toPath(), properties);
    return start();
  }

  /**
   * Checks one report row: the text equals the word, the explanation is not empty, and the image
   * was inflated from the given drawable resource.
   */
  private static void assertReport(Activity activity, int image, int text, String word, int explanation, int drawable) {
    assertEquals(word, ((TextView) activity.findViewById(text)).getText().toString());
    assertTrue(((TextView) activity.findViewById(explanation)).getText().length() > 0);
    assertEquals(drawable, shadowOf(((ImageView) activity.findViewById(image)).getDrawable()).getCreatedFromResId());
  }

  @Test
  public void reportsASupportingDevice() throws Exception {
    // Properties are newline-separated key=value lines; with both keys true, both rows (the t and
    // u ids) must read Support.
    MainActivity activity = startOnDevice("ro.treble.enabled=true\nro.build.ab_update=true\n");
    assertEquals(Build.MODEL, activity.getTitle());
    assertReport(activity, R.id.imageView1, R.id.t2, "Support", R.id.t3, R.drawable.right);
    assertReport(activity, R.id.imageView2, R.id.u2, "Support", R.id.u3, R.drawable.right);
  }

  @Test
  public void reportsANonSupportingDevice() throws Exception {
    // Only one key is given, and it is false, yet both rows must read Unsupport, so a missing
    // ro.build.ab_update counts as not supported too.
    MainActivity activity = startOnDevice("ro.treble.enabled=false\n");
    assertReport(activity, R.id.imageView1, R.id.t2, "Unsupport", R.id.t3, R.drawable.wrong);
    assertReport(activity, R.id.imageView2, R.id.u2, "Unsupport", R.id.u3, R.drawable.wrong);
  }

  /**
   * Fetches at once, so the singleton already holds the three keys when the next activity starts.
   * noPromptForTheInstalledVersion relies on 1.0 matching the installed version.
   */
  private void publish(String version) {
    FirebaseRemoteConfig.SERVER_VALUES.put("TrebleCheck_force_update_required", "true");
    FirebaseRemoteConfig.SERVER_VALUES.put("TrebleCheck_force_update_current_version", version);
    FirebaseRemoteConfig.SERVER_VALUES.put("TrebleCheck_force_update_store_url", "https://store.example/app");
    FirebaseRemoteConfig.getInstance().fetch(1L);
  }

  @Test
  public void forcedUpdateToAnotherVersionPromptsAndUpdateOpensTheStore() {
    publish("2.0");
    MainActivity activity = start();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("New Version Available", shadowOf(dialog).getTitle());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // The button's click handling goes through a message, so the main looper must be idled before
    // the started activity can be read.
    ShadowLooper.idleMainLooper();
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals("https://store.example/app", intent.getDataString());
    assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
  }

  @Test
  public void noPromptForTheInstalledVersion() {
    publish("1.0");
    start();
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
  }

  /**
   * Idles the looper so the update check's callbacks run, then drains every activity started for a
   * result and returns the first one with request code 124, or null if there is none. Drained
   * entries are gone, so a later call sees only starts made after this one.
   */
  private IntentForResult startedFlow(Activity activity) {
    ShadowLooper.idleMainLooper();
    for (IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; )
      if (started.requestCode == 124)
        return started;
    return null;
  }

  @Test
  public void updateFlowStartsForAnAvailableUpdateOrOneInProgress() {
    // Each start builds a new activity against a new answer. Availability 2 with no allowed type
    // starts nothing, 3 alone starts a flow, 1 with type 1 starts nothing, and 2 with type 1
    // starts one.
    AppUpdateManager.answer = new AppUpdateInfo(2);
    assertNull(startedFlow(start()));
    AppUpdateManager.answer = new AppUpdateInfo(3);
    assertTrue(startedFlow(start()) != null);
    AppUpdateManager.answer = new AppUpdateInfo(1, 1);
    assertNull(startedFlow(start()));
    AppUpdateManager.answer = new AppUpdateInfo(2, 1);
    // The stub flow opens the store page for the activity's package, so the data names the app's
    // own package.
    assertEquals(Uri.parse("market://details?id=com.weldalix.TrebleCheck"), startedFlow(start()).intent.getData());
  }

  @Test
  public void updateFlowStartsAgainUnlessTheResultIsOk() {
    AppUpdateManager.answer = new AppUpdateInfo(2, 1);
    MainActivity activity = start();
    IntentForResult flow = startedFlow(activity);
    // The cancelled result is fed back through the flow's own intent, and the activity must start
    // the flow again; after RESULT_OK nothing further may start.
    shadowOf(activity).receiveResult(flow.intent, Activity.RESULT_CANCELED, null);
    flow = startedFlow(activity);
    assertTrue(flow != null);
    shadowOf(activity).receiveResult(flow.intent, Activity.RESULT_OK, null);
    assertNull(startedFlow(activity));
  }

  /** Stands in for the browser's Custom Tabs service, recording the calls that it accepts. */
  static class Browser extends ICustomTabsService.Stub {
    /**
     * Records the order of accepted calls, which prefetchWarmsTheConnectedBrowser compares.
     */
    final List<String> calls = new ArrayList<>();

    public boolean warmup(long flags) {
      // ArrayList.add always returns true, so every recorded call reports success to the caller.
      return this.calls.add("warmup");
    }

    /**
     * Accepts every session without keeping its callback.
     */
    public boolean newSession(ICustomTabsCallback callback) {
      return true;
    }

    public boolean mayLaunchUrl(ICustomTabsCallback callback, Uri url, Bundle extras, List<Bundle> others) {
      return this.calls.add("mayLaunchUrl " + url);
    }

    /**
     * From here on, calls answer null, false or 0 and are not recorded.
     */
    public Bundle extraCommand(String name, Bundle args) {
      return null;
    }

    public boolean updateVisuals(ICustomTabsCallback callback, Bundle bundle) {
      return false;
    }

    public boolean requestPostMessageChannel(ICustomTabsCallback callback, Uri origin) {
      return false;
    }

    public int postMessage(ICustomTabsCallback callback, String message, Bundle extras) {
      return 0;
    }

    public boolean validateRelationship(ICustomTabsCallback callback, int relation, Uri origin, Bundle extras) {
      return false;
    }
  }

  /**
   * Installs a package named com.android.chrome and routes binding of its Custom Tabs service to
   * browser in-process. It must run before start, because the activity binds during setup, as the
   * bound connection read in linksWithChromeOpenACustomTabWhileTheBrowserIsDisconnected shows.
   */
  private Browser installChrome() {
    PackageInfo chrome = new PackageInfo();
    chrome.packageName = "com.android.chrome";
    shadowOf(this.app.getPackageManager()).installPackage(chrome);
    Browser browser = new Browser();
    Intent service = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage("com.android.chrome");
    shadowOf(this.app).setComponentNameAndServiceForBindServiceForIntent(service, new ComponentName("com.android.chrome", "Browser"), browser);
    return browser;
  }

  @Test
  public void infoWithoutChromeOpensTheArticle() {
    // With the Custom Tabs action unbindable, the info button must fall back to a plain view
    // intent for the article.
    shadowOf(this.app).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
    MainActivity activity = start();
    activity.findViewById(R.id.info).performClick();
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals(ARTICLE, intent.getDataString());
  }

  @Test
  public void privacyPolicyWithChromeOpensACustomTab() {
    installChrome();
    MainActivity activity = start();
    shadowOf(activity).clickMenuItem(R.id.item1);
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(POLICY, intent.getDataString());
    assertEquals("com.android.chrome", intent.getPackage());
    // With a connected browser, the tab intent carries the primary toolbar colour and a non-null
    // session binder.
    assertEquals(activity.getColor(R.color.colorPrimary), intent.getIntExtra("android.support.customtabs.extra.TOOLBAR_COLOR", 0));
    assertTrue(intent.getExtras().getBinder("android.support.customtabs.extra.SESSION") != null);
  }

  @Test
  public void linksWithChromeOpenACustomTabWhileTheBrowserIsDisconnected() {
    installChrome();
    MainActivity activity = start();
    // Simulates the browser going away after setup; both links must still open, but only the
    // presence of the session key is checked, not a binder.
    shadowOf(this.app).getBoundServiceConnections().get(0).onServiceDisconnected(null);
    activity.findViewById(R.id.info).performClick();
    assertEquals(ARTICLE, shadowOf(activity).getNextStartedActivity().getDataString());
    shadowOf(activity).clickMenuItem(R.id.item1);
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(POLICY, intent.getDataString());
    assertTrue(intent.getExtras().containsKey("android.support.customtabs.extra.SESSION"));
  }

  @Test
  public void destroyStopsTheTimerThread() throws Exception {
    // Threads that exist before setup are recorded, so the thread found next is the one this
    // activity made; java.util.Timer names its thread Timer- plus a number by default.
    Set<Thread> before = Thread.getAllStackTraces().keySet();
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    // get throws NoSuchElementException if setup started no such thread, so the test fails here in
    // that case.
    Thread timer = Thread.getAllStackTraces().keySet().stream().filter(thread -> !before.contains(thread) && thread.getName().startsWith("Timer-")).findFirst().get();
    controller.pause().stop().destroy();
    // Waits up to 5 seconds for the thread to end after destroy.
    timer.join(5000);
    assertFalse(timer.isAlive());
  }

  @Test
  public void prefetchWarmsTheConnectedBrowser() {
    Browser browser = installChrome();
    // A toolbar click must warm the browser and then hint the policy URL, in that order and with
    // nothing else recorded.
    start().findViewById(R.id.toolbar).performClick();
    assertEquals(List.of("warmup", "mayLaunchUrl " + POLICY), browser.calls);
  }

  @Test
  public void shareSendsTheNameAndStoreLinkThroughAChooser() {
    MainActivity activity = start();
    shadowOf(activity).clickMenuItem(R.id.item2);
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
    // The share text is the app name, a newline, a space and then the store link.
    assertEquals(activity.getString(R.string.app_name) + "\n https://play.google.com/store/apps/details?id=com.example.TrebleCheck", send.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void bannerLandsAndMenuShowsTheInterstitial() {
    MainActivity activity = start();
    // The banner stub posts its view to the main looper, so the view lands only after idling; the
    // test then expects one child and a ready ad.
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    assertEquals(1, ((ViewGroup) activity.findViewById(R.id.bannerAdLayout)).getChildCount());
    assertTrue(UnityAds.isReady());
    shadowOf(activity).clickMenuItem(R.id.item3);
    // The ad stub consumes an ad when it is shown, so isReady turning false shows that item3
    // showed it.
    assertFalse(UnityAds.isReady());
  }

  @Test
  public void backKeyShowsTheInterstitialAndOpensAdExitWhichLeaves() {
    MainActivity activity = start();
    // The back key must be reported as handled, show the ad and start AdExit; building AdExit from
    // that intent finishes it during create.
    assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertFalse(UnityAds.isReady());
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(AdExit.class.getName(), next.getComponent().getClassName());
    assertTrue(Robolectric.buildActivity(AdExit.class, next).create().get().isFinishing());
  }

  @Test
  public void adErrorShowsAToast() {
    start();
    // Fires the listener the activity registered with the stub; the toast text must be the error's
    // enum name.
    UnityAds.reportError(UnityAds.UnityAdsError.INTERNAL_ERROR, "failed");
    assertEquals("INTERNAL_ERROR", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void missingPermissionsAreRequested() {
    String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION"};
    MainActivity activity = start();
    // Request code 1, with both permissions in this order.
    assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
    assertArrayEquals(permissions, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    shadowOf(this.app).grantPermissions(permissions[0]);
    // True only when every listed permission is granted; a null context or an empty list also
    // gives true.
    assertFalse(MainActivity.hasPermissions(this.app, permissions));
    assertTrue(MainActivity.hasPermissions(null, permissions));
    assertTrue(MainActivity.hasPermissions(this.app));
    shadowOf(this.app).grantPermissions(permissions);
    // With both permissions granted, a new activity requests nothing.
    assertNull(shadowOf(start()).getLastRequestedPermission());
  }
}
