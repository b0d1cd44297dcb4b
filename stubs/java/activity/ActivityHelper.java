// Stand-in for the support library's activity helper: hands on to the framework Activity.
package activity;

import android.app.Activity;

public final class ActivityHelper {
  public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
    activity.requestPermissions(permissions, requestCode);
  }
}
