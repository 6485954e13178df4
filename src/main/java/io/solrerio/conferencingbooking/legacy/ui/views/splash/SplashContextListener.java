/*
 * Injects a SplashActivityBase when its context becomes available. It casts the component to
 * SplashActivityInjector and the base to SplashActivity, so a base of any other subclass would
 * throw.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.splash;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class SplashContextListener
implements OnContextAvailableListener {
    public final SplashActivityBase activity;

    public SplashContextListener(SplashActivityBase splashActivityBase) {
        this.activity = splashActivityBase;
    }

    @Override
    public final void onContextAvailable(Context context) {
        SplashActivityBase splashActivityBase = this.activity;
        // Setting the flag before inject makes any later or re-entrant callback a no-op.
        if (splashActivityBase.injected) return;
        splashActivityBase.injected = true;
        ((SplashActivityInjector)splashActivityBase.generatedComponent()).inject((SplashActivity)splashActivityBase);
    }
}
