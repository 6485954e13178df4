/*
 * Closes the clicked dialog after reading ForgotPasswordActivity's static field. The button index
 * n is not used.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.forgotpassword;

import android.content.DialogInterface;

public final class ForgotPasswordDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        // Reading the static field makes sure ForgotPasswordActivity is initialized.
        int value = ForgotPasswordActivity.DEFAULT_POSITION;
        // A null dialog is skipped, so no NullPointerException reaches the caller.
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
