/*
 * Connects the desk reservation profile fragment to Hilt dependency injection. Subclasses inherit
 * a lazily built fragment component, a context wrapper that getContext returns in place of the
 * host context, and a view-model factory and layout inflater that are tied to the component. On
 * attach, initializeComponentContext builds the wrapper from the base context. The component from
 * generatedComponent is then cast to DeskReservationProfileFragmentInjector and injects the
 * fragment once, guarded by the injected flag.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.deskreservationprofile;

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

public abstract class DeskReservationProfileBaseFragment extends Fragment implements GeneratedComponentManager<Object> {
  public DeskReservationProfileBaseFragment() {}

  @ContentView
  public DeskReservationProfileBaseFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * Built once by initializeComponentContext and returned from getContext afterwards. It is never
   * cleared, so it outlives a detach.
   */
  public android.content.ContextWrapper contextWrapper;

  /**
   * Holds the flag result taken at first initialization. When it is true, getContext hands back
   * the wrapper even while the fragment has no base context.
   */
  public boolean contextChecked;

  /**
   * Volatile, so the double-checked locking in generatedComponent publishes a fully built manager
   * to other threads.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  @Override
  public final Object generatedComponent() {
    // The unlocked check skips synchronizing after the first call. The second check, inside
    // componentLock, stops two threads from each creating a manager.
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
    // Before attach, the base context is null and contextChecked is false, so null is returned.
    // After a detach with contextChecked true, the earlier wrapper is returned instead.
    if (super.getContext() == null && !contextChecked) {
      return null;
    }

    initializeComponentContext();
    return contextWrapper;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so that view models requested through this fragment can be
    // supplied by Hilt, with the base factory as fallback.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public final void initializeComponentContext() {
    // The body runs only once. Later calls from either onAttach or from getContext keep the first
    // wrapper and flag.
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
    // Only the Activity variant checks reattachment: an existing wrapper must belong to the
    // activity now attaching, or the check fails with this message.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments "
            + "should not be retained.");
    initializeComponentContext();
    // Inject only once, on whichever onAttach runs first.
    if (!injected) {
      injected = true;
      // The cast needs the component to implement the injector interface and this fragment to be a
      // DeskReservationProfileFragment.
      DeskReservationProfileFragmentInjector injector = (DeskReservationProfileFragmentInjector) generatedComponent();
      injector.inject((DeskReservationProfileFragment) this);
    }
  }

  @CallSuper
  @Override
  public final void onAttach(@Nullable Context context) {
    // This variant does no reattachment check, only initialization and the one-time injection.
    super.onAttach(context);
    initializeComponentContext();
    if (!injected) {
      injected = true;
      DeskReservationProfileFragmentInjector injector = (DeskReservationProfileFragmentInjector) generatedComponent();
      injector.inject((DeskReservationProfileFragment) this);
    }
  }

  @CallSuper
  @NonNull
  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone's context wraps the base inflater, so views inflated for this fragment resolve the
    // fragment's component through their context.
    return baseLayoutInflater.cloneInContext(
        dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
  }

  /**
   * Once true it is never reset, so a later attach never injects again.
   */
  public boolean injected = false;
}
