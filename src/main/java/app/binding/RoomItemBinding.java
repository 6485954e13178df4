/*
 * Holds the typed views of one searched-room row. These are an image, a building name, room title,
 * floor, capacity and availability texts, and an amenities container, inside a card root. The
 * constructor only stores what it is given, with no nullness annotations or checks, and getRoot
 * hands back the card.
 */
package app.binding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

/**
 * Views of a searched room row (vh_search_space), looked up by search.RoomAdapter.
 */
public final class RoomItemBinding implements ViewBinding {
    public final MaterialCardView rootView;
    public final LinearLayoutCompat containerVhSearchSpaceAmenities;
    public final AppCompatImageView ivVhSearchSpaceRoom;
    /**
     * An inner ConstraintLayout kept alongside the card root. It is a separate field from
     * rootView, and rootView is what getRoot returns.
     */
    public final ConstraintLayout rootVhSearchSpaceRoom;
    public final AppCompatTextView tvVhSearchSpaceBuildingName;
    public final MaterialTextView tvVhSearchSpaceRoomAvailable;
    public final MaterialTextView tvVhSearchSpaceRoomCapacity;
    public final MaterialTextView tvVhSearchSpaceRoomFloor;
    public final MaterialTextView tvVhSearchSpaceRoomTitle;

    /**
     * Positional: the four MaterialTextViews for available, capacity, floor and title come in a
     * row after the building name, so swapping any two of them compiles silently and shows the
     * wrong text.
     */
    public RoomItemBinding(
            MaterialCardView rootView,
            LinearLayoutCompat containerVhSearchSpaceAmenities,
            AppCompatImageView ivVhSearchSpaceRoom,
            ConstraintLayout rootVhSearchSpaceRoom,
            AppCompatTextView tvVhSearchSpaceBuildingName,
            MaterialTextView tvVhSearchSpaceRoomAvailable,
            MaterialTextView tvVhSearchSpaceRoomCapacity,
            MaterialTextView tvVhSearchSpaceRoomFloor,
            MaterialTextView tvVhSearchSpaceRoomTitle) {
        this.rootView = rootView;
        this.containerVhSearchSpaceAmenities = containerVhSearchSpaceAmenities;
        this.ivVhSearchSpaceRoom = ivVhSearchSpaceRoom;
        this.rootVhSearchSpaceRoom = rootVhSearchSpaceRoom;
        this.tvVhSearchSpaceBuildingName = tvVhSearchSpaceBuildingName;
        this.tvVhSearchSpaceRoomAvailable = tvVhSearchSpaceRoomAvailable;
        this.tvVhSearchSpaceRoomCapacity = tvVhSearchSpaceRoomCapacity;
        this.tvVhSearchSpaceRoomFloor = tvVhSearchSpaceRoomFloor;
        this.tvVhSearchSpaceRoomTitle = tvVhSearchSpaceRoomTitle;
    }

    @Override
    public android.view.View getRoot() {
        return rootView;
    }
}
