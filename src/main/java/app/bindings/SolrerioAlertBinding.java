/*
 * Inflates the alert dialog layout and binds its OK view, confirm icon and message text. Both
 * inflate overloads pass the inflated view to bind, which requires all three children and throws a
 * NullPointerException naming the first one missing. The root card appears both as the public root
 * field and as the private rootView behind getRoot.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.card.MaterialCardView;

import app.resources.IdResources;
import app.resources.LayoutResources;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SolrerioAlertBinding implements ViewBinding
{
    private final MaterialCardView rootView;

    /**
     * Looked up and cast as an AppCompatTextView, so the layout's view with this ID must be one of
     * those.
     */
    public final AppCompatTextView btnOk;

    public final ImageView ivConfirmIcon;

    public final MaterialCardView root;

    public final TextView tvMessage;
    
	@Override
    public View getRoot()
	{
        return getRootView();
    }

    private SolrerioAlertBinding(MaterialCardView rootView, AppCompatTextView btnOk, ImageView ivConfirmIcon, MaterialCardView root, TextView tvMessage)
	{
        this.rootView = rootView;
        this.btnOk = btnOk;
        this.ivConfirmIcon = ivConfirmIcon;
        this.root = root;
        this.tvMessage = tvMessage;
    }
	
	public static SolrerioAlertBinding inflate(LayoutInflater inflater)
	{
        return inflate(inflater, null, false);
    }

    public static SolrerioAlertBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
	{
        View root = inflater.inflate(LayoutResources.dialog_solrerio_alert, parent, false);
        if (attachToParent)
		{
            parent.addView(root);
        }
        return bind(root);
    }

    public static SolrerioAlertBinding bind(View rootView)
	{
        int id;
        // The lookup order is btnOk, iv_confirm_icon, then tvMessage. If only tvMessage is
        // missing, id holds its ID at the break, and the message reports that resource name.
        missingId: 
		{
            id = IdResources.btnOk;
            AppCompatTextView btnOk = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (btnOk != null)
			{
                // The field is named ivConfirmIcon but the ID constant is iv_confirm_icon. A
                // missing view is reported under the resource name, not the field name.
                id = IdResources.iv_confirm_icon;
                ImageView ivConfirmIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivConfirmIcon != null)
				{

                    // Cast between lookups. A root that is not a card throws ClassCastException
                    // before tvMessage is checked.
                    MaterialCardView root = (MaterialCardView) rootView;

                    id = IdResources.tvMessage;
                    TextView tvMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvMessage != null)
					{
                        return new SolrerioAlertBinding((MaterialCardView) rootView, btnOk, ivConfirmIcon, root, tvMessage);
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
