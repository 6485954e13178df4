/*
 * Declares the injection call that CustomAndFavoritesProfileDialogBase makes once, passing itself,
 * after attaching.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.bookadesk;

public interface CustomAndFavoritesProfileDialogInjector {
  void injectProfileDialog(CustomAndFavoritesProfileDialog customAndFavoritesProfileDialog);
}
