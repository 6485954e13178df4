/*
 * Declares the call that MainLoginFragmentBase makes on its generated component to inject.
 */
package io.solrerio.conferencingbooking.presentation.login;

public interface MainLoginInjector {
  void injectMainLoginFragment();
}
