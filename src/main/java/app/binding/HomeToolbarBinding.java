/*
 * Gives three different layouts one binding type: a home app bar with a settings button and title,
 * a card with an image and labels, and a search card with input, icon, list and message. Each
 * constructor maps its own views into the same six View fields, so a field name matches its
 * content only for the app bar layout that bind reads. bind checks the root and required children
 * and reports the first absent id; the other two constructors take views already found. getRoot
 * returns whichever view a constructor put in rootView.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import io.solrerio.conferencingbooking.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HomeToolbarBinding implements ViewBinding {
    @NonNull
    public final ViewGroup rootView;
    @NonNull
    public final View appBarLayout;
    @NonNull
    public final View toolbar;
    @NonNull
    public final View toolbarContainer;
    @NonNull
    public final View titleText;
    @NonNull
    public final View homeSettingButton;

    public HomeToolbarBinding(@NonNull ViewGroup rootView,
            @NonNull View appBarLayout,
            @NonNull View homeSettingButton,
            @NonNull View toolbarContainer,
            @NonNull View toolbar,
            @NonNull View titleText) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.homeSettingButton = homeSettingButton;
        this.toolbarContainer = toolbarContainer;
        this.toolbar = toolbar;
        this.titleText = titleText;
    }

    @NonNull
    public static HomeToolbarBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            // The cast comes before any lookup, so a root that is not an AppBarLayout throws
            // ClassCastException before an absent child is ever reported.
            AppBarLayout appBarLayout = (AppBarLayout) rootView;

            id = R.id.btn_home_setting;
            AppCompatImageButton homeSettingButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
            if (homeSettingButton == null) {
                break missingId;
            }

            id = R.id.ll_toolbar;
            LinearLayoutCompat toolbarContainer = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (toolbarContainer == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_home_title;
            AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The app bar serves as both rootView and appBarLayout, so getRoot and appBarLayout
            // return the same object for this layout.
            return new HomeToolbarBinding(
                    appBarLayout,
                    appBarLayout,
                    homeSettingButton,
                    toolbarContainer,
                    toolbar,
                    titleText);
        }
        // Reached only by a break; id still holds the last lookup tried, which is the absent one.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public HomeToolbarBinding(@NonNull MaterialCardView cardView,
            @NonNull AppCompatImageView imageView,
            @NonNull MaterialTextView nameText,
            @NonNull AppCompatTextView detailText,
            @NonNull MaterialTextView firstLabel,
            @NonNull MaterialTextView secondLabel) {
        // Card mapping: the card becomes the root, the image sits in appBarLayout, the name in
        // homeSettingButton, the detail in titleText and the two labels in toolbarContainer and
        // toolbar.
        this.rootView = cardView;
        this.appBarLayout = imageView;
        this.homeSettingButton = nameText;
        this.titleText = detailText;
        this.toolbarContainer = firstLabel;
        this.toolbar = secondLabel;
    }

    public HomeToolbarBinding(@NonNull LinearLayoutCompat contentLayout,
            @NonNull MaterialCardView cardView,
            @NonNull AppCompatEditText searchInput,
            @NonNull AppCompatImageView iconView,
            @NonNull RecyclerView resultList,
            @NonNull MaterialTextView messageText) {
        // Search mapping: the card is the root, the input sits in appBarLayout, the icon in
        // homeSettingButton, the list in toolbar, the message in titleText and the inner layout in
        // toolbarContainer.
        this.toolbarContainer = contentLayout;
        this.rootView = cardView;
        this.appBarLayout = searchInput;
        this.homeSettingButton = iconView;
        this.toolbar = resultList;
        this.titleText = messageText;
    }

    @Override
    public android.view.View getRoot() {
        return rootView;
    }
}
