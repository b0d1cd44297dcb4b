// Wrapper over the support library's CustomTabsCallback.
package customtabs;

import android.support.customtabs.CustomTabsCallback;

public class TabsCallback extends CustomTabsCallback {}
