/*
 * Inflates the calendar dialog layout and finds its cancel button, save button, calendar view and
 * tab layout by ID. The found views are held in final public fields, so callers reach the dialog's
 * widgets without doing their own lookups. Both inflate overloads end in bind, which checks each
 * child in turn and builds the binding only when it has found all of them. The root card is kept
 * private and is exposed through getRoot and getRootView.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

import io.solrerio.core.customview.calendar.SolrerioCalendarView;

import app.resources.IdResources;
import app.resources.LayoutResources;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds dialog_solrerio_calendar; every child below is required, so bind either returns all four
 * or throws.
 */
public final class CalendarDialogBinding implements ViewBinding
{
    private final MaterialCardView rootView;

    public final AppCompatButton btnCancel;

    public final AppCompatButton btnSave;

    public final SolrerioCalendarView calendarView;

    public final TabLayout tabLayout;

	@Override
    public View getRoot()
	{
        // Returns the same card as getRootView, typed as View to meet the ViewBinding interface.
        return getRootView();
    }

    private CalendarDialogBinding(MaterialCardView rootView, AppCompatButton btnCancel, AppCompatButton btnSave, SolrerioCalendarView calendarView, TabLayout tabLayout)
	{
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnSave = btnSave;
        this.calendarView = calendarView;
        this.tabLayout = tabLayout;
    }
	
	public static CalendarDialogBinding inflate(LayoutInflater inflater)
	{
        return inflate(inflater, null, false);
    }

    public static CalendarDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
	{
        // Inflating with attach fixed to false still lets a non-null parent supply layout params.
        // The view is then added by hand below, so bind always gets the inflated root itself and
        // not the parent.
        View root = inflater.inflate(LayoutResources.dialog_solrerio_calendar, parent, false);
        if (attachToParent)
		{
            // parent must be non-null when attachToParent is true. The one-argument inflate passes
            // null with false, so it never reaches this line.
            parent.addView(root);
        }
        return bind(root);
    }

    public static CalendarDialogBinding bind(View rootView)
	{
        int id;
        // id always holds the ID of the child being looked up. When a lookup returns null, the
        // nested ifs fall through to the break while id still names that child. For example, if
        // btnCancel is found but btnSave is not, the message below carries btnSave's resource
        // name.
        missingId: 
		{
            id = IdResources.btnCancel;
            AppCompatButton btnCancel = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (btnCancel != null)
			{
                id = IdResources.btnSave;
                AppCompatButton btnSave = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
                if (btnSave != null)
				{
                    id = IdResources.calendarView;
                    SolrerioCalendarView calendarView = (SolrerioCalendarView) ViewBindings.findChildViewById(rootView, id);
                    if (calendarView != null)
					{
                        id = IdResources.tabLayout;
                        TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
                        if (tabLayout != null)
						{
                            // Throws ClassCastException if the layout's root is not a
                            // MaterialCardView, even though all four children were found.
                            return new CalendarDialogBinding((MaterialCardView) rootView, btnCancel, btnSave, calendarView, tabLayout);
                        }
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
