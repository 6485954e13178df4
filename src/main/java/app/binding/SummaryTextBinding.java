/*
 * Holds four optional text views for a summary block; each may be null, so callers must check a
 * field before writing text to it, and the constructor just assigns them in order.
 */
package app.binding;

import android.widget.TextView;

import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

public final class SummaryTextBinding {
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public final TextView fourthText;

    public SummaryTextBinding(@Nullable TextView firstText,
            @Nullable TextView secondText,
            @Nullable TextView thirdText,
            @Nullable TextView fourthText) {
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }

}
