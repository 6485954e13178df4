/*
 * Inflates the reject approval dialog layout and binds its close icon, confirm button, reason
 * input and title. Both inflate overloads pass the inflated view to bind, which looks up each
 * child by ID and throws a NullPointerException naming the first one it cannot find. The root card
 * is exposed as the public field root, which is the same object as the private rootView returned
 * by getRootView.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.card.MaterialCardView;

import app.resources.IdResources;
import app.resources.LayoutResources;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RejectApprovalBinding implements ViewBinding
{

    private final MaterialCardView rootView;

    public final ImageView btnClose;

    public final AppCompatButton btnConfirm;

    public final EditText etReason;

    /**
     * Same object as rootView. bind sets it by casting the root, not by looking up a child.
     */
    public final MaterialCardView root;

    public final TextView title;
    
	@Override
    public View getRoot()
	{
        return getRootView();
    }

    private RejectApprovalBinding(MaterialCardView rootView, ImageView btnClose, AppCompatButton btnConfirm, EditText etReason, MaterialCardView root, TextView title)
	{
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnConfirm = btnConfirm;
        this.etReason = etReason;
        this.root = root;
        this.title = title;
    }
	
	public static RejectApprovalBinding inflate(LayoutInflater inflater)
	{
        return inflate(inflater, null, false);
    }

    public static RejectApprovalBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
	{
        // Inflated without attaching, then added to parent only when attachToParent is true. In
        // that case parent must be non-null.
        View root = inflater.inflate(LayoutResources.dialog_reject_approval, parent, false);
        if (attachToParent)
		{
            parent.addView(root);
        }
        return bind(root);
    }

    public static RejectApprovalBinding bind(View rootView)
	{

        int id;
        // The lookup order is btnClose, btnConfirm, etReason, then title. If etReason is found but
        // title is not, id holds title's ID when the break runs, and the message names it.
        missingId: 
		{
            id = IdResources.btnClose;
            ImageView btnClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnClose != null)
			{
                id = IdResources.btnConfirm;
                AppCompatButton btnConfirm = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
                if (btnConfirm != null)
				{
                    id = IdResources.etReason;
                    EditText etReason = (EditText) ViewBindings.findChildViewById(rootView, id);
                    if (etReason != null)
					{
                        // Cast after the first three children are found. A root that is not a card
                        // throws ClassCastException before title is looked up.
                        MaterialCardView root = (MaterialCardView) rootView;

                        id = IdResources.title;
                        TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (title != null)
						{
                            return new RejectApprovalBinding((MaterialCardView) rootView, btnClose, btnConfirm, etReason, root, title);
                        }
                    }
                }
            }
            break missingId;
        }
        // Reached only through the break, with id naming the missing child.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public MaterialCardView getRootView()
	{
        return rootView;
    }
}
