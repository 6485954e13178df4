/*
 * Wraps the inflated calendar view layout so callers get the MaterialCalendarView and its three
 * month labels as typed fields. inflate builds the view tree, attaches it if asked, and passes it
 * to bind. bind requires all four children and otherwise throws a NullPointerException naming the
 * first missing one. Unlike the dialog bindings, the root here is a ConstraintLayout, and it is
 * not repeated in a public root field.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import app.resources.IdResources;
import app.resources.LayoutResources;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds solrerio_calendar_view, a ConstraintLayout root holding a MaterialCalendarView and three
 * month labels.
 */
public final class SolrerioCalendarViewBinding implements ViewBinding
{
    
	private final ConstraintLayout rootView;

    public final MaterialCalendarView calendarView;

    public final TextView tvCurrentMonth;

    public final TextView tvNextMonth;

    public final TextView tvPreviousMonth;
    
	@Override
    public View getRoot()
	{
        return getRootView();
    }

    private SolrerioCalendarViewBinding(ConstraintLayout rootView, MaterialCalendarView calendarView, TextView tvCurrentMonth, TextView tvNextMonth, TextView tvPreviousMonth)
	{
        this.rootView = rootView;
        this.calendarView = calendarView;
        this.tvCurrentMonth = tvCurrentMonth;
        this.tvNextMonth = tvNextMonth;
        this.tvPreviousMonth = tvPreviousMonth;
    }
	
	public static SolrerioCalendarViewBinding inflate(LayoutInflater inflater)
	{
        return inflate(inflater, null, false);
    }

    public static SolrerioCalendarViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
	{
        // Inflated unattached and added by hand, so bind gets this layout's root rather than the
        // parent.
        View root = inflater.inflate(LayoutResources.solrerio_calendar_view, parent, false);
        if (attachToParent)
		{
            parent.addView(root);
        }
        return bind(root);
    }

    public static SolrerioCalendarViewBinding bind(View rootView)
	{
        int id;
        // The lookup order is calendarView, tvCurrentMonth, tvNextMonth, then tvPreviousMonth. If
        // the first three are found but tvPreviousMonth is not, id still holds its ID at the
        // break, and the message names it.
        missingId: 
		{

            // The same calendarView ID constant is cast to SolrerioCalendarView in
            // CalendarDialogBinding. Each lookup only searches the given root, so in this layout
            // the ID must belong to a MaterialCalendarView.
            id = IdResources.calendarView;
            MaterialCalendarView calendarView = (MaterialCalendarView) ViewBindings.findChildViewById(rootView, id);
            if (calendarView != null)
			{
                id = IdResources.tvCurrentMonth;
                TextView tvCurrentMonth = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvCurrentMonth != null)
				{
                    id = IdResources.tvNextMonth;
                    TextView tvNextMonth = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvNextMonth != null)
					{

                        id = IdResources.tvPreviousMonth;
                        TextView tvPreviousMonth = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvPreviousMonth != null)
						{

                            // A root that is not a ConstraintLayout throws ClassCastException,
                            // even after all four children are found.
                            return new SolrerioCalendarViewBinding((ConstraintLayout) rootView, calendarView, tvCurrentMonth, tvNextMonth, tvPreviousMonth);
                        }
                    }
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public ConstraintLayout getRootView()
	{
        return rootView;
    }
}
