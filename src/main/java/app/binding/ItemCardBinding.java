/*
 * Lets two item layouts share one binding type: a ConstraintLayout row with an image and two
 * texts, and a card with two buttons and a text. Fields are typed as ViewGroup, View and TextView
 * so both sets fit, since buttons are TextViews; the chosen constructor decides what each field
 * really holds.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

public final class ItemCardBinding implements ViewBinding {
    @NonNull
    public final ViewGroup rootLayout;
    @NonNull
    public final View imageView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;

    public ItemCardBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ShapeableImageView imageView,
            @NonNull AppCompatTextView titleText,
            @NonNull TextView subtitleText) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Card variant: the first button lands in imageView and the second in titleText, so code
     * touching these fields must not assume an image or plain text, and getRoot returns the card.
     */
    public ItemCardBinding(@NonNull MaterialCardView rootLayout,
            @NonNull AppCompatButton imageView,
            @NonNull AppCompatButton titleText,
            @NonNull MaterialTextView subtitleText) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public android.view.View getRoot() {
        return rootLayout;
    }
}
