/*
 * Pairs a text input with a RecyclerView of results; the constructor stores both, and neither is
 * annotated non-null.
 */
package app.binding;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class SearchListBinding {
    public final AppCompatEditText searchInput;
    public final RecyclerView resultList;

    public SearchListBinding(AppCompatEditText searchInput, RecyclerView resultList) {
        this.searchInput = searchInput;
        this.resultList = resultList;
    }

}
