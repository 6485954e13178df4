/*
 * Lets two layouts share one binding shape of two views and a container, all nullable. The second
 * constructor fills it from a results layout: the button becomes firstView, the RecyclerView,
 * being a ViewGroup, becomes container, and the message text becomes secondView. Callers must know
 * which constructor built an instance to read the fields correctly.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class SearchResultsBinding {
    @Nullable
    public final View firstView;
    @Nullable
    public final ViewGroup container;
    @Nullable
    public final View secondView;

    public SearchResultsBinding(@Nullable FrameLayout rootLayout,
            @Nullable ViewGroup container,
            @Nullable View firstView,
            @Nullable View secondView) {
        this.container = container;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    public SearchResultsBinding(ConstraintLayout rootLayout,
            AppCompatButton actionButton,
            RecyclerView resultList,
            AppCompatTextView messageText) {
        this.firstView = actionButton;
        this.container = resultList;
        this.secondView = messageText;
    }

}
