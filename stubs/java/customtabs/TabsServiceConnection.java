// Wrapper over the support library's CustomTabsServiceConnection that hands on a TabsClient.
package customtabs;

import android.content.ComponentName;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsServiceConnection;

public abstract class TabsServiceConnection extends CustomTabsServiceConnection {
  public abstract void onTabsServiceConnected(ComponentName name, TabsClient client);

  @Override
  public final void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
    onTabsServiceConnected(name, new TabsClient(client));
  }
}
