/*
 * Inflates the building filter bottom sheet, attaches it to the given parent, and binds its list
 * and label views, failing fast when either is absent. inflate is the factory: it inflates with
 * attachToRoot false, adds the result to the parent itself, then looks up each required child by
 * id before building the binding. getRoot hands the stored root back as a LinearLayoutCompat
 * whatever the layoutType.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.solrerio.conferencingbooking.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BuildingFilterSheetBinding implements ViewBinding {
    // Tells which layout this binding was inflated from.
    public final int layoutType;
    @NonNull
    public final ViewGroup rootView;
    @NonNull
    public final TextView labelText;

    public BuildingFilterSheetBinding(@NonNull ViewGroup rootView,
            @NonNull RecyclerView sheetView,
            @NonNull TextView labelText,
            int layoutType) {
        this.layoutType = layoutType;
        this.rootView = rootView;
        this.sheetView = sheetView;
        this.labelText = labelText;
    }

    @NonNull
    public final LinearLayoutCompat getRoot() {
        int layoutType = this.layoutType;
        ViewGroup rootView = this.rootView;
        // Both branches cast the same way, so every layoutType gives the same result; a root of
        // any other class throws ClassCastException here.
        switch (layoutType) {
            case 1:
                return (LinearLayoutCompat) rootView;
            default:
                return (LinearLayoutCompat) rootView;
        }
    }

    public final RecyclerView sheetView;


    @NonNull
    public static BuildingFilterSheetBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        View sheetView = inflater.inflate(R.layout.bottom_sheet_filter_building, parent, false);
        // Inflating with attachToRoot false lets the parent supply layout params, and this
        // explicit addView does the attaching. If a lookup below throws, the sheet stays added to
        // the parent.
        parent.addView(sheetView);

        int id = R.id.rvBuilding;
        RecyclerView rvBuilding = (RecyclerView) ViewBindings.findChildViewById(sheetView, id);
        if (rvBuilding == null) {
            // getResourceName turns the numeric id into its full resource name, so the message
            // names the exact view the layout lacks.
            String missingId = sheetView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.tvShowReservationAtLabel;
        TextView labelText = (TextView) ViewBindings.findChildViewById(sheetView, id);
        if (labelText == null) {
            String missingId = sheetView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root must be a LinearLayoutCompat (as getRoot reads it). This factory always passes layoutType 0.
        return new BuildingFilterSheetBinding((LinearLayoutCompat) sheetView, rvBuilding, labelText, 0);
    }

}
