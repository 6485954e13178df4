/*
 * Wires the QuickBookRoomFragment subclass into a Dagger Hilt fragment component. On attach a
 * wrapper around the host context is built once. The component manager is then created on first
 * demand, and the subclass is injected a single time through the component cast to
 * QuickBookRoomInjector. getContext returns that wrapper, inflation goes through a cloned inflater
 * on a fragment-bound wrapper, and view models come from a library factory over the default one.
 */
package io.solrerio.conferencingbooking.presentation.roomreservation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class QuickBookRoomFragmentBase extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  /**
   * Written once inside the lock; volatile makes the lock-free read in generatedComponent see the
   * finished manager.
   */
  public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
  public final Object componentLock = new Object();
  /**
   * Turned on before the inject call, limiting injection to one per instance, with no retry if it
   * throws.
   */
  public boolean injected = false;

  public QuickBookRoomFragmentBase() {}

  public QuickBookRoomFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking keeps creation to one manager without locking on later calls.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  public android.content.ContextWrapper componentContext;

  /**
   * Comes from a library flag read when the wrapper is built; when true, getContext returns the
   * cached wrapper after the host context is gone.
   */
  public boolean hasHiltContext;

  @Override
  public final Context getContext() {
    // Null is returned only with no host context and the flag false; otherwise the wrapper is
    // returned, built first if needed.
    if (super.getContext() == null && !hasHiltContext) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The default Fragment factory serves as fallback for the library factory.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final void initializeComponentContext() {
    // Only the first call builds the wrapper and reads the flag.
    if (componentContext == null) {
      componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasHiltContext =
          dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((QuickBookRoomInjector) generatedComponent()).injectQuickBookRoomFragment(((QuickBookRoomFragment) this));
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    android.content.ContextWrapper wrapper = componentContext;
    // A second attach must come from the activity held in the existing wrapper, or checkState
    // throws.
    dagger.hilt.internal.Preconditions.checkState(wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((QuickBookRoomInjector) generatedComponent()).injectQuickBookRoomFragment(((QuickBookRoomFragment) this));
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The cloned inflater carries a wrapper bound to this fragment, so inflated views get it.
    return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
