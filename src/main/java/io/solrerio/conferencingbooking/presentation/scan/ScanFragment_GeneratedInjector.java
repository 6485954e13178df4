/*
 * Hook the fragment's Hilt component implements to fill a ScanFragment's injected fields.
 */
package io.solrerio.conferencingbooking.presentation.scan;

public interface ScanFragment_GeneratedInjector {
  void injectScanFragment(ScanFragment scanFragment);
}
