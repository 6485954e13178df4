/*
 * Holds a list screen's progress bar, RecyclerView, empty-state text and message text in one
 * object. It stores exactly what the constructor receives, does no lookup or type check, and
 * offers no getRoot, so the caller keeps hold of the root view itself.
 */
package app.binding;

import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

public final class ListLoadingBinding {

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final AppCompatTextView emptyText;

    @NonNull
    public final MaterialTextView messageText;

    public ListLoadingBinding(
            @NonNull ProgressBar progressBar,
            @NonNull RecyclerView recyclerView,
            @NonNull AppCompatTextView emptyText,
            @NonNull MaterialTextView messageText) {

        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
        this.messageText = messageText;
    }
}
