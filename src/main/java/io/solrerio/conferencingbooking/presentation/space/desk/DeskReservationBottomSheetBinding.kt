/*
 * Binds the desk reservation sheet layout by looking up each required child by id and wrapping
 * them in a DeskReservationBinding. It fails fast: the first missing view throws a
 * NullPointerException that names its resource, and a root that is not a ConstraintLayout throws a
 * ClassCastException at the cast. The bottom sheet hands bind to its viewBinding delegate, so a
 * layout change that drops or renames any of these ids makes binding fail.
 */
package io.solrerio.conferencingbooking.presentation.space.desk

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.DeskReservationBinding
import com.google.android.material.imageview.ShapeableImageView
import io.solrerio.conferencingbooking.R

internal object DeskReservationBottomSheetBinding {

    /**
     * Views are checked in a fixed order, and each lookup searches the descendants of rootView, so
     * only the first missing id is reported.
     */
    fun bind(rootView: View): DeskReservationBinding {
        val btnClose: AppCompatButton? = ViewBindings.findChildViewById(rootView, R.id.btnClose)
        if (btnClose == null) {
            // getResourceName yields the package-qualified entry name, so the message says exactly
            // which view is absent from the layout.
            throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.btnClose)))
        }
        val btnSpaceDeskBook: AppCompatButton? = ViewBindings.findChildViewById(rootView, R.id.btnSpaceDeskBook)
        if (btnSpaceDeskBook == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        R.id.btnSpaceDeskBook,
                    ),
                ),
            )
        }
        val ivAvatar: ShapeableImageView? = ViewBindings.findChildViewById(rootView, R.id.ivAvatar)
        if (ivAvatar == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        R.id.ivAvatar,
                    ),
                ),
            )
        }
        // This container is checked like the others, so the layout must include it or binding
        // fails with the same exception.
        val layoutNameAndAvatar: ConstraintLayout? = ViewBindings.findChildViewById(rootView, R.id.layoutNameAndAvatar)
        if (layoutNameAndAvatar == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        R.id.layoutNameAndAvatar,
                    ),
                ),
            )
        }
        val rvSpaceDeskAmenity: RecyclerView? = ViewBindings.findChildViewById(rootView, R.id.rvSpaceDeskAmenity)
        if (rvSpaceDeskAmenity == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        R.id.rvSpaceDeskAmenity,
                    ),
                ),
            )
        }
        val tvSpaceDeskDescription: AppCompatTextView? =
            ViewBindings.findChildViewById(rootView, R.id.tvSpaceDeskDescription)
        if (tvSpaceDeskDescription == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        R.id.tvSpaceDeskDescription,
                    ),
                ),
            )
        }
        val tvSpaceDeskDimension: AppCompatTextView? =
            ViewBindings.findChildViewById(rootView, R.id.tvSpaceDeskDimension)
        if (tvSpaceDeskDimension == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        R.id.tvSpaceDeskDimension,
                    ),
                ),
            )
        }
        val tvSpaceDeskName: AppCompatTextView? = ViewBindings.findChildViewById(rootView, R.id.tvSpaceDeskName)
        if (tvSpaceDeskName == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        R.id.tvSpaceDeskName,
                    ),
                ),
            )
        }
        val tvSpaceDeskStatus: AppCompatTextView? = ViewBindings.findChildViewById(rootView, R.id.tvSpaceDeskStatus)
        if (tvSpaceDeskStatus == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(
                        R.id.tvSpaceDeskStatus,
                    ),
                ),
            )
        }
        // After this cast rootView is smart-cast to ConstraintLayout for the constructor below;
        // any other root type throws a ClassCastException here.
        rootView as ConstraintLayout
        // The arguments are positional and must follow DeskReservationBinding's constructor order;
        // swapping two views of the same type would still compile but wire the wrong widgets.
        return DeskReservationBinding(
            rootView,
            btnClose,
            btnSpaceDeskBook,
            ivAvatar,
            rvSpaceDeskAmenity,
            tvSpaceDeskDescription,
            tvSpaceDeskDimension,
            tvSpaceDeskName,
            tvSpaceDeskStatus,
        )
    }
}
