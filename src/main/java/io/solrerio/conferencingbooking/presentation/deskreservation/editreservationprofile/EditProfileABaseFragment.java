/*
 * Connects the profile-A edit fragment to Hilt. Its only constructor fixes the content layout to
 * fragment_profile_a. A component is built lazily, a context wrapper is returned from getContext,
 * and a view-model factory and layout inflater are tied to that component. Each onAttach
 * initializes the wrapper, then casts the component from generatedComponent to
 * EditProfileAEntryPoint and calls its inject method once, guarded by injected.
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

import io.solrerio.conferencingbooking.R;

public abstract class EditProfileABaseFragment extends Fragment implements GeneratedComponentManager<Object> {
  /**
   * This is the only constructor, so every subclass instance uses fragment_profile_a as its
   * content layout.
   */
  @ContentView
  public EditProfileABaseFragment() {
    super(R.layout.fragment_profile_a);
  }

  /**
   * Built once by initializeComponentContext and kept after detach; getContext returns it.
   */
  public android.content.ContextWrapper contextWrapper;

  /**
   * Flag result captured with the wrapper. When it is true, getContext returns the wrapper even
   * without a base context.
   */
  public boolean contextChecked;

  /**
   * Volatile for safe publication in the double-checked locking below.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  @Override
  public final Object generatedComponent() {
    // The first null check avoids the lock on later calls, and the second under componentLock
    // prevents building two managers.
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
    // Returns null only when no base context exists and the flag was not set. For example, before
    // first attach, both conditions hold.
    if (super.getContext() == null && !contextChecked) {
      return null;
    }

    initializeComponentContext();
    return contextWrapper;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Routes view-model creation through Hilt's fragment factory, which falls back to the
    // fragment's default factory.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public final void initializeComponentContext() {
    // Only the first call builds the wrapper and reads the flag, so both attach paths and
    // getContext can call it freely.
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
    // Reattaching to a different activity than the existing wrapper's fails this state check with
    // the message shown.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments "
            + "should not be retained.");
    initializeComponentContext();
    // Inject only once, on whichever onAttach runs first.
    if (!injected) {
      injected = true;
      // The cast needs the component to implement EditProfileAEntryPoint, and the next line needs
      // this to be an EditProfileAFragment, or a ClassCastException is thrown.
      EditProfileAEntryPoint injector = (EditProfileAEntryPoint) generatedComponent();
      EditProfileAFragment fragment = (EditProfileAFragment) this;
      injector.inject();
    }
  }

  @CallSuper
  @Override
  public final void onAttach(@Nullable Context context) {
    // No reattachment check here; the method initializes the wrapper and runs the one-time entry
    // point call.
    super.onAttach(context);
    initializeComponentContext();
    if (!injected) {
      injected = true;
      EditProfileAEntryPoint injector = (EditProfileAEntryPoint) generatedComponent();
      EditProfileAFragment fragment = (EditProfileAFragment) this;
      injector.inject();
    }
  }

  @CallSuper
  @NonNull
  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning with a wrapped context lets views inflated by this fragment look up the fragment's
    // component.
    return baseLayoutInflater.cloneInContext(
        dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
  }

  /**
   * Set before the entry point call and never reset, so the call happens at most once per
   * instance.
   */
  public boolean injected = false;
}
