/*
 * Supplies a splash activity's dependency-injection plumbing. generatedComponent lazily builds one
 * ActivityComponentManager under a lock. SplashContextListener, added in the constructor, injects
 * members through that component during onCreate. onCreate then obtains a saved-state holder from
 * the same manager, and onDestroy clears it.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.splash;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class SplashActivityBase extends AppCompatActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile, so the fast path outside the lock reads a completely constructed manager or null.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock;
    public SavedStateHandleHolder savedStateHandleHolder;
    /**
     * Shared with SplashContextListener so that inject is called at most once per instance.
     */
    public boolean injected;

    public SplashActivityBase() {
        super();
        this.componentLock = new Object();
        this.injected = false;
        // The context-available callback is dispatched inside ComponentActivity.onCreate, before
        // this class's onCreate code after super returns.
        this.addOnContextAvailableListener(new SplashContextListener(this));
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            Object object = this.componentLock;
            synchronized (object) {
                // Rechecked under componentLock so concurrent first calls still share one manager.
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // ViewModels are created through a factory that consults the activity's component first.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The holder exists only when the Application implements GeneratedComponentManager. A null
        // holder makes onDestroy skip clearing.
        if (this.getApplication() instanceof GeneratedComponentManager) {
            if (this.componentManager == null) {
                Object object = this.componentLock;
                synchronized (object) {
                    if (this.componentManager == null) {
                        this.componentManager = new ActivityComponentManager(this);
                    }
                }
            }
            this.savedStateHandleHolder = this.componentManager.getSavedStateHandleHolder();
            // The activity's default creation extras are supplied only when the holder reports
            // itself invalid.
            if (this.savedStateHandleHolder.isInvalid()) {
                this.savedStateHandleHolder.setExtras(this.getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder savedStateHandleHolder = this.savedStateHandleHolder;
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }
}
