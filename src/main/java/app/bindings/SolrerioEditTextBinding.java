/*
 * Inflates the labelled edit text layout and binds its value input, label and extra info text.
 * Both inflate overloads pass the inflated view to bind, which looks up the three children and
 * throws a NullPointerException naming the first one missing. The ConstraintLayout root is exposed
 * both through getRootView and as the public field vRootEditText.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.IdResources;
import app.resources.LayoutResources;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds solrerio_edit_text; vRootEditText is the same ConstraintLayout as rootView.
 */
public final class SolrerioEditTextBinding implements ViewBinding
{
    
	private final ConstraintLayout rootView;

    public final AppCompatEditText etValue;

    public final TextView tvAdditionalInfo;

    public final AppCompatTextView tvLabel;

    public final ConstraintLayout vRootEditText;
    
	@Override
    public View getRoot()
	{
        return getRootView();
    }

    private SolrerioEditTextBinding(ConstraintLayout rootView, AppCompatEditText etValue, TextView tvAdditionalInfo, AppCompatTextView tvLabel, ConstraintLayout vRootEditText)
	{
        this.rootView = rootView;
        this.etValue = etValue;
        this.tvAdditionalInfo = tvAdditionalInfo;
        this.tvLabel = tvLabel;
        this.vRootEditText = vRootEditText;
    }
	
	public static SolrerioEditTextBinding inflate(LayoutInflater inflater)
	{
        return inflate(inflater, null, false);
    }

    public static SolrerioEditTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
	{
        // The view is added to parent by hand only when attachToParent is true, so bind always
        // works on this layout's root.
        View root = inflater.inflate(LayoutResources.solrerio_edit_text, parent, false);
        if (attachToParent)
		{
            parent.addView(root);
        }
        return bind(root);
    }

    public static SolrerioEditTextBinding bind(View rootView)
	{
        int id;
        // The lookup order is etValue, tvAdditionalInfo, then tvLabel. For example, if
        // tvAdditionalInfo is absent, id holds its ID when the break runs, and tvLabel is never
        // looked up.
        missingId: 
		{
            id = IdResources.etValue;
            AppCompatEditText etValue = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
            if (etValue != null)
			{
                id = IdResources.tvAdditionalInfo;
                TextView tvAdditionalInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvAdditionalInfo != null)
				{
                    id = IdResources.tvLabel;
                    AppCompatTextView tvLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvLabel != null)
					{

                        // The root is cast twice, once for rootView and once for vRootEditText. A
                        // root that is not a ConstraintLayout throws ClassCastException here,
                        // after all three children were found.
                        return new SolrerioEditTextBinding((ConstraintLayout) rootView, etValue, tvAdditionalInfo, tvLabel, (ConstraintLayout) rootView);
                    }
                }
            }
            break missingId;
        }
        // Reached only through the break. getResourceName turns the stored ID into the resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public ConstraintLayout getRootView()
	{
        return rootView;
    }
}
