/*
 * Cancel listener that responds to a dialog being cancelled by dismissing that same dialog.
 */
package io.solrerio.conferencingbooking.legacy.ui;

import android.content.DialogInterface;

public final class DismissOnCancelListener implements DialogInterface.OnCancelListener {

  @Override
  public final void onCancel(DialogInterface dialog) {
    dialog.dismiss();
  }
}
