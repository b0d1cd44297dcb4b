// Stand-in for the support library's context helper: hands on to the framework Context.
package content;

import android.content.Context;

public final class ContextHelper {
  public static int getColor(Context context, int id) {
    return context.getColor(id);
  }

  public static int checkSelfPermission(Context context, String permission) {
    return context.checkSelfPermission(permission);
  }
}
