/*
 * Runs the app's whole launch path in one Robolectric test, giving each activity the intent its
 * predecessor started. SplashActivity gets 3.5 s of looper time, SplashScreen a real 1.5 s sleep,
 * and MainActivity 2 s of idling so its banner lands before the capture. Native graphics mode
 * makes the decor view draw real pixels.
 */
package com.weldalix.abc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.weldalix.TrebleCheck.R;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start, not a test: launches the app from its launcher intent, follows the splash to the main
 * screen, prints what it says and saves a picture of it as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
  @Test
  public void start() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // getLaunchIntentForPackage returns null if the manifest declares no launcher activity.
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
    intent = shadowOf(activity).getNextStartedActivity();
    activity = Robolectric.buildActivity(SplashScreen.class, intent).setup().get();
    // There is no retry: if SplashScreen has not started MainActivity within 1.5 s, intent is null
    // at the next step.
    Thread.sleep(1500);
    intent = shadowOf(activity).getNextStartedActivity();
    activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    System.out.println("Title: " + activity.getTitle());
    for (int id : new int[] {R.id.t2, R.id.t3, R.id.u2, R.id.u3})
      System.out.println(((TextView) activity.findViewById(id)).getText());
    View screen = activity.getWindow().getDecorView();
    // The bitmap takes the decor view's laid-out size; for PNG the quality value of 100 is
    // ignored, since the format is lossless.
    Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(picture));
    try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
      picture.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
