package io.solrerio.conferencingbooking.legacy.ui.components.dialog;

/**
 * Has no effect beyond the static read; the value is discarded.
 */
public final class QuickBookDialogFieldReader implements Runnable {
    @Override
    public final void run() {
        // Reading the static field makes sure QuickBookDialog is initialized.
        int value = QuickBookDialog.defaultValue;
    }
}
