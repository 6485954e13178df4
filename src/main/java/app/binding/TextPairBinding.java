package app.binding;

import android.widget.TextView;

import contract.AnimationTarget;

/**
 * Holds two text views in the order the caller passes them.
 */
public final class TextPairBinding implements AnimationTarget {
    public final TextView first;
    public final TextView second;

    public TextPairBinding(TextView first, TextView second) {
        this.first = first;
        this.second = second;
    }

}
