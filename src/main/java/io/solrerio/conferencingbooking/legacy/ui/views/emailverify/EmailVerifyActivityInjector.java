/*
 * Declares the single member-injection entry point for EmailVerifyActivity.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.emailverify;

public interface EmailVerifyActivityInjector {
    void inject(EmailVerifyActivity activity);
}
