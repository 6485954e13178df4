/*
 * Closes the clicked dialog whatever button index n is.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.forgotpassword;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        // A null dialog is skipped instead of throwing.
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
