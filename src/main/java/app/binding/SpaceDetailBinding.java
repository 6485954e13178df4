/*
 * Binds an already inflated detail view by finding its four text views and one plain view, or
 * takes prebuilt views through a second constructor. bind checks the building, fit, floor and zone
 * texts and then the zone view, in that order. It throws NullPointerException naming the first id
 * it cannot find. Fields are typed broadly, as View or ViewGroup, so both constructors can fill
 * them with different widget types. getRoot returns rootView, which bind sets to the linear layout
 * and the second constructor sets to an image button.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;
import io.solrerio.conferencingbooking.R;
import androidx.viewbinding.ViewBindings;

public final class SpaceDetailBinding implements ViewBinding {
    public final View rootView;
    public final ViewGroup contentLayout;
    public final TextView buildingText;

    public final View fitText;

    public final View floorText;

    public final AppCompatTextView zoneText;
    public final View zoneView;

    public SpaceDetailBinding(
            ViewGroup rootView,
            ViewGroup contentLayout,
            TextView buildingText,
            View fitText,
            View floorText,
            AppCompatTextView zoneText,
            View zoneView) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.buildingText = buildingText;
        this.fitText = fitText;
        this.floorText = floorText;
        this.zoneText = zoneText;
        this.zoneView = zoneView;
    }

    public static SpaceDetailBinding bind(View view) {
        // The cast runs before any lookup, so a view that is not a LinearLayoutCompat fails with
        // ClassCastException instead of a missing-view error.
        ViewGroup layout = (LinearLayoutCompat) view;

        // id always holds the id about to be looked up. For example, if building and fit are found
        // but floor is not, the message names tv_v_space_detail_floor.
        int id = R.id.tv_v_space_detail_building;
        AppCompatTextView building;

            if ((building = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tv_v_space_detail_building)) != null) {
                id = R.id.tv_v_space_detail_fit;
                AppCompatTextView fit;
                if ((fit = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tv_v_space_detail_fit)) != null) {
                    id = R.id.tv_v_space_detail_floor;
                    AppCompatTextView floor;
                    if ((floor = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tv_v_space_detail_floor)) != null) {
                        id = R.id.tv_v_space_detail_zone;
                        AppCompatTextView zone;
                        if ((zone = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tv_v_space_detail_zone)) != null) {
                            id = R.id.v_space_detail_zone;
                            View zone1;
                            if ((zone1 = ViewBindings.findChildViewById(view, R.id.v_space_detail_zone)) != null) {
                                // The same layout fills both rootView and contentLayout, so for
                                // bound views the two fields refer to one object.
                                return new SpaceDetailBinding(layout, layout, building, fit, floor, zone, zone1);

                            }
                        }
                    }
                }
            }

        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Constructor for callers that already hold the views; contentLayout takes a card and rootView
     * an image button, so getRoot returns that button for bindings built this way.
     */
    public SpaceDetailBinding(
            MaterialCardView contentLayout,
            AppCompatImageButton rootView,
            AppCompatImageView fitText,
            MaterialTextView zoneText,
            AppCompatTextView buildingText,
            MaterialTextView zoneView,
            MaterialTextView floorText) {
        this.contentLayout = contentLayout;
        this.rootView = rootView;
        this.fitText = fitText;
        this.zoneText = zoneText;
        this.buildingText = buildingText;
        this.zoneView = zoneView;
        this.floorText = floorText;
    }

    @Override
    public android.view.View getRoot() {
        return rootView;
    }
}
