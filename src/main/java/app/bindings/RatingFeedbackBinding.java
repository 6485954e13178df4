/*
 * Inflates the rating feedback dialog layout and binds two buttons, a stars layout and a title and
 * subtitle text view. If any of them is missing, it fails with a NullPointerException that names
 * the first one not found. Both inflate overloads pass the inflated view to bind, which checks the
 * children one after another in a fixed order. The root card is held twice, privately as rootView
 * and publicly as root, and both refer to the same object.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.card.MaterialCardView;

import app.resources.IdResources;
import app.resources.LayoutResources;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RatingFeedbackBinding implements ViewBinding
{
    private final MaterialCardView rootView;

    public final AppCompatButton btnRateLater;

    public final AppCompatButton btnRateNow;

    /**
     * root is not a looked-up child. bind assigns it from the cast root view, so it is the same
     * object as rootView.
     */
    public final MaterialCardView root;

    public final LinearLayout starsLayout;

    public final TextView subTitle;

    public final TextView title;
    
	@Override
    public View getRoot()
	{
        return getRootView();
    }

    private RatingFeedbackBinding(MaterialCardView rootView, AppCompatButton btnRateLater, AppCompatButton btnRateNow, MaterialCardView root, LinearLayout starsLayout, TextView subTitle, TextView title)
	{
        this.rootView = rootView;
        this.btnRateLater = btnRateLater;
        this.btnRateNow = btnRateNow;
        this.root = root;
        this.starsLayout = starsLayout;
        this.subTitle = subTitle;
        this.title = title;
    }
	
	public static RatingFeedbackBinding inflate(LayoutInflater inflater)
	{
        return inflate(inflater, null, false);
    }

    public static RatingFeedbackBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
	{
        // The view is inflated unattached and then added by hand when asked. This way bind always
        // receives the layout's own root card, never the parent.
        View root = inflater.inflate(LayoutResources.dialog_rating_feedback, parent, false);
        if (attachToParent)
		{
            parent.addView(root);
        }
        return bind(root);
    }

    public static RatingFeedbackBinding bind(View rootView)
	{
        int id;
        // The lookup order is btnRateLater, btnRateNow, starsLayout, subTitle, then title. For
        // example, if both buttons are found but starsLayout is not, id still holds starsLayout at
        // the break, and the exception reports that resource name.
        missingId: 
		{
            id = IdResources.btnRateLater;
            AppCompatButton btnRateLater = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (btnRateLater != null)
			{
                id = IdResources.btnRateNow;
                AppCompatButton btnRateNow = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
                if (btnRateNow != null)
				{

                    // This cast needs no null check because rootView is the view being bound. A
                    // root that is not a card throws ClassCastException here, after both button
                    // lookups have already succeeded.
                    MaterialCardView root = (MaterialCardView) rootView;

                    id = IdResources.starsLayout;
                    LinearLayout starsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (starsLayout != null)
					{
                        id = IdResources.subTitle;
                        TextView subTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (subTitle != null)
						{
                            id = IdResources.title;
                            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (title != null)
							{
                                return new RatingFeedbackBinding((MaterialCardView) rootView, btnRateLater, btnRateNow, root, starsLayout, subTitle, title);
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName turns the integer ID into its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public MaterialCardView getRootView()
	{
        return rootView;
    }
}
