/*
 * Implements ViewBinding for an onboarding screen: an AppCompatButton, two AppCompatImageButtons,
 * an image and a MaterialTextView are public final fields set once in the constructor, and the
 * root ConstraintLayout is private behind getRoot.
 */
package databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of activity_onboarding, in the order OnboardingActivity passes them.
 */
public final class ActivityOnboardingBinding implements ViewBinding {
    @NonNull private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    @NonNull public final androidx.appcompat.widget.AppCompatButton btnSignIn;
    /**
     * The two sign-in image buttons share a type with each other but not with btnSignIn, which is
     * an AppCompatButton.
     */
    @NonNull public final androidx.appcompat.widget.AppCompatImageButton btnSignInGoogle;
    @NonNull public final androidx.appcompat.widget.AppCompatImageButton btnSignInMicrosoft;
    @NonNull public final androidx.appcompat.widget.AppCompatImageView ivSolrerio;
    @NonNull public final com.google.android.material.textview.MaterialTextView tvVersion;

    /**
     * Swapping the two image-button arguments compiles but binds each field to the other view.
     */
    public ActivityOnboardingBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull androidx.appcompat.widget.AppCompatButton btnSignIn, @NonNull androidx.appcompat.widget.AppCompatImageButton btnSignInGoogle, @NonNull androidx.appcompat.widget.AppCompatImageButton btnSignInMicrosoft, @NonNull androidx.appcompat.widget.AppCompatImageView ivSolrerio, @NonNull com.google.android.material.textview.MaterialTextView tvVersion) {
        this.rootView = rootView;
        this.btnSignIn = btnSignIn;
        this.btnSignInGoogle = btnSignInGoogle;
        this.btnSignInMicrosoft = btnSignInMicrosoft;
        this.ivSolrerio = ivSolrerio;
        this.tvVersion = tvVersion;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }
}
