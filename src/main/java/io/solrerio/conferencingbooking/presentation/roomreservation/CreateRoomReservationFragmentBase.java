/*
 * Wires the CreateRoomReservationFragment subclass into a Dagger Hilt fragment component.
 * Attaching wraps the host context once and creates the component manager on demand. The subclass
 * is then injected one time through the component cast to CreateRoomReservationInjector, and the
 * cast fails unless the subclass is that fragment. getContext returns the cached wrapper,
 * inflation uses a cloned inflater on a wrapper, and view models come from a library factory over
 * the default one.
 */
package io.solrerio.conferencingbooking.presentation.roomreservation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class CreateRoomReservationFragmentBase extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  /**
   * Lazily created under componentLock; volatile so that the lock-free first read sees a complete
   * object.
   */
  public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
  public final Object componentLock = new Object();
  /**
   * Marked before injecting, so any later attach skips injection, and a failed injection is never
   * attempted again.
   */
  public boolean injected = false;

  public CreateRoomReservationFragmentBase() {}

  public CreateRoomReservationFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking: the lock is taken only while the manager is still null, and the
    // inner recheck keeps creation to once.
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
   * Set from a library flag together with componentContext; when true, getContext keeps handing
   * back the cached wrapper after the host context is cleared.
   */
  public boolean hasHiltContext;

  @Override
  public final Context getContext() {
    // If there is no host context and the flag is false, this returns null; otherwise it returns
    // the wrapper.
    if (super.getContext() == null && !hasHiltContext) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Super's factory is the fallback that the library factory wraps.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final void initializeComponentContext() {
    // Only the first call does any work; the wrapper and flag are then fixed.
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
      ((CreateRoomReservationInjector) generatedComponent()).injectCreateRoomReservationFragment(((CreateRoomReservationFragment) this));
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    android.content.ContextWrapper wrapper = componentContext;
    // Reattaching to a different activity than the one inside the existing wrapper makes
    // checkState throw; the first attach passes because the wrapper is null.
    dagger.hilt.internal.Preconditions.checkState(wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((CreateRoomReservationInjector) generatedComponent()).injectCreateRoomReservationFragment(((CreateRoomReservationFragment) this));
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned onto a fragment-bound wrapper before views are inflated.
    return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
