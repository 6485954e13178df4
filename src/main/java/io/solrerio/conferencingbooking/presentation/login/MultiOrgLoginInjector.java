/*
 * Declares the call ActivityContextListener makes to inject MultiOrgLoginActivity.
 */
package io.solrerio.conferencingbooking.presentation.login;

public interface MultiOrgLoginInjector {
  void injectMultiOrgLoginActivity();
}
