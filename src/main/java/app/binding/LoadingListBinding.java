/*
 * Bundles a progress bar, a recycler view, a count text view and a title text view passed in by
 * the caller, so the four views travel together through one object. It does no lookup and is not a
 * ViewBinding.
 */
package app.binding;

import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

public final class LoadingListBinding {
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final AppCompatTextView countText;
    public final MaterialTextView titleText;

    public LoadingListBinding(ProgressBar progressBar, RecyclerView recyclerView, AppCompatTextView countText, MaterialTextView titleText) {
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.countText = countText;
        this.titleText = titleText;
    }

}
