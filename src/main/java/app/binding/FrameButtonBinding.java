/*
 * Keeps a frame layout and a button as public final fields, set once by the constructor, for code
 * that needs both views together.
 */
package app.binding;

import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;

import androidx.viewbinding.ViewBinding;

public final class FrameButtonBinding {
    public final FrameLayout frame;
    public final AppCompatButton button;

    public FrameButtonBinding(
            FrameLayout frame,
            AppCompatButton button
    ) {
        this.frame = frame;
        this.button = button;
    }

}
