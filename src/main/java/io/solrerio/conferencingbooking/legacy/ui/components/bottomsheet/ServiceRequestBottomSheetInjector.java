/*
 * Argument-less injection entry point that ServiceRequestBottomSheetBase calls on its component
 * once per instance.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.bottomsheet;

public interface ServiceRequestBottomSheetInjector {
  void inject();
}
