/*
 * Gives the main activity dependency injection through one lazily created
 * ActivityComponentManager. generatedComponent builds that manager and returns its component.
 * MainContextListener uses the component to inject members as onCreate starts. onCreate afterwards
 * takes a saved-state holder from the same manager, and onDestroy clears it.
 */
package io.solrerio.conferencingbooking.presentation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class MainActivityBase extends AppCompatActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile, paired with componentLock, so the double-checked creation publishes the manager
     * safely.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock;
    public SavedStateHandleHolder savedStateHandleHolder;
    /**
     * Flipped by MainContextListener so that members are injected only once.
     */
    public boolean injected;

    public MainActivityBase() {
        this.componentLock = new Object();
        this.injected = false;
        // super() runs implicitly first, so the activity can accept this listener before onCreate
        // dispatches context availability.
        this.addOnContextAvailableListener(new MainContextListener(this));
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            Object object = this.componentLock;
            synchronized (object) {
                // Only the first caller to win the lock constructs the manager, and later callers
                // reuse it.
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Skipped entirely unless the Application implements GeneratedComponentManager. The holder
        // then remains null and onDestroy skips clear.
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
            // An invalid holder is primed with the default creation extras. A valid one keeps its
            // existing state.
            if (this.savedStateHandleHolder.isInvalid()) {
                this.savedStateHandleHolder.setExtras(this.getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder savedStateHandleHolder = this.savedStateHandleHolder;
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }
}
