// Stand-in for the store's in-app update factory.
package appupdate;

import android.content.Context;

public final class UpdateManagerFactory {
  public static UpdateManager create(Context context) {
    return new UpdateManager();
  }
}
