/*
 * Hooks the desk reservation fragment into Hilt. On attach it builds a context wrapper once,
 * creates its component manager on demand, and calls injectReservationFragment one time with this
 * cast to DeskReservationFragment. getContext and the layout inflater return the wrapped context,
 * and view models are created through Hilt's fragment factory. Unlike the floorplan and list
 * bases, it fixes no layout; a subclass picks one through the int constructor.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class DeskReservationFragmentBase extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  public android.content.ContextWrapper componentContext;

  public boolean contextFixDisabled;

  public volatile FragmentComponentManager componentManager;

  /**
   * Monitor used only by generatedComponent while it creates the manager.
   */
  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  /**
   * With no layout id, the default onCreateView produces no view unless a subclass overrides it.
   */
  public DeskReservationFragmentBase() {
    super();
  }

  /**
   * A nonzero id is inflated by the default onCreateView.
   */
  public DeskReservationFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // This second null check inside the lock keeps creation to one manager, even when two
        // threads raced past the outer check.
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public final Context getContext() {
    // Returns null while detached, as a plain Fragment does, unless the flag captured at first
    // initialization turns that check off.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Gives Hilt's factory the fragment together with its own default factory.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final void initializeComponentContext() {
    // Both onAttach overloads and getContext call this; the null check turns every call after the
    // first into a no-op.
    if (componentContext == null) {
      componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Read from the same raw context at first initialization and not updated afterwards.
      contextFixDisabled = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    // androidx's onAttach(Context) forwards to onAttach(Activity) when there is a host activity,
    // so both paths can run in one attach. The flag lets only the first one inject.
    if (!injected) {
      injected = true;
      ((DeskReservationFragmentInjector) generatedComponent()).injectReservationFragment(((DeskReservationFragment) this));
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    android.content.ContextWrapper wrapper = componentContext;
    // A wrapper cached from an earlier attach must resolve to this same activity, or the check
    // throws.
    dagger.hilt.internal.Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((DeskReservationFragmentInjector) generatedComponent()).injectReservationFragment(((DeskReservationFragment) this));
    }
  }
}
