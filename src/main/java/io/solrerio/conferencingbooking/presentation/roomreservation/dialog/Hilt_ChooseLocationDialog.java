/*
 * Connects ChooseLocationDialog to Hilt and fixes its layout to dialog_preferred_location. A
 * FragmentComponentManager is built lazily, once per instance, and supplies the component. The
 * host context is wrapped so lookups resolve against that component, and ViewModels are created
 * through Hilt's factory. Injection runs from whichever onAttach overload runs first, after the
 * component context exists. The injected flag keeps any later onAttach from injecting again.
 */
package io.solrerio.conferencingbooking.presentation.roomreservation.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import io.solrerio.conferencingbooking.R;

public abstract class Hilt_ChooseLocationDialog extends DialogFragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  public android.content.ContextWrapper componentContext;

  public boolean disableGetContextFix;

  /**
   * Written once, under componentManagerLock; volatile so the unlocked null check in
   * generatedComponent sees a fully built manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_ChooseLocationDialog() {
    super(R.layout.dialog_preferred_location);
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking: the outer check skips the lock once the manager exists, and the
    // inner check stops two threads that both saw null from each building a manager.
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
  public final Context getContext() {
    // With no host attached this returns null, as a plain fragment would. If the context fix is
    // disabled it falls through to the cached wrapper instead.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  public final void initializeComponentContext() {
    if (componentContext == null) {
      // Only the first call builds the wrapper, so the component context stays tied to the first
      // host context; the flag is read from that same context.
      componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so Hilt-injected ViewModels can be created for this dialog, with
    // other ViewModels still going through the default factory.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
            this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    // super.onAttach(context) can already have called onAttach(Activity), which injects first; the
    // flag then skips this block, and it is set before injecting so a repeated attach cannot
    // inject twice.
    if (!injected) {
      injected = true;
      ChooseLocationDialog_GeneratedInjector injector = (ChooseLocationDialog_GeneratedInjector) generatedComponent();
      ChooseLocationDialog dialog = (ChooseLocationDialog) this;
      injector.injectChooseLocationDialog();
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater with a wrapped context so views inflated for this dialog can reach its
    // component.
    return layoutInflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // Rejects a reattach to a different activity, because the component context cached on the
    // first attach still points at the old one.
    dagger.hilt.internal.Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ChooseLocationDialog_GeneratedInjector injector = (ChooseLocationDialog_GeneratedInjector) generatedComponent();
      ChooseLocationDialog dialog = (ChooseLocationDialog) this;
      injector.injectChooseLocationDialog();
    }
  }
}
