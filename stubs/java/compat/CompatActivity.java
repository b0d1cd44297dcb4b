// Stand-in for the support library's compat activity: a framework Activity.
package compat;

import android.app.Activity;
import android.widget.Toolbar;

public class CompatActivity extends Activity {
  public void setSupportActionBar(Toolbar toolbar) {
    setActionBar(toolbar);
  }
}
