/*
 * Connects the custom location-and-time fragment to Hilt dependency injection. Subclasses inherit
 * a lazily created fragment component, a context wrapper served by getContext instead of the host
 * context, and a view-model factory and layout inflater tied to the component. On attach,
 * initializeComponentContext builds the wrapper. The component from generatedComponent is then
 * cast to CustomLocationAndTimeInjector and injects the fragment once, guarded by injected.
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

public abstract class CustomLocationAndTimeBaseFragment extends Fragment implements GeneratedComponentManager<Object> {
  public CustomLocationAndTimeBaseFragment() {}

  @ContentView
  public CustomLocationAndTimeBaseFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * Created at first initialization and returned from getContext from then on; it is not reset on
   * detach.
   */
  public android.content.ContextWrapper contextWrapper;

  /**
   * Recorded from the flag when the wrapper is built. When it is true, getContext keeps returning
   * the wrapper once the base context is gone.
   */
  public boolean contextChecked;

  /**
   * Volatile, so the unlocked read in generatedComponent never sees a partly built manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  @Override
  public final Object generatedComponent() {
    // Double-checked locking keeps one manager per fragment without locking on every call.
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
    // Before the first attach there is no base context and the flag is false, so callers get null
    // rather than a wrapper around nothing.
    if (super.getContext() == null && !contextChecked) {
      return null;
    }

    initializeComponentContext();
    return contextWrapper;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so that Hilt can provide view models for this fragment.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public final void initializeComponentContext() {
    // Guarded so that only the first call creates the wrapper and sets contextChecked.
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
    // An existing wrapper must belong to the activity being attached, otherwise the check fails
    // with this message.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments "
            + "should not be retained.");
    initializeComponentContext();
    // Inject only once, on whichever onAttach runs first.
    if (!injected) {
      injected = true;
      // The component must implement CustomLocationAndTimeInjector, and this must be a
      // CustomLocationAndTimeFragment, for these casts to succeed.
      CustomLocationAndTimeInjector injector = (CustomLocationAndTimeInjector) generatedComponent();
      injector.inject((CustomLocationAndTimeFragment) this);
    }
  }

  @CallSuper
  @Override
  public final void onAttach(@Nullable Context context) {
    // This path has no reattachment check; it initializes and injects only if injection has not
    // happened yet.
    super.onAttach(context);
    initializeComponentContext();
    if (!injected) {
      injected = true;
      CustomLocationAndTimeInjector injector = (CustomLocationAndTimeInjector) generatedComponent();
      injector.inject((CustomLocationAndTimeFragment) this);
    }
  }

  @CallSuper
  @NonNull
  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater's clone gets a context wrapper, so inflated views reach the fragment's
    // component.
    return baseLayoutInflater.cloneInContext(
        dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
  }

  /**
   * Stays true once set, so a later attach never injects a second time.
   */
  public boolean injected = false;
}
