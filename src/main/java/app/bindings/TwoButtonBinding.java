/*
 * Inflates the two-button dialog layout and binds its No and Yes buttons and its title text. Both
 * inflate overloads pass the inflated view to bind, which requires all three children and throws a
 * NullPointerException naming the first missing one. The root card is exposed as the public root
 * field, which is the same object as the private rootView.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.card.MaterialCardView;

import app.resources.IdResources;
import app.resources.LayoutResources;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TwoButtonBinding implements ViewBinding
{
    
	private final MaterialCardView rootView;

    public final AppCompatButton btnNo;

    public final AppCompatButton btnYes;

    /**
     * Set in bind by casting the root, so it is the same card that getRootView returns.
     */
    public final MaterialCardView root;

    public final TextView tvTitle;

    public View getRoot()
	{
        return getRootView();
    }

    private TwoButtonBinding(MaterialCardView rootView, AppCompatButton btnNo, AppCompatButton btnYes, MaterialCardView root, TextView tvTitle)
	{
        this.rootView = rootView;
        this.btnNo = btnNo;
        this.btnYes = btnYes;
        this.root = root;
        this.tvTitle = tvTitle;
    }
	
	public static TwoButtonBinding inflate(LayoutInflater inflater)
	{
        return inflate(inflater, null, false);
    }

    public static TwoButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
	{
        // The view is added to parent by hand only when attachToParent is true. In that case
        // parent must be non-null.
        View root = inflater.inflate(LayoutResources.dialog_two_button, parent, false);
        if (attachToParent)
		{
            parent.addView(root);
        }
        return bind(root);
    }

    public static TwoButtonBinding bind(View rootView)
	{

        int id;
        // The lookup order is btnNo, btnYes, then tvTitle. If btnYes is missing, id holds btnYes's
        // ID at the break, and tvTitle is never looked up.
        missingId: 
		{
            id = IdResources.btnNo;
            AppCompatButton btnNo = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (btnNo != null)
			{
                id = IdResources.btnYes;
                AppCompatButton btnYes = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
                if (btnYes != null)
				{
                    // A root that is not a MaterialCardView throws ClassCastException here, after
                    // both buttons are found.
                    MaterialCardView root = (MaterialCardView) rootView;

                    id = IdResources.tvTitle;
                    TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvTitle != null)
					{
                        return new TwoButtonBinding((MaterialCardView) rootView, btnNo, btnYes, root, tvTitle);
                    }
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public MaterialCardView getRootView()
	{
        return rootView;
    }
}
