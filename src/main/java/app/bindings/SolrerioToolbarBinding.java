/*
 * Inflates the toolbar layout and binds its back button and two title text views. Both inflate
 * overloads pass the inflated view to bind, which checks the children in turn and throws a
 * NullPointerException naming the first one missing. The ConstraintLayout root is held both as the
 * private rootView and as the public clContentToolbar.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.IdResources;
import app.resources.LayoutResources;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds solrerio_toolbar; clContentToolbar is the root ConstraintLayout, not a separate child.
 */
public final class SolrerioToolbarBinding implements ViewBinding
{
	private final ConstraintLayout rootView;

	public final AppCompatImageButton btnBack;

	public final ConstraintLayout clContentToolbar;

	public final AppCompatTextView tvToolbarTitle;

	public final AppCompatTextView tvToolbarTitleNewline;

	public View getRoot()
	{
        return getRootView();
    }
	
	private SolrerioToolbarBinding(ConstraintLayout rootView, AppCompatImageButton btnBack, ConstraintLayout clContentToolbar, AppCompatTextView tvToolbarTitle, AppCompatTextView tvToolbarTitleNewline)
	{
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.clContentToolbar = clContentToolbar;
        this.tvToolbarTitle = tvToolbarTitle;
        this.tvToolbarTitleNewline = tvToolbarTitleNewline;
    }
	
	public static SolrerioToolbarBinding inflate(LayoutInflater inflater)
	{
        return inflate(inflater, null, false);
    }

    public static SolrerioToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
	{
        // Inflated without attaching, then added to parent only on request, so a null parent is
        // allowed only when attachToParent is false.
        View root = inflater.inflate(LayoutResources.solrerio_toolbar, parent, false);
        if (attachToParent)
		{
            parent.addView(root);
        }
        return bind(root);
    }

    public static SolrerioToolbarBinding bind(View rootView)
	{
        int id;
        // The lookup order is btnBack, tvToolbarTitle, then tvToolbarTitleNewline. Both title
        // views are required. If only tvToolbarTitleNewline is missing, id holds its ID at the
        // break, and the message names it.
        missingId: 
		{
            id = IdResources.btnBack;
            AppCompatImageButton btnBack = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
            if (btnBack != null)
			{
                // Cast right after btnBack is found. A root that is not a ConstraintLayout throws
                // ClassCastException before either title is looked up.
                ConstraintLayout clContentToolbar = (ConstraintLayout) rootView;

                id = IdResources.tvToolbarTitle;
                AppCompatTextView tvToolbarTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                if (tvToolbarTitle != null)
				{
                    id = IdResources.tvToolbarTitleNewline;
                    AppCompatTextView tvToolbarTitleNewline = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvToolbarTitleNewline != null)
					{
                        return new SolrerioToolbarBinding((ConstraintLayout) rootView, btnBack, clContentToolbar, tvToolbarTitle, tvToolbarTitleNewline);
                    }
                }
            }
            break missingId;
        }
        // getResourceName turns the ID left by the failed lookup into a readable name for the
        // exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public ConstraintLayout getRootView()
	{
        return rootView;
    }
}
