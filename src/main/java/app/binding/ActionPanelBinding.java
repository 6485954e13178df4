/*
 * Holds references to a panel's header, content, two buttons, divider and container views, so
 * callers can reach them without searching the view tree. The constructor assigns the six child
 * views to final fields and does no lookup or type check, so whoever builds it decides which views
 * fill each field.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class ActionPanelBinding {

    @NonNull
    public final View headerView;

    @NonNull
    public final View contentView;

    @NonNull
    public final Button firstButton;

    @NonNull
    public final Button secondButton;

    @NonNull
    public final View dividerView;

    @NonNull
    public final ViewGroup container;

    public ActionPanelBinding(
            @NonNull ViewGroup rootView,
            @NonNull View headerView,
            @NonNull View contentView,
            @NonNull Button firstButton,
            @NonNull Button secondButton,
            @NonNull View dividerView,
            @NonNull ViewGroup container) {

        this.headerView = headerView;
        this.contentView = contentView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.dividerView = dividerView;
        this.container = container;
    }
}
