/*
 * Robolectric tests of the splash path. With a network, SplashActivity hands over to SplashScreen
 * between 3 and 3.5 seconds of looper time, and SplashScreen then starts MainActivity. Without a
 * network, it hides its views and offers a retry dialog. Looper time is advanced by idling, but
 * SplashScreen's start is awaited with real sleeps, because idling the looper does not bring it
 * on.
 */
package com.weldalix.abc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.View;

import com.weldalix.TrebleCheck.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
  @Test
  public void startFetchesConfigAndGoesOnToMainActivityWithANetwork() throws Exception {
    // Lets pending startup work run first; the test expects the fetch message at debug level under
    // tag App before any activity is built.
    ShadowLooper.idleMainLooper();
    assertTrue(ShadowLog.getLogsForTag("App").stream().anyMatch(log -> log.type == Log.DEBUG && log.msg.equals("remote config is fetched.")));
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    assertTrue(splash.progressAnimation.isRunning());
    // Nothing has started at 3000 ms; the next 500 ms cross the threshold, so the hand-off falls
    // after 3 s and by 3.5 s.
    ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
    assertEquals(null, shadowOf(splash).getNextStartedActivity());
    ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    Intent next = shadowOf(splash).getNextStartedActivity();
    assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
    assertTrue(splash.isFinishing());
    SplashScreen screen = Robolectric.buildActivity(SplashScreen.class, next).setup().get();
    Intent main = null;
    // Polls up to 50 times at 100 ms each, about 5 seconds. If nothing starts, main stays null and
    // the assertion below throws a NullPointerException.
    for (int wait = 0; wait < 50 && main == null; wait++) {
      Thread.sleep(100);
      main = shadowOf(screen).getNextStartedActivity();
    }
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
  }

  @Test
  public void noNetworkOffersRetryWhichRestartsTheSplash() {
    ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    // A null active network is how these tests model having no connection.
    shadowOf(connectivity).setActiveNetworkInfo(null);
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("No Internet Connection Found", shadowOf(dialog).getTitle());
    assertEquals(View.INVISIBLE, splash.splashImage.getVisibility());
    assertEquals(View.INVISIBLE, splash.findViewById(R.id.Text).getVisibility());
    assertEquals("Please Turn On Internet...", ShadowToast.getTextOfLatestToast());
    assertEquals(null, shadowOf(splash).getNextStartedActivity());
    // Retry must finish the splash and start its own intent again, which restarts it.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertTrue(splash.isFinishing());
    assertEquals(splash.getIntent(), shadowOf(splash).getNextStartedActivity());
  }

  @Test
  public void leavingBeforeTheCheckShowsNoDialog() {
    ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    shadowOf(connectivity).setActiveNetworkInfo(null);
    // Destroyed before the 3.5 s check; no dialog or toast may follow, so the pending check must
    // not act on an activity that is gone.
    Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
    ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    assertNull(ShadowToast.getLatestToast());
  }
}
