/*
 * Declares the call that DomainLoginFragmentBase makes to inject a DomainLoginFragment.
 */
package io.solrerio.conferencingbooking.presentation.login;

public interface DomainLoginInjector {
  void injectDomainLoginFragment(DomainLoginFragment domainLoginFragment);
}
