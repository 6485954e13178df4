/*
 * Single injection entry point for SpaceDeskBottomSheet, called from SpaceDeskBottomSheetBase's
 * attach callbacks.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.bottomsheet;

public interface SpaceDeskBottomSheetInjector {
  void inject(SpaceDeskBottomSheet spaceDeskBottomSheet);
}
