/*
 * Implements ViewBinding for a general info screen with eight child views: two buttons, two
 * images, a LinearLayout and three TextViews, all final and assigned once in the constructor. The
 * root ConstraintLayout stays private and is reached only through getRoot.
 */
package databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of activity_general_info, in the order GeneralInfoActivity passes them.
 */
public final class ActivityGeneralInfoBinding implements ViewBinding {
    @NonNull private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    @NonNull public final com.google.android.material.button.MaterialButton btnGeneralInfoDone;
    @NonNull public final com.google.android.material.button.MaterialButton btnGeneralInfoViewEvent;
    @NonNull public final androidx.appcompat.widget.AppCompatImageView ivGeneralInfoInside;
    @NonNull public final androidx.appcompat.widget.AppCompatImageView ivGeneralInfoOutside;
    @NonNull public final android.widget.LinearLayout llDoneServiceReqInfo;
    /**
     * Three plain android.widget TextViews follow, unlike the Material and AppCompat types used
     * for the buttons and images.
     */
    @NonNull public final android.widget.TextView tvDoneBackServiceReqInfo;
    @NonNull public final android.widget.TextView tvGeneralInfoDescMessage;
    @NonNull public final android.widget.TextView tvGeneralInfoMessage;

    /**
     * Arguments run in field order; same-typed ones, such as the two buttons, the two images or
     * the three TextViews, can be swapped without a compile error, which would bind the wrong
     * views.
     */
    public ActivityGeneralInfoBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull com.google.android.material.button.MaterialButton btnGeneralInfoDone, @NonNull com.google.android.material.button.MaterialButton btnGeneralInfoViewEvent, @NonNull androidx.appcompat.widget.AppCompatImageView ivGeneralInfoInside, @NonNull androidx.appcompat.widget.AppCompatImageView ivGeneralInfoOutside, @NonNull android.widget.LinearLayout llDoneServiceReqInfo, @NonNull android.widget.TextView tvDoneBackServiceReqInfo, @NonNull android.widget.TextView tvGeneralInfoDescMessage, @NonNull android.widget.TextView tvGeneralInfoMessage) {
        this.rootView = rootView;
        this.btnGeneralInfoDone = btnGeneralInfoDone;
        this.btnGeneralInfoViewEvent = btnGeneralInfoViewEvent;
        this.ivGeneralInfoInside = ivGeneralInfoInside;
        this.ivGeneralInfoOutside = ivGeneralInfoOutside;
        this.llDoneServiceReqInfo = llDoneServiceReqInfo;
        this.tvDoneBackServiceReqInfo = tvDoneBackServiceReqInfo;
        this.tvGeneralInfoDescMessage = tvGeneralInfoDescMessage;
        this.tvGeneralInfoMessage = tvGeneralInfoMessage;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        // Returns the stored root; the child fields are read directly, not through this call.
        return rootView;
    }
}
