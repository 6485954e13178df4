/*
 * Binds six week row layouts found among the children of an existing view. bind looks the rows up
 * in order from the first to the sixth, keeping the id it is currently searching for. It throws
 * NullPointerException with that id's resource name as soon as one is missing. Only a complete set
 * of six yields a binding; the class exposes no root and is not a ViewBinding.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import io.solrerio.conferencingbooking.R;
import androidx.viewbinding.ViewBindings;

public final class WeekLayoutsBinding {
    public final LinearLayout week1Layout;

    public final LinearLayout week2Layout;

    public final LinearLayout week3Layout;

    public final LinearLayout week4Layout;

    public final LinearLayout week5Layout;

    public final LinearLayout week6Layout;

    public WeekLayoutsBinding(
            LinearLayout week1Layout,
            LinearLayout week2Layout,
            LinearLayout week3Layout,
            LinearLayout week4Layout,
            LinearLayout week5Layout,
            LinearLayout week6Layout) {
        this.week1Layout = week1Layout;
        this.week2Layout = week2Layout;
        this.week3Layout = week3Layout;
        this.week4Layout = week4Layout;
        this.week5Layout = week5Layout;
        this.week6Layout = week6Layout;
    }

    public static WeekLayoutsBinding bind(View view) {
        // id is set before each lookup, so after a failure it names the missing row. For example,
        // with rows one to four present, the exception names layoutWeek5.
        int id = R.id.layoutWeek1;
        LinearLayout layoutWeek1;

            if ((layoutWeek1 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.layoutWeek1)) != null) {
                id = R.id.layoutWeek2;
                LinearLayout layoutWeek2;
                if ((layoutWeek2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.layoutWeek2)) != null) {
                    id = R.id.layoutWeek3;
                    LinearLayout layoutWeek3;
                    if ((layoutWeek3 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.layoutWeek3)) != null) {
                        id = R.id.layoutWeek4;
                        LinearLayout layoutWeek4;
                        if ((layoutWeek4 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.layoutWeek4)) != null) {
                            id = R.id.layoutWeek5;
                            LinearLayout layoutWeek5;
                            if ((layoutWeek5 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.layoutWeek5)) != null) {
                                id = R.id.layoutWeek6;
                                LinearLayout layoutWeek6;
                                if ((layoutWeek6 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.layoutWeek6)) != null) {
                                    // The view is cast to LinearLayout only after all six rows are
                                    // found, so a root of another type throws ClassCastException
                                    // here, after the lookups have passed.
                                    LinearLayout root = (LinearLayout) view;
                                    return new WeekLayoutsBinding(layoutWeek1, layoutWeek2, layoutWeek3, layoutWeek4, layoutWeek5, layoutWeek6);

                                }
                            }
                        }
                    }
                }
            }

        // getResourceName turns the numeric id into its full resource name for the message, so the
        // failure states which row layout was absent.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
