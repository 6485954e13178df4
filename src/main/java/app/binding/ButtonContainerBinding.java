/*
 * Pairs a root view group with a single button and exposes the root through ViewBinding.getRoot;
 * the constructor just stores both, with no lookup or check.
 */
package app.binding;

import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class ButtonContainerBinding implements ViewBinding {
    @NonNull
    public final ViewGroup rootView;

    @NonNull
    public final Button button;

    public ButtonContainerBinding(@NonNull ViewGroup rootView,
            @NonNull Button button) {
        this.rootView = rootView;
        this.button = button;
    }

    @Override
    public android.view.View getRoot() {
        return rootView;
    }
}
