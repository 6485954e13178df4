/*
 * Wires Hilt injection into MultiOrgLoginActivity. A listener added in the constructor injects
 * through the generated component, guarded by the injected flag. The component manager is created
 * lazily under componentLock by whichever of onCreate or generatedComponent runs first, so both
 * share one instance. onCreate fetches the manager's SavedStateHandleHolder, and onDestroy clears
 * it.
 */
package io.solrerio.conferencingbooking.presentation.login;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * Hilt base class that injects {@link MultiOrgLoginActivity}.
 */
public abstract class MultiOrgLoginActivityBase extends AppCompatActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {

  // Generated component for managing activity-scoped objects.
  public volatile dagger.hilt.android.internal.managers.ActivityComponentManager activityComponentManager;

  /**
   * Monitor for both lazy creations of activityComponentManager, so concurrent first calls build
   * only one manager.
   */
  public final Object componentLock = new Object();

  /**
   * Assigned in onCreate; until then it is null and onDestroy skips clearing.
   */
  public dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Set by ActivityContextListener before injecting, so later context-available callbacks do
   * nothing.
   */
  public boolean injected = false;

  public MultiOrgLoginActivityBase() {
    super();
    // Add custom listener so Hilt can be injected before onCreate
    addOnContextAvailableListener(new ActivityContextListener(this));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // If the application does not implement dagger.hilt.internal.GeneratedComponentManager<Object>, no manager is created here and
    // savedStateHandleHolder stays null.
    if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
      // Same double-checked creation as generatedComponent; the volatile field lets the unlocked
      // check see a manager built on another thread.
      if (activityComponentManager == null) {
        synchronized (componentLock) {
          if (activityComponentManager == null) {
            activityComponentManager = new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
          }
        }
      }
      savedStateHandleHolder = activityComponentManager.getSavedStateHandleHolder();
      // Extras are set only when the holder reports itself invalid.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // Read once so the null check and clear() act on the same holder.
    dagger.hilt.android.internal.managers.SavedStateHandleHolder holder = savedStateHandleHolder;
    if (holder != null) {
      holder.clear();
    }
  }

  // Main entry point into Hilt for Activity.
  @Override
  public final Object generatedComponent() {
    if (activityComponentManager == null) {
      synchronized (componentLock) {
        if (activityComponentManager == null) {
          activityComponentManager = new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
        }
      }
    }
    return activityComponentManager.generatedComponent();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Lets Hilt's activity factory wrap the default factory.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
