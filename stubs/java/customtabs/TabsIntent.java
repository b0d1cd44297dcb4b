// Wrapper over the support library's CustomTabsIntent and its Builder.
package customtabs;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;

public class TabsIntent {
  private final CustomTabsIntent intent;

  TabsIntent(CustomTabsIntent intent) {
    this.intent = intent;
  }

  public void launchUrl(Context context, Uri url) {
    this.intent.launchUrl(context, url);
  }

  public static class Builder {
    private final CustomTabsIntent.Builder builder;

    public Builder(TabsSession session) {
      this.builder = new CustomTabsIntent.Builder(session == null ? null : session.session);
    }

    public Builder setToolbarColor(int color) {
      this.builder.setToolbarColor(color);
      return this;
    }

    public Builder setCloseButtonIcon(Bitmap icon) {
      this.builder.setCloseButtonIcon(icon);
      return this;
    }

    public Builder setStartAnimations(Context context, int enterResId, int exitResId) {
      this.builder.setStartAnimations(context, enterResId, exitResId);
      return this;
    }

    public Builder setExitAnimations(Context context, int enterResId, int exitResId) {
      this.builder.setExitAnimations(context, enterResId, exitResId);
      return this;
    }

    public TabsIntent build() {
      return new TabsIntent(this.builder.build());
    }
  }
}
