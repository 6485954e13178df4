/*
 * Bottom sheet dialog base that ties a Hilt fragment component to CreateEventBottomSheet.
 * Attaching wraps the host Context in a component-aware ContextWrapper and injects the sheet once.
 * getContext and the layout inflater both pass that component on. View models come from Hilt's
 * fragment factory, and the component manager is built lazily under a lock.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.bottomsheet;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class BaseBottomSheet extends BottomSheetDialogFragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  public android.content.ContextWrapper contextWrapper;

  public boolean componentContextReady;

  /**
   * Volatile for the double-checked creation in generatedComponent.
   */
  public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  /**
   * Shared by both onAttach overloads so the sheet is injected on the first attach only.
   */
  public boolean injected = false;

  public BaseBottomSheet() {
    super();
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((BottomSheetInjector) generatedComponent()).inject((CreateEventBottomSheet) this);
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    android.content.ContextWrapper wrapper = contextWrapper;
    // Stops the sheet from being attached to a second Activity once a wrapper exists; with no
    // wrapper yet, the check passes.
    dagger.hilt.internal.Preconditions.checkState(
        wrapper == null
            || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((BottomSheetInjector) generatedComponent()).inject((CreateEventBottomSheet) this);
    }
  }

  @Override
  public final Context getContext() {
    // Before attach the framework context is null, so this returns null unless the Hilt flag set
    // componentContextReady.
    if (super.getContext() == null && !componentContextReady) {
      return null;
    }
    initializeComponentContext();
    return contextWrapper;
  }

  public final void initializeComponentContext() {
    if (contextWrapper == null) {
      // Created only once, so the wrapper stays tied to the first host Context.
      contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
      componentContextReady = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views receive a context wrapped around this sheet's component rather than the plain
    // host context.
    return inflater.cloneInContext(
        dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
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

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
