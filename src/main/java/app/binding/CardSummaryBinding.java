/*
 * Keeps a card summary's root layout, two text views and footer view, and returns the root layout
 * from getRoot so ViewBinding callers see the whole card. Construction only assigns fields;
 * nothing is inflated or looked up here, so the caller must supply views from the same layout.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class CardSummaryBinding implements ViewBinding {
    @NonNull
    public final ViewGroup rootLayout;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final View footerView;

    public CardSummaryBinding(@NonNull ViewGroup rootLayout,
            @NonNull View headerView,
            @NonNull TextView firstText,
            @NonNull TextView secondText,
            @NonNull View spacerView,
            @NonNull View footerView) {
        this.rootLayout = rootLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.footerView = footerView;
    }

    @Override
    public android.view.View getRoot() {
        return rootLayout;
    }
}
