package io.solrerio.conferencingbooking.presentation.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ViewComponentManager;

/**
 * Hilt base class that injects {@link EmailLoginFragment}.
 */
public abstract class EmailLoginFragmentBase extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  // Lazily created manager of this fragment's component.
  public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

  /**
   * Guards the double-checked creation of componentManager. The volatile field lets the
   * unsynchronized first read see either null or a complete manager.
   */
  public final Object componentLock = new Object();

  // Context handed out by getContext(), wrapping the fragment's base context.
  public android.content.ContextWrapper contextWrapper;

  /**
   * Assigned only alongside contextWrapper and false before that, so getContext returns null
   * before the first attach.
   */
  public boolean disableGetContextFix;

  /**
   * Set before injecting, so the two onAttach overloads together inject at most once per instance.
   */
  public boolean injected = false;

  /**
   * Default constructor.
   */
  public EmailLoginFragmentBase() {
    super();
  }

  /**
   * @see Fragment#Fragment(int)
   */
  public EmailLoginFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  // Wraps the base context once and reads whether the getContext fix is disabled.
  public final void initializeComponentContext() {
    if (contextWrapper == null) {
      contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  // Returns null while detached, unless the getContext fix is disabled.
  @Override
  public final Context getContext() {
    // Once attached, the wrapper survives a detach, and this flag decides whether it is still
    // handed out.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return contextWrapper;
  }

  /**
   * Checks that the fragment is not attached again to another activity, then injects it once.
   */
  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    android.content.ContextWrapper wrapper = contextWrapper;
    // The condition fails only when a wrapper already exists and resolves to a different activity
    // than the one attaching now.
    dagger.hilt.internal.Preconditions.checkState(wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((EmailLoginInjector) generatedComponent()).injectEmailLoginFragment(
          (EmailLoginFragment) this);
    }
  }

  /**
   * Injects the fragment the first time it is attached.
   */
  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((EmailLoginInjector) generatedComponent()).injectEmailLoginFragment(
          (EmailLoginFragment) this);
    }
  }

  /**
   * Clones the inflater into a context wrapper bound to this fragment.
   */
  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    // Builds a new wrapper around the inflater instead of reusing contextWrapper, so inflated
    // views see a context tied to this fragment.
    return result.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(result, this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
