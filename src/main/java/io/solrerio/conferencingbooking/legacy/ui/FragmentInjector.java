/*
 * Single injection entry point for BaseFragment, called from BaseFragment2's attach callbacks.
 */
package io.solrerio.conferencingbooking.legacy.ui;

public interface FragmentInjector {
  void inject(BaseFragment baseFragment);
}
