/*
 * Hooks the room detail activity into injection: the constructor registers a listener that injects
 * when the context becomes available, and the component manager is made lazily under a lock.
 * onCreate fetches the manager's saved-state holder and onDestroy clears it, and ViewModels go
 * through the library's activity factory wrapped around the default one.
 */
package io.solrerio.conferencingbooking.presentation.space.room;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class SpaceRoomDetailActivityBase extends AppCompatActivity implements GeneratedComponentManager<Object> {
  public volatile ActivityComponentManager activityComponentManager;

  /**
   * Stays null unless onCreate ran with an application that is a GeneratedComponentManager;
   * onDestroy checks for that.
   */
  public SavedStateHandleHolder retainedComponentHolder;

  public final Object componentManagerLock = new Object();

  /**
   * Shared with the inject listener, which reads and sets it.
   */
  public boolean injected = false;

    public SpaceRoomDetailActivityBase() {
    super();
    // ComponentActivity signals context availability during onCreate, so fields are injected by
    // the time super.onCreate returns to a subclass.
    addOnContextAvailableListener(new SpaceRoomDetailActivityInjectListener(this));
  }

  @Override
  public final Object generatedComponent() {
    if (activityComponentManager == null) {
      synchronized (componentManagerLock) {
        if (activityComponentManager == null) {
          activityComponentManager = new ActivityComponentManager(this);
        }
      }
    }
    return activityComponentManager.generatedComponent();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so injected ViewModels come from the activity component, the
    // default handling the rest.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Hand the default ViewModel creation extras to the saved-state holder when it needs them.
    if (getApplication() instanceof GeneratedComponentManager) {
      // Same double-checked creation as generatedComponent; normally already done, because
      // injection during super.onCreate asked for the component.
      if (activityComponentManager == null) {
        synchronized (componentManagerLock) {
          if (activityComponentManager == null) {
            activityComponentManager = new ActivityComponentManager(this);
          }
        }
      }
      retainedComponentHolder = activityComponentManager.getSavedStateHandleHolder();
      if (retainedComponentHolder.isInvalid()) {
        retainedComponentHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // Null when onCreate skipped the holder because the application is not a
    // GeneratedComponentManager.
    if (retainedComponentHolder != null) {
      retainedComponentHolder.clear();
    }
  }
}
