// Wrapper over the support library's CustomTabsClient.
package customtabs;

import android.content.Context;
import android.support.customtabs.CustomTabsClient;

public class TabsClient {
  private final CustomTabsClient client;

  TabsClient(CustomTabsClient client) {
    this.client = client;
  }

  public static boolean bindCustomTabsService(Context context, String packageName, TabsServiceConnection connection) {
    return CustomTabsClient.bindCustomTabsService(context, packageName, connection);
  }

  public boolean warmup(long flags) {
    return this.client.warmup(flags);
  }

  public TabsSession newSession(TabsCallback callback) {
    return new TabsSession(this.client.newSession(callback));
  }
}
