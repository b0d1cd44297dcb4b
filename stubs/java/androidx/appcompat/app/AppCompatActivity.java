// Stand-in for AppCompat's activity: a framework Activity.
package androidx.appcompat.app;

import android.app.Activity;
import android.widget.Toolbar;

public class AppCompatActivity extends Activity {
  public void setSupportActionBar(Toolbar toolbar) {
    // Hands the toolbar to the framework action bar, whereas AppCompat installs it as its own
    // support action bar.
    setActionBar(toolbar);
  }
}
