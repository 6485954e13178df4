package io.solrerio.conferencingbooking.legacy.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class BaseActivity2 extends AppCompatActivity implements mb.b_2 {
  /**
   * Volatile so that double-checked locking in onCreate and generatedComponent publishes a fully
   * built manager.
   */
  public volatile dagger.hilt.android.internal.managers.a_2 generatedComponentManager;

  public final Object componentLock = new Object();

  public dagger.hilt.android.internal.managers.g_2 activityComponentManager;

  public boolean injected = false;

  public BaseActivity2() {
    super();
    // Injection comes from this listener, which ComponentActivity dispatches during
    // super.onCreate, before any subclass onCreate code runs.
    addOnContextAvailableListener(new ContextAvailableListener(this));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Extras are stored only when the Application implements the same interface as this activity.
    if (getApplication() instanceof mb.b_2) {
      if (generatedComponentManager == null) {
        synchronized (componentLock) {
          if (generatedComponentManager == null) {
            generatedComponentManager = new dagger.hilt.android.internal.managers.a_2(this);
          }
        }
      }
      activityComponentManager = generatedComponentManager.b();
      if (activityComponentManager.a()) {
        activityComponentManager.a = getDefaultViewModelCreationExtras();
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Drops the stored extras on destroy. The manager itself is kept.
    if (activityComponentManager != null) {
      activityComponentManager.a = null;
    }
  }

  @Override
  public final Object generatedComponent() {
    if (generatedComponentManager == null) {
      synchronized (componentLock) {
        if (generatedComponentManager == null) {
          generatedComponentManager = new dagger.hilt.android.internal.managers.a_2(this);
        }
      }
    }
    return generatedComponentManager.generatedComponent();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return kb.a_2.a(
        this, super.getDefaultViewModelProviderFactory());
  }
}
