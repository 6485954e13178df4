/*
 * Binds either the desk and room tab bar or a card layout to one type with six View-typed fields.
 * bind reads the tab bar from an inflated tree, checking two tab buttons, the ConstraintLayout
 * root and two indicator views in that order and naming the first absent id; the card constructor
 * maps its own views into the same fields, so names match content only for the tab bar. getRoot
 * returns rootLayout, the tab bar root or the card's inner layout.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import io.solrerio.conferencingbooking.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SpaceTabsBinding implements ViewBinding {
    @NonNull
    public final View deskTabButton;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final View roomTabButton;
    @NonNull
    public final View tabContainer;
    @NonNull
    public final View deskTabIndicator;
    @NonNull
    public final View roomTabIndicator;

    public SpaceTabsBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull MaterialButton deskTabButton,
            @NonNull MaterialButton roomTabButton,
            @NonNull ConstraintLayout tabContainer,
            @NonNull View deskTabIndicator,
            @NonNull View roomTabIndicator) {
        this.rootLayout = rootLayout;
        this.deskTabButton = deskTabButton;
        this.roomTabButton = roomTabButton;
        this.tabContainer = tabContainer;
        this.deskTabIndicator = deskTabIndicator;
        this.roomTabIndicator = roomTabIndicator;
    }


    @NonNull
    public static SpaceTabsBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            id = R.id.btn_space_desk_tab;
            MaterialButton deskTabButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (deskTabButton == null) {
                break missingId;
            }

            id = R.id.btn_space_room_tab;
            MaterialButton roomTabButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (roomTabButton == null) {
                break missingId;
            }

            // The root cast sits between the button and indicator lookups: an absent button is
            // reported first, but a wrong root type throws ClassCastException before the
            // indicators are checked.
            ConstraintLayout rootView1 = (ConstraintLayout) rootView;

            id = R.id.v_space_desk_tab;
            View deskTabIndicator = ViewBindings.findChildViewById(rootView, id);
            if (deskTabIndicator == null) {
                break missingId;
            }

            id = R.id.v_space_room_tab;
            View roomTabIndicator = ViewBindings.findChildViewById(rootView, id);
            if (roomTabIndicator == null) {
                break missingId;
            }

            // The root doubles as tabContainer, so rootLayout and tabContainer are the same object
            // for the tab bar.
            return new SpaceTabsBinding(rootView1, deskTabButton, roomTabButton, rootView1, deskTabIndicator, roomTabIndicator);
        }
        // id still holds the lookup that failed, for example v_space_room_tab when only the room
        // indicator is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public SpaceTabsBinding(@NonNull MaterialCardView cardView,
            @NonNull ConstraintLayout contentLayout,
            @NonNull AppCompatImageView imageView,
            @NonNull MaterialTextView firstText,
            @NonNull MaterialTextView secondText,
            @NonNull MaterialTextView thirdText) {
        // Card mapping: the card sits in deskTabButton, the image in roomTabButton and the three
        // texts in tabContainer and the two indicator fields, while rootLayout gets the inner
        // layout, not the card.
        this.deskTabButton = cardView;
        this.rootLayout = contentLayout;
        this.roomTabButton = imageView;
        this.tabContainer = firstText;
        this.deskTabIndicator = secondText;
        this.roomTabIndicator = thirdText;
    }

    @Override
    public android.view.View getRoot() {
        return rootLayout;
    }
}
