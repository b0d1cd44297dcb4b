// Wrapper over the support library's CustomTabsSession.
package customtabs;

import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsSession;

import java.util.List;

public class TabsSession {
  final CustomTabsSession session;

  TabsSession(CustomTabsSession session) {
    this.session = session;
  }

  public boolean mayLaunchUrl(Uri url, Bundle extras, List<Bundle> otherLikelyBundles) {
    return this.session.mayLaunchUrl(url, extras, otherLikelyBundles);
  }
}
