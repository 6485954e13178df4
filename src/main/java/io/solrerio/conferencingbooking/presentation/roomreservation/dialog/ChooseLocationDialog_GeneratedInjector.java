/*
 * Declares the hook that the dialog's Hilt component implements to inject ChooseLocationDialog.
 */
package io.solrerio.conferencingbooking.presentation.roomreservation.dialog;

public interface ChooseLocationDialog_GeneratedInjector {
  void injectChooseLocationDialog();
}
