/*
 * Handles injection for the room detail fragment: a component manager made lazily under a lock, a
 * context wrapper built on the first attach, and one injection guarded by a flag. Attach builds
 * the wrapper before injecting, and that wrapper then backs getContext and the cloned inflater
 * while ViewModels come through the library's fragment factory, so later lookups all share one
 * component.
 */
package io.solrerio.conferencingbooking.presentation.space.room;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.flags.FragmentContextFixFlag;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class SpaceRoomDetailFragmentBase extends Fragment implements GeneratedComponentManager<Object> {
  /**
   * Made from the host context once and kept; null until the first attach.
   */
  public android.content.ContextWrapper componentContext;

  /**
   * Defaults to false, so before the wrapper exists an unhosted getContext returns null.
   */
  public boolean disableGetContextFix;

  /**
   * Volatile to publish a lock-created manager to threads on the unlocked path.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Set before inject so only the first of the two attach overloads injects.
   */
  public boolean injected = false;

  public SpaceRoomDetailFragmentBase() {
    super();
  }

  /**
   * Hands the layout id to Fragment for its default onCreateView.
   */
  public SpaceRoomDetailFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked lazy creation; the lock is taken only while the manager is still null.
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
    // Detached with the fix on gives null; with it disabled the existing wrapper is returned,
    // possibly from an earlier host.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Component-aware factory in front of the default one, which still handles other ViewModels.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public final void initializeComponentContext() {
    // Builds once; reattaching keeps the first wrapper for the activity check.
    if (componentContext == null) {
      componentContext =
          dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
          // Looks up the flag on the raw host context.
          disableGetContextFix = FragmentContextFixFlag.isFragmentContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final void onAttach(Context context) {
    // In AndroidX this super call reaches onAttach(Activity) for an activity host, so the steps
    // below may already be complete.
    super.onAttach(context);
    initializeComponentContext();
    if (!injected) {
      // Cast requires a SpaceRoomDetailFragment instance.
      injected = true;
      ((SpaceRoomDetailFragmentComponent) generatedComponent()).inject((SpaceRoomDetailFragment) this);
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // Example: wrapper from activity A, reattach to B; findActivity gives A and the check fails.
    android.content.ContextWrapper wrapper = componentContext;
    dagger.hilt.internal.Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(
            wrapper) == activity, "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    initializeComponentContext();
    if (!injected) {
      injected = true;
      ((SpaceRoomDetailFragmentComponent) generatedComponent()).inject((SpaceRoomDetailFragment) this);
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone's context is tied to this fragment's component.
    return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
