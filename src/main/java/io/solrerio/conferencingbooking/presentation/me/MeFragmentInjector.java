package io.solrerio.conferencingbooking.presentation.me;

/** Injection entry point that the fragment component implements for MeFragment. */
public interface MeFragmentInjector {
  void injectMeFragment();
}
