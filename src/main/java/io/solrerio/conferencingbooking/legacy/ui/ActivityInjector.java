/*
 * Single injection entry point for BaseActivity, called by ContextAvailableListener.
 */
package io.solrerio.conferencingbooking.legacy.ui;

public interface ActivityInjector {
  void inject(BaseActivity baseActivity);
}
