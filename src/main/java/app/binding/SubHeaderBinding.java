/*
 * Binds an existing header view to its four text views, looking each up by id among the view's
 * children. bind casts the view to LinearLayoutCompat first, then finds the building, date-time,
 * floor and time-zone texts in that order. It throws NullPointerException naming the first id that
 * is missing. The root layout is returned by getRoot for ViewBinding consumers.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;
import io.solrerio.conferencingbooking.R;
import androidx.viewbinding.ViewBindings;

public final class SubHeaderBinding implements ViewBinding {
    public final LinearLayoutCompat root;
    public final AppCompatTextView buildingText;
    public final AppCompatTextView datetimeText;
    public final AppCompatTextView floorText;
    public final AppCompatTextView timezoneText;

    public SubHeaderBinding(
            LinearLayoutCompat root,
            AppCompatTextView buildingText,
            AppCompatTextView datetimeText,
            AppCompatTextView floorText,
            AppCompatTextView timezoneText) {
        this.root = root;
        this.buildingText = buildingText;
        this.datetimeText = datetimeText;
        this.floorText = floorText;
        this.timezoneText = timezoneText;
    }

    public static SubHeaderBinding bind(View view) {
        // The cast precedes the lookups, so a view of another type throws ClassCastException
        // before any id is checked.
        LinearLayoutCompat root = (LinearLayoutCompat) view;

        // id is advanced before each lookup. If building, date-time and floor are present but the
        // time-zone text is not, the exception names tv_sub_header_timezone.
        int id = R.id.tv_sub_header_building;
        AppCompatTextView building;

            if ((building = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tv_sub_header_building)) != null) {
                id = R.id.tv_sub_header_datetime;
                AppCompatTextView dateTime;
                if ((dateTime = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tv_sub_header_datetime)) != null) {
                    id = R.id.tv_sub_header_floor;
                    AppCompatTextView floor;
                    if ((floor = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tv_sub_header_floor)) != null) {
                        id = R.id.tv_sub_header_timezone;
                        AppCompatTextView timezone;
                        if ((timezone = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tv_sub_header_timezone)) != null) {
                            // All four lookups succeeded at this point, so every field of the
                            // returned binding is non-null.
                            return new SubHeaderBinding(root, building, dateTime, floor, timezone);

                        }
                    }
                }
            }

        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    @Override
    public android.view.View getRoot() {
        return root;
    }
}
