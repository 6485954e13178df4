package app.binding;

import android.widget.TextView;

import androidx.annotation.Nullable;

import n1.a_2;

/**
 * Title and subtitle texts. Either may be null.
 */
public final class TitleSubtitleBinding implements a_2 {
    public final TextView titleText;
    public final TextView subtitleText;

    public TitleSubtitleBinding(@Nullable TextView titleText,
            @Nullable TextView subtitleText) {
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

}
