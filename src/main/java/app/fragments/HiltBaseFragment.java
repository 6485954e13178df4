/*
 * A DialogFragment base that creates a Hilt FragmentComponentManager on demand, wraps its context
 * in one tied to that component, and runs injection once on the first attach. Both onAttach
 * overloads call initializeComponentContext. Then, guarded by the shared injected flag, they cast
 * the generated component to FragmentInjector and call inject. getContext and onGetLayoutInflater
 * hand out the wrapped context instead of the raw one. The default ViewModel factory is routed
 * through Hilt's fragment factory.
 */
package app.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import app.flags.FragmentContextFixFlag;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltBaseFragment extends DialogFragment implements GeneratedComponentManager<Object> 
{
	@Override
	public final Object generatedComponent() 
	{
		// Double-checked locking on componentLock. Because componentManager is volatile, a thread
		// that sees it non-null sees a fully built manager, and only one manager is ever created
		// per fragment.
		if (componentManager == null)
		{
			synchronized (componentLock)
			{
				if (componentManager == null)
				{
					componentManager = new FragmentComponentManager(this);
				}
			}
		}

		return componentManager.generatedComponent();
	}
	
	@Override
	public final Context getContext()
	{
		// Before attach, super.getContext is null and contextReady is false, so null is returned
		// instead of building a wrapper around a null context.
		if (super.getContext() == null && !contextReady)
		{
			return null;
		}

		initializeComponentContext();
		return contextWrapper;
	}
	
	@Override
	public final ViewModelProvider.Factory getDefaultViewModelProviderFactory()
	{
		return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}
	
	public final void initializeComponentContext() 
	{
		if (contextWrapper == null)
		{
			contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
			// contextReady comes from the flag check. When it is true, getContext keeps returning
			// the cached wrapper even after super.getContext becomes null.
			contextReady = FragmentContextFixFlag.isFragmentContextFixDisabled(super.getContext());
		}
	}
	
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		initializeComponentContext();

		// injected stays true for the fragment's lifetime and is shared by both onAttach
		// overloads. Whichever overload runs first does the injection, and a later attach does not
		// inject again.
		if (!injected)
		{
			injected = true;
			FragmentInjector injector = (FragmentInjector) generatedComponent();
			// Fails fast if this fragment is not of the injected type.
			BaseDialogFragment fragment = (BaseDialogFragment) this;
			injector.inject();
		}
	}
	
	@Override
	public final LayoutInflater onGetLayoutInflater(Bundle bundle)
	{
		LayoutInflater inflater = super.onGetLayoutInflater(bundle);
		// The inflater is cloned around a wrapper context, so views inflated for this fragment get
		// a context tied to the fragment's component.
		return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
	}
	
	@Override
	final public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// If the fragment is attached again to a different activity, the existing wrapper still
		// points at the old one. In that case checkState throws IllegalStateException before any
		// injection.
		Preconditions.checkState(
			contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained."
        );

		initializeComponentContext();

		if (!injected)
		{
			injected = true;
			FragmentInjector injector = (FragmentInjector) generatedComponent();
			// Fails fast if this fragment is not of the injected type.
			BaseDialogFragment fragment = (BaseDialogFragment) this;
			injector.inject();
		}
	}
	
	public final Object componentLock = new Object();

	public android.content.ContextWrapper contextWrapper;

	public volatile FragmentComponentManager componentManager;

	public boolean contextReady;

	public boolean injected = false;
}
