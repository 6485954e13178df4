/*
 * Inflates an empty spacer row for a RecyclerView and wraps its LinearLayoutCompat root. The
 * factory inflates without attaching, so the adapter decides when the row joins the list, and
 * getRoot returns that same root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.solrerio.conferencingbooking.R;
import androidx.viewbinding.ViewBinding;

public final class DummySpaceItemBinding implements ViewBinding {

    @NonNull
    public final LinearLayoutCompat rootLayout;

    public DummySpaceItemBinding(@NonNull LinearLayoutCompat rootView) {
        this.rootLayout = rootView;
    }


    @NonNull
    public static DummySpaceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable RecyclerView parent) {
        View rootView = inflater.inflate(R.layout.vh_dummy_space, parent, false);
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast requires the layout's root to be a LinearLayoutCompat, otherwise
        // ClassCastException is thrown.
        return new DummySpaceItemBinding((LinearLayoutCompat) rootView);
    }

    @Override
    public android.view.View getRoot() {
        return rootLayout;
    }
}
