/*
 * Wires the FindRoomFragment subclass into a Dagger Hilt fragment component. The first attach
 * builds a wrapper around the host context. The component manager is then created lazily, and the
 * subclass is injected once through the component cast to FindRoomInjector. The wrapper is what
 * getContext returns, the layout inflater is cloned onto a fragment-bound wrapper, and view models
 * come from a library factory over the default one.
 */
package io.solrerio.conferencingbooking.presentation.roomreservation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class FindRoomFragmentBase extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  /**
   * Published through volatile so that the unlocked check in generatedComponent is reliable;
   * written only inside the lock.
   */
  public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
  public final Object componentLock = new Object();
  /**
   * Set first, then injection runs, so two attaches inject once, and an exception during injection
   * is not retried.
   */
  public boolean injected = false;

  public FindRoomFragmentBase() {}

  public FindRoomFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public final Object generatedComponent() {
    // The outer check avoids locking on every call, and the inner check handles two threads
    // arriving while it is still null.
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
   * Filled in from a library flag at wrapper creation; if true, getContext returns the stored
   * wrapper even after the host context becomes null.
   */
  public boolean hasHiltContext;

  @Override
  public final Context getContext() {
    // A null host context yields null only when the flag is false.
    if (super.getContext() == null && !hasHiltContext) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes super's factory as the fallback under the library factory.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final void initializeComponentContext() {
    // Runs once; every later call leaves the existing wrapper and flag untouched.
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
      ((FindRoomInjector) generatedComponent()).injectFindRoomFragment(((FindRoomFragment) this));
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    android.content.ContextWrapper wrapper = componentContext;
    // Any existing wrapper must map back to this same activity, or checkState throws.
    dagger.hilt.internal.Preconditions.checkState(wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((FindRoomInjector) generatedComponent()).injectFindRoomFragment(((FindRoomFragment) this));
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through this fragment see a context wrapper tied to it.
    return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
