/*
 * Hook the fragment's Hilt component implements to fill a DeskAvailabilityFragment's injected
 * fields.
 */
package io.solrerio.conferencingbooking.presentation.scan;

public interface DeskAvailabilityFragment_GeneratedInjector {
  void injectDeskAvailabilityFragment(DeskAvailabilityFragment deskAvailabilityFragment);
}
