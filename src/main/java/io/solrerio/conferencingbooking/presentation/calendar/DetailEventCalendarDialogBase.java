/*
 * Gives a dialog fragment with a fixed event-detail layout dependency injection.
 * initializeComponentContext wraps the host context for this fragment on attach. The component,
 * built lazily and once under componentLock, is cast to DetailEventCalendarDialogInjector to
 * inject members a single time. getContext and onGetLayoutInflater then expose the wrapper. The
 * wrapper and injected flag are set once and never cleared.
 */
package io.solrerio.conferencingbooking.presentation.calendar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import app.flags.FragmentContextFixFlag;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import io.solrerio.conferencingbooking.R;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class DetailEventCalendarDialogBase extends DialogFragment implements GeneratedComponentManager<Object> {
    /**
     * Built from the first attach's context and never replaced, because initializeComponentContext
     * only assigns it while null.
     */
    public android.content.ContextWrapper contextWrapper;
    /**
     * Holds what isFragmentContextFixDisabled returned when the wrapper was made. It decides
     * whether getContext keeps returning the wrapper after detach.
     */
    public boolean contextInitialized;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock;
    /**
     * Shared by both onAttach overloads so that inject is called at most once.
     */
    public boolean injected;

    public DetailEventCalendarDialogBase() {
        // DialogFragment inflates this layout resource as the dialog's content view by default.
        super(R.layout.dialog_event_detail_calendar);
        this.componentLock = new Object();
        this.injected = false;
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            Object object = this.componentLock;
            synchronized (object) {
                if (this.componentManager == null) {
                    // Guarded by a second null check under the lock so a race cannot create two
                    // managers.
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Example: before attach, super.getContext() is null and contextInitialized is false, so
        // null is returned. After detach with the flag true, the stored wrapper is returned.
        if (super.getContext() == null && !this.contextInitialized) {
            return null;
        }
        this.initializeComponentContext();
        return this.contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // ViewModels are obtained through a factory that consults this fragment's component.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initializeComponentContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextInitialized = FragmentContextFixFlag.isFragmentContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        boolean sameActivity = this.contextWrapper == null || FragmentComponentManager.findActivity(this.contextWrapper) == activity;
        // The stored wrapper must still point at this activity. A different one means the fragment
        // outlived its host, and the precondition fails with the given message.
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initializeComponentContext();
        if (!this.injected) {
            this.injected = true;
            ((DetailEventCalendarDialogInjector)this.generatedComponent()).inject((DetailEventCalendarDialog)this);
        }
    }

    @Override
    public final void onAttach(Context context) {
        // androidx forwards onAttach(Context) to onAttach(Activity) for activity hosts, so that
        // path usually injects first and the flag skips injection here.
        super.onAttach(context);
        this.initializeComponentContext();
        if (!this.injected) {
            this.injected = true;
            ((DetailEventCalendarDialogInjector)this.generatedComponent()).inject((DetailEventCalendarDialog)this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated through the cloned inflater see a context wrapped for this fragment.
        return layoutInflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
