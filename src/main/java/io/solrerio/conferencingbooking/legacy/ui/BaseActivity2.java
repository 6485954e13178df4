/*
 * Activity base that wires up a Hilt activity component. A listener registered in the constructor
 * injects the BaseActivity subclass once a Context is available. onCreate then links the
 * component's saved-state holder to the default view model creation extras, and onDestroy clears
 * that holder. Whichever of onCreate or generatedComponent runs first creates the component
 * manager under a lock, and view models come from Hilt's activity factory.
 */
package io.solrerio.conferencingbooking.legacy.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class BaseActivity2 extends AppCompatActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  /**
   * Volatile so the double-checked creation in onCreate and generatedComponent publishes a fully
   * built manager.
   */
  public volatile dagger.hilt.android.internal.managers.ActivityComponentManager generatedComponentManager;

  public final Object componentLock = new Object();

  public dagger.hilt.android.internal.managers.SavedStateHandleHolder activityComponentManager;

  /**
   * Set by ContextAvailableListener so injection runs only once.
   */
  public boolean injected = false;

  public BaseActivity2() {
    super();
    addOnContextAvailableListener(new ContextAvailableListener(this));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The component is wired only when the Application itself is a Hilt component holder;
    // otherwise activityComponentManager stays null and onDestroy skips clearing it.
    if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
      if (generatedComponentManager == null) {
        synchronized (componentLock) {
          if (generatedComponentManager == null) {
            generatedComponentManager = new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
          }
        }
      }
      activityComponentManager = generatedComponentManager.getSavedStateHandleHolder();
      if (activityComponentManager.isInvalid()) {
        activityComponentManager.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (activityComponentManager != null) {
      activityComponentManager.clear();
    }
  }

  @Override
  public final Object generatedComponent() {
    if (generatedComponentManager == null) {
      synchronized (componentLock) {
        if (generatedComponentManager == null) {
          generatedComponentManager = new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
        }
      }
    }
    return generatedComponentManager.generatedComponent();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
