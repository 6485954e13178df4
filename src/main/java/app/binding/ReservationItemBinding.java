/*
 * Holds the typed views of one searched-meeting row for a RecyclerView adapter. These are an
 * image, four MaterialTextViews and an amenities container, inside a card root. Unlike most
 * bindings in this package it carries no nullness marks, so Java callers get no hints, and the
 * constructor stores whatever it is given.
 */
package app.binding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

/**
 * Views of a searched meeting row (vh_search_event), looked up by search.ReservationAdapter.
 */
public final class ReservationItemBinding implements ViewBinding {
    /**
     * Public, unlike the private root in several other bindings, so callers may use rootView
     * directly or through getRoot; both give the same object.
     */
    public final MaterialCardView rootView;
    public final LinearLayoutCompat boxVhSearchEventAmenities;
    public final AppCompatImageView ivVhSearchEvent;
    public final LinearLayoutCompat rootVhSearchEvent;
    public final MaterialTextView tvVhSearchEventCreator;
    public final MaterialTextView tvVhSearchEventDesc;
    public final MaterialTextView tvVhSearchEventParticipant;
    public final MaterialTextView tvVhSearchEventTitle;

    public ReservationItemBinding(
            MaterialCardView rootView,
            LinearLayoutCompat boxVhSearchEventAmenities,
            AppCompatImageView ivVhSearchEvent,
            LinearLayoutCompat rootVhSearchEvent,
            MaterialTextView tvVhSearchEventCreator,
            MaterialTextView tvVhSearchEventDesc,
            MaterialTextView tvVhSearchEventParticipant,
            MaterialTextView tvVhSearchEventTitle) {
        this.rootView = rootView;
        this.boxVhSearchEventAmenities = boxVhSearchEventAmenities;
        this.ivVhSearchEvent = ivVhSearchEvent;
        this.rootVhSearchEvent = rootVhSearchEvent;
        this.tvVhSearchEventCreator = tvVhSearchEventCreator;
        this.tvVhSearchEventDesc = tvVhSearchEventDesc;
        this.tvVhSearchEventParticipant = tvVhSearchEventParticipant;
        this.tvVhSearchEventTitle = tvVhSearchEventTitle;
    }

    /**
     * Returns rootView typed as a View, while the field itself keeps the MaterialCardView type.
     */
    @Override
    public android.view.View getRoot() {
        return rootView;
    }
}
