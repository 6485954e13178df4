/*
 * Wires the RoomDetailFragment subclass into a Dagger Hilt fragment component. On attach it first
 * builds a context wrapper around the host context. It then lazily creates the component manager
 * and injects the subclass once, through the component cast to RoomDetailInjector. getContext
 * returns the same wrapper, the layout inflater is cloned onto a wrapper, and view models come
 * from a library factory layered over the default one.
 */
package io.solrerio.conferencingbooking.presentation.roomdetail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class RoomDetailFragmentBase extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  /**
   * Built on first use by generatedComponent; volatile so that the unlocked null check sees a
   * fully published manager.
   */
  public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
  public final Object componentLock = new Object();
  /**
   * Set before injection runs, so a repeat attach never injects twice, and an injection that
   * throws is not retried.
   */
  public boolean injected = false;

  public RoomDetailFragmentBase() {}

  public RoomDetailFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking: the outer test skips the lock once the manager is set, and the inner
    // test keeps two threads that both saw null from each building one.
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
   * Read from a library flag when the wrapper is first built; if true, getContext keeps returning
   * the cached wrapper after the host context becomes null.
   */
  public boolean hasHiltContext;

  @Override
  public final Context getContext() {
    // Returns null only when there is no host context and the flag is false.
    if (super.getContext() == null && !hasHiltContext) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The plain Fragment factory is passed in as the fallback for the library factory.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final void initializeComponentContext() {
    // The body runs once, and later attaches reuse the first wrapper.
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
      ((RoomDetailInjector) generatedComponent()).injectRoomDetailFragment(((RoomDetailFragment) this));
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    android.content.ContextWrapper wrapper = componentContext;
    // An existing wrapper must belong to the activity now attaching; otherwise checkState throws
    // with the message shown.
    dagger.hilt.internal.Preconditions.checkState(wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((RoomDetailInjector) generatedComponent()).injectRoomDetailFragment(((RoomDetailFragment) this));
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated here get a context wrapper tied to this fragment, not only to its host.
    return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
