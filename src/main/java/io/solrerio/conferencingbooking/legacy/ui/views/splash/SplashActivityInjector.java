/*
 * Declares the single member-injection entry point for SplashActivity.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.splash;

public interface SplashActivityInjector {
    void inject(SplashActivity activity);
}
