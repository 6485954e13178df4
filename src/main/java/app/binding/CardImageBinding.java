/*
 * Keeps a card, its image view and its text view as public final fields so callers can reach them
 * directly. The class does not implement ViewBinding and performs no view lookup. The views passed
 * in must already be inflated.
 */
package app.binding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;

public final class CardImageBinding {
    public final CardView card;
    public final AppCompatImageView imageView;
    public final TextView textView;

    public CardImageBinding(
            CardView card,
            FrameLayout layoutWeek1,
            FrameLayout layoutWeek2,
            FrameLayout layoutWeek3,
            AppCompatImageView imageView,
            TextView textView,
            WeekLayoutsBinding weekLayouts) {
        this.card = card;
        this.imageView = imageView;
        this.textView = textView;
    }

}
