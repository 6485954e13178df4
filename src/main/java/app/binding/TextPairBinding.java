/*
 * Pairs two caller-supplied text views as the public final fields first and second, with no
 * lookup.
 */
package app.binding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class TextPairBinding {
    public final TextView first;
    public final TextView second;

    public TextPairBinding(TextView first, TextView second) {
        this.first = first;
        this.second = second;
    }

}
