/*
 * Inflates the safe progress dialog layout, which has no children to look up. bind only rejects a
 * null root and casts it to MaterialCardView. It stores that one view as both the private rootView
 * and the public root.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.card.MaterialCardView;

import app.resources.LayoutResources;
import androidx.viewbinding.ViewBinding;

public final class SafeProgressBinding implements ViewBinding
{

    private final MaterialCardView rootView;

    public final MaterialCardView root;
    
	@Override
    public View getRoot()
	{
        return getRootView();
    }

    private SafeProgressBinding(MaterialCardView rootView, MaterialCardView root)
	{
        this.rootView = rootView;
        this.root = root;
    }
	
	public static SafeProgressBinding inflate(LayoutInflater inflater)
	{
        return inflate(inflater, null, false);
    }

    public static SafeProgressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
	{
        View root = inflater.inflate(LayoutResources.dialog_safe_progress, parent, false);
        if (attachToParent)
		{
            parent.addView(root);
        }
        return bind(root);
    }

    public static SafeProgressBinding bind(View rootView)
	{
        // Without this check the cast below would accept null, and the binding would hold a null
        // root.
        if (rootView == null)
		{
            throw new NullPointerException("rootView");
        }

        // A root that is not a MaterialCardView throws ClassCastException here.
        MaterialCardView root = (MaterialCardView) rootView;

        return new SafeProgressBinding((MaterialCardView) rootView, root);
    }

    public MaterialCardView getRootView()
	{
        return rootView;
    }
}
