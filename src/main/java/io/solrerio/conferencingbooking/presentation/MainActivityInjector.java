/*
 * Declares the single member-injection entry point for MainActivity.
 */
package io.solrerio.conferencingbooking.presentation;

public interface MainActivityInjector {
    void inject(MainActivity activity);
}
