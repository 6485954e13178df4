/*
 * Holds an optional title and subtitle text view; either may be null, so callers should check
 * before setting text.
 */
package app.binding;

import android.widget.TextView;

import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

public final class TitleSubtitleBinding {
    public final TextView titleText;
    public final TextView subtitleText;

    public TitleSubtitleBinding(@Nullable TextView titleText,
            @Nullable TextView subtitleText) {
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

}
