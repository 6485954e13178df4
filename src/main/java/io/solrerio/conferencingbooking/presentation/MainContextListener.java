/*
 * Injects a MainActivityBase once its context is available. It casts the component to
 * MainActivityInjector and the activity to MainActivity, so only a MainActivity instance passes.
 */
package io.solrerio.conferencingbooking.presentation;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class MainContextListener implements OnContextAvailableListener {
    public final MainActivityBase activity;

    public MainContextListener(MainActivityBase mainActivityBase) {
        this.activity = mainActivityBase;
    }

    @Override
    public final void onContextAvailable(Context context) {
        MainActivityBase mainActivityBase = this.activity;
        // Because the flag is set first, later or nested callbacks return without injecting again.
        if (mainActivityBase.injected) return;
        mainActivityBase.injected = true;
        ((MainActivityInjector)mainActivityBase.generatedComponent()).inject((MainActivity)mainActivityBase);
    }
}
