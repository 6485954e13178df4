/*
 * Connects MyReservationFragment to a Hilt fragment component. An attach creates the context
 * wrapper once, then inject looks up MyReservationFragmentInjector on the component that
 * generatedComponent builds lazily. getContext and the layout inflater return
 * FragmentComponentManager wrappers, and view models come from Hilt's fragment factory.
 */
package io.solrerio.conferencingbooking.presentation.me.myreservation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/** Hilt-style base of MyReservationFragment: injects it once through MyReservationFragmentInjector and wraps its context. */
public abstract class MyReservationFragmentBase extends Fragment implements GeneratedComponentManager<Object> {
  /**
   * Made on the first attach and kept from then on, including after detach.
   */
  private android.content.ContextWrapper componentContext;
  /**
   * The flag is only assigned when the wrapper is made. Until then false means getContext returns
   * null whenever the base context is null.
   */
  private boolean disableGetContextFix;
  private volatile FragmentComponentManager componentManager;
  private final Object componentManagerLock = new Object();
  private boolean injected = false;

  public MyReservationFragmentBase() {
    super();
  }

  public MyReservationFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked creation under the lock, with a volatile field, so concurrent callers share
    // one manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public Context getContext() {
    // With no base context the fragment is detached, and null is returned unless the flag stored
    // at attach keeps handing out the wrapper.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Final, so every subclass's view models go through Hilt's factory, which wraps the default
    // one.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = app.flags.FragmentContextFixFlag.isFragmentContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A later attach must use the activity the kept wrapper was built on. The first attach always
    // passes because componentContext is null then.
    dagger.hilt.internal.Preconditions.checkState(componentContext == null
        || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  private void inject() {
    // Guards against injecting twice when both onAttach overloads run for the same attach.
    if (!injected) {
      injected = true;
      ((MyReservationFragmentInjector) generatedComponent()).injectMyReservationFragment();
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater into a wrapping context so inflated views can reach the fragment
    // component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
