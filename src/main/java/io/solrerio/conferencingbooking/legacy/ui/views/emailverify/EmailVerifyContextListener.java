/*
 * Injects an EmailVerifyActivityBase's members when its context becomes available. The base's
 * component is cast to EmailVerifyActivityInjector, and the base is cast to EmailVerifyActivity,
 * so the instance must really be one.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.emailverify;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class EmailVerifyContextListener implements OnContextAvailableListener {
    public final EmailVerifyActivityBase activity;

    public EmailVerifyContextListener(EmailVerifyActivityBase emailVerifyActivityBase) {
        this.activity = emailVerifyActivityBase;
    }

    @Override
    public final void onContextAvailable(Context context) {
        EmailVerifyActivityBase emailVerifyActivityBase = this.activity;
        // The flag is set before inject is called, so a repeated or re-entrant callback returns
        // early.
        if (emailVerifyActivityBase.injected) return;
        emailVerifyActivityBase.injected = true;
        ((EmailVerifyActivityInjector)emailVerifyActivityBase.generatedComponent()).inject((EmailVerifyActivity)emailVerifyActivityBase);
    }
}
