// Stand-in for the AppCompat alert dialog: the framework AlertDialog, built under the short names
// that the app calls.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The framework dialog stands in here; in AppCompat this class derives from AppCompatDialog, so
 * the framework dialog's behaviour and test shadows apply instead.
 */
public class AlertDialog extends android.app.AlertDialog {
  AlertDialog(Context context, int theme) {
    super(context, theme);
  }

  public static class Builder {
    private final AlertDialog dialog;

    public Builder(Context context, int theme) {
      this.dialog = new AlertDialog(context, theme);
    }

    /** Sets the message. */
    public Builder g(CharSequence message) {
      this.dialog.setMessage(message);
      return this;
    }

    /** Sets whether the dialog can be cancelled. */
    public Builder d(boolean cancelable) {
      this.dialog.setCancelable(cancelable);
      return this;
    }

    /** Sets the positive button. */
    public Builder j(CharSequence text, DialogInterface.OnClickListener listener) {
      this.dialog.setButton(BUTTON_POSITIVE, text, listener);
      return this;
    }

    /** Sets the negative button. */
    public Builder h(CharSequence text, DialogInterface.OnClickListener listener) {
      this.dialog.setButton(BUTTON_NEGATIVE, text, listener);
      return this;
    }

    /** Creates the dialog. */
    public AlertDialog a() {
      return this.dialog;
    }
  }
}
