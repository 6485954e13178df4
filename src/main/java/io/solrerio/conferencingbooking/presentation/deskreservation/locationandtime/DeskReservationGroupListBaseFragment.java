/*
 * Connects the desk reservation group list fragment to Hilt dependency injection. Subclasses
 * inherit a lazily built fragment component, a context wrapper that getContext returns instead of
 * the host context, and a view-model factory and layout inflater tied to the component. Each
 * onAttach runs initializeComponentContext. It then casts the component from generatedComponent to
 * DeskReservationGroupListInjector and injects the fragment once, guarded by the injected flag.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime;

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

public abstract class DeskReservationGroupListBaseFragment extends Fragment implements GeneratedComponentManager<Object> {
  public DeskReservationGroupListBaseFragment() {}

  @ContentView
  public DeskReservationGroupListBaseFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * Built once from the base context, returned by getContext, and left in place after detach.
   */
  public android.content.ContextWrapper contextWrapper;

  /**
   * Flag result read alongside the wrapper. When it is true, getContext returns the wrapper even
   * while the base context is null.
   */
  public boolean contextChecked;

  /**
   * Volatile, so other threads see the manager only once it is fully constructed.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  @Override
  public final Object generatedComponent() {
    // The outer check skips locking after creation, and the inner check under componentLock
    // prevents a second manager.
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
    // Example: if the base context is null and contextChecked is false, null comes back. If
    // contextChecked is true, the stored wrapper comes back.
    if (super.getContext() == null && !contextChecked) {
      return null;
    }

    initializeComponentContext();
    return contextWrapper;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Delegates view-model creation to Hilt's fragment factory, wrapping the default one.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public final void initializeComponentContext() {
    // Only the first call creates the wrapper and reads the flag; repeated calls do nothing.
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
    // Attaching to an activity other than the one the existing wrapper belongs to fails this state
    // check with the message below.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments "
            + "should not be retained.");
    initializeComponentContext();
    // Inject only once, on whichever onAttach runs first.
    if (!injected) {
      injected = true;
      // Both casts must hold: the component implements DeskReservationGroupListInjector, and this
      // is a DeskReservationGroupListFragment.
      DeskReservationGroupListInjector injector = (DeskReservationGroupListInjector) generatedComponent();
      injector.inject((DeskReservationGroupListFragment) this);
    }
  }

  @CallSuper
  @Override
  public final void onAttach(@Nullable Context context) {
    // Skips the reattachment check, then initializes and injects if that has not been done.
    super.onAttach(context);
    initializeComponentContext();
    if (!injected) {
      injected = true;
      DeskReservationGroupListInjector injector = (DeskReservationGroupListInjector) generatedComponent();
      injector.inject((DeskReservationGroupListFragment) this);
    }
  }

  @CallSuper
  @NonNull
  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through the cloned inflater get a wrapped context that exposes the fragment's
    // component.
    return baseLayoutInflater.cloneInContext(
        dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
  }

  /**
   * Never reset, so injection runs at most once for this instance.
   */
  public boolean injected = false;
}
