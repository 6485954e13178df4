/*
 * Connects the edit desk reservation profile fragment to Hilt dependency injection. Subclasses
 * inherit a lazily built fragment component, a context wrapper returned by getContext in place of
 * the host context, and a view-model factory and layout inflater tied to that component. Each
 * onAttach first runs initializeComponentContext to build the wrapper. It then casts the component
 * from generatedComponent to EditDeskReservationProfileFragmentInjector and injects the fragment
 * once, guarded by injected.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.editreservationprofile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.ContentView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import app.flags.FragmentContextFixFlag;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class EditDeskReservationProfileBaseFragment extends Fragment implements GeneratedComponentManager<Object> {
  public EditDeskReservationProfileBaseFragment() {}

  @ContentView
  public EditDeskReservationProfileBaseFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * Created on first initialization and reused afterwards; getContext returns it, and it is not
   * cleared on detach.
   */
  public android.content.ContextWrapper contextWrapper;

  /**
   * Set from the flag when the wrapper is built. When it is true, getContext still returns the
   * wrapper after the base context becomes null.
   */
  public boolean contextChecked;

  /**
   * Volatile, so threads reading it outside the lock see a completely constructed manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  @Override
  public final Object generatedComponent() {
    // Double-checked locking: the outer check avoids locking on every call, and the inner check
    // under componentLock keeps the manager single.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Nullable
  @Override
  public final Context getContext() {
    // With no base context and contextChecked false, as before the first attach, the result is
    // null. Otherwise the call initializes if needed and returns the wrapper.
    if (super.getContext() == null && !contextChecked) {
      return null;
    }

    initializeComponentContext();
    return contextWrapper;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Lets Hilt supply view models for this fragment, delegating to the base factory for the rest.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public final void initializeComponentContext() {
    // Idempotent: only the first call with a null wrapper builds it and reads the flag.
    if (contextWrapper == null) {
      Context baseContext = super.getContext();
      contextWrapper =
          dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(baseContext, this);
      contextChecked =
          FragmentContextFixFlag.isFragmentContextFixDisabled(super.getContext());
    }
  }

  @Deprecated
  @CallSuper
  @Override
  public final void onAttach(@Nullable Activity activity) {
    super.onAttach(activity);
    android.content.ContextWrapper wrapper = contextWrapper;
    // If a wrapper already exists, the attaching activity must be the one it was built for;
    // otherwise the state check fails with this message.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments "
            + "should not be retained.");
    initializeComponentContext();
    // Inject only once, on whichever onAttach runs first.
    if (!injected) {
      injected = true;
      // A ClassCastException follows if the component does not implement the injector or this is
      // not an EditDeskReservationProfileFragment.
      EditDeskReservationProfileFragmentInjector injector = (EditDeskReservationProfileFragmentInjector) generatedComponent();
      injector.inject((EditDeskReservationProfileFragment) this);
    }
  }

  @CallSuper
  @Override
  public final void onAttach(@Nullable Context context) {
    // Unlike the Activity variant, this one skips the reattachment check and only initializes and
    // injects once.
    super.onAttach(context);
    initializeComponentContext();
    if (!injected) {
      injected = true;
      EditDeskReservationProfileFragmentInjector injector = (EditDeskReservationProfileFragmentInjector) generatedComponent();
      injector.inject((EditDeskReservationProfileFragment) this);
    }
  }

  @CallSuper
  @NonNull
  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned with a wrapper around its own context, so inflated views can reach
    // this fragment's component.
    return baseLayoutInflater.cloneInContext(
        dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
  }

  /**
   * Marks injection done for the fragment's lifetime. It is set before the inject call, so a
   * repeated attach skips it.
   */
  public boolean injected = false;
}
