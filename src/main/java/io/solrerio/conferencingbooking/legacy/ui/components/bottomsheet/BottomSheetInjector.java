/*
 * Single injection entry point for CreateEventBottomSheet, called from BaseBottomSheet's attach
 * callbacks.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.bottomsheet;

public interface BottomSheetInjector {
  void inject(CreateEventBottomSheet createEventBottomSheet);
}
