/*
 * Builds an EditProfileBinding from an inflated layout root by looking up each required child view
 * by ID, in a fixed order, and stopping at the first one that is missing with a
 * NullPointerException that names its resource. Some views (the guideline and the three label
 * texts) are only checked for presence and are not handed to the binding. The root view itself
 * must be a NestedScrollView, and that cast happens only after every child lookup has succeeded.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.editreservationprofile

import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Guideline
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.EditProfileBinding
import com.google.android.material.textview.MaterialTextView
import io.solrerio.conferencingbooking.customview.CustomBookingTimeView

/**
 * Stateless holder for a single binding function, so it can be passed as a method reference such
 * as BindingFactory::bind.
 */
object BindingFactory {
    /**
     * Precondition: view is the layout's root, because findChildViewById searches only that view's
     * descendants.
     */
    fun bind(view: View): EditProfileBinding {
        // Presence check only: the result is discarded, so the binding never exposes the
        // guideline, but a layout without it still fails here.
        ViewBindings.findChildViewById<Guideline>(view, io.solrerio.conferencingbooking.R.id.guideline)
            ?: throw NullPointerException(
                "Missing required view with ID: ${
                    view.resources.getResourceName(io.solrerio.conferencingbooking.R.id.guideline)
                }"
            )

        // The three arrow icons are shown by the fragment once the matching list has finished
        // loading.
        val ivBuildingArrow: AppCompatImageView =
            ViewBindings.findChildViewById<AppCompatImageView>(view, io.solrerio.conferencingbooking.R.id.ivBuildingArrow)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view.resources.getResourceName(io.solrerio.conferencingbooking.R.id.ivBuildingArrow)
                    }"
                )

        val ivFloorArrow: AppCompatImageView =
            ViewBindings.findChildViewById<AppCompatImageView>(view, io.solrerio.conferencingbooking.R.id.ivFloorArrow)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view.resources.getResourceName(io.solrerio.conferencingbooking.R.id.ivFloorArrow)
                    }"
                )

        val ivZoneArrow: AppCompatImageView =
            ViewBindings.findChildViewById<AppCompatImageView>(view, io.solrerio.conferencingbooking.R.id.ivZoneArrow)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view.resources.getResourceName(io.solrerio.conferencingbooking.R.id.ivZoneArrow)
                    }"
                )

        // Screen-wide loading indicator, kept separate from the three per-list progress bars
        // below.
        val loading: ProgressBar =
            ViewBindings.findChildViewById<ProgressBar>(view, io.solrerio.conferencingbooking.R.id.loading)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view.resources.getResourceName(io.solrerio.conferencingbooking.R.id.loading)
                    }"
                )

        // One progress bar per selection list: building, floor and zone, in that order.
        val pbBuilding: ProgressBar =
            ViewBindings.findChildViewById<ProgressBar>(view, io.solrerio.conferencingbooking.R.id.pbBuilding)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view.resources.getResourceName(io.solrerio.conferencingbooking.R.id.pbBuilding)
                    }"
                )

        val pbFloor: ProgressBar =
            ViewBindings.findChildViewById<ProgressBar>(view, io.solrerio.conferencingbooking.R.id.pbFloor)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view.resources.getResourceName(io.solrerio.conferencingbooking.R.id.pbFloor)
                    }"
                )

        val pbZone: ProgressBar =
            ViewBindings.findChildViewById<ProgressBar>(view, io.solrerio.conferencingbooking.R.id.pbZone)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view.resources.getResourceName(io.solrerio.conferencingbooking.R.id.pbZone)
                    }"
                )

        // The three lists hold building, floor and zone choices; the fragment toggles their
        // visibility rather than navigating.
        val rvBuilding: RecyclerView =
            ViewBindings.findChildViewById<RecyclerView>(view, io.solrerio.conferencingbooking.R.id.rvBuilding)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view.resources.getResourceName(io.solrerio.conferencingbooking.R.id.rvBuilding)
                    }"
                )

        val rvFloor: RecyclerView =
            ViewBindings.findChildViewById<RecyclerView>(view, io.solrerio.conferencingbooking.R.id.rvFloor)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view.resources.getResourceName(io.solrerio.conferencingbooking.R.id.rvFloor)
                    }"
                )

        val rvZone: RecyclerView =
            ViewBindings.findChildViewById<RecyclerView>(view, io.solrerio.conferencingbooking.R.id.rvZone)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view.resources.getResourceName(io.solrerio.conferencingbooking.R.id.rvZone)
                    }"
                )

        // Like the guideline, the label views are required to exist but are not stored in the
        // binding.
        ViewBindings.findChildViewById<AppCompatTextView>(view, io.solrerio.conferencingbooking.R.id.tvBuildingLabel)
            ?: throw NullPointerException(
                "Missing required view with ID: ${
                    view.resources.getResourceName(io.solrerio.conferencingbooking.R.id.tvBuildingLabel)
                }"
            )

        ViewBindings.findChildViewById<AppCompatTextView>(view, io.solrerio.conferencingbooking.R.id.tvFloorLabel)
            ?: throw NullPointerException(
                "Missing required view with ID: ${
                    view.resources.getResourceName(io.solrerio.conferencingbooking.R.id.tvFloorLabel)
                }"
            )

        val tvSelectedBuilding: AppCompatTextView =
            ViewBindings.findChildViewById<AppCompatTextView>(view, io.solrerio.conferencingbooking.R.id.tvSelectedBuilding)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view.resources.getResourceName(io.solrerio.conferencingbooking.R.id.tvSelectedBuilding)
                    }"
                )

        // The declared type must match the layout's class. findChildViewById casts without
        // checking, so a mismatch fails on this assignment with a ClassCastException rather than
        // the NullPointerException below.
        val tvSelectedFloor: MaterialTextView =
            ViewBindings.findChildViewById<MaterialTextView>(view, io.solrerio.conferencingbooking.R.id.tvSelectedFloor)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view.resources.getResourceName(io.solrerio.conferencingbooking.R.id.tvSelectedFloor)
                    }"
                )

        val tvSelectedZone: MaterialTextView =
            ViewBindings.findChildViewById<MaterialTextView>(view, io.solrerio.conferencingbooking.R.id.tvSelectedZone)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view.resources.getResourceName(io.solrerio.conferencingbooking.R.id.tvSelectedZone)
                    }"
                )

        ViewBindings.findChildViewById<AppCompatTextView>(view, io.solrerio.conferencingbooking.R.id.tvZoneLabel)
            ?: throw NullPointerException(
                "Missing required view with ID: ${
                    view.resources.getResourceName(io.solrerio.conferencingbooking.R.id.tvZoneLabel)
                }"
            )

        // Custom booking-time picker that the fragment reads start time, end time and shift type
        // from.
        val vBookingTime: CustomBookingTimeView =
            ViewBindings.findChildViewById<CustomBookingTimeView>(view, io.solrerio.conferencingbooking.R.id.vBookingTime)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        view.resources.getResourceName(io.solrerio.conferencingbooking.R.id.vBookingTime)
                    }"
                )

        // Done last, so a missing child is reported before a wrong root type; a root that is not a
        // NestedScrollView throws ClassCastException here.
        val scrollView: NestedScrollView = view as NestedScrollView
        // Named arguments keep each view paired with its binding property regardless of parameter
        // order.
        return EditProfileBinding(
            root = scrollView,
            ivBuildingArrow = ivBuildingArrow,
            ivFloorArrow = ivFloorArrow,
            ivZoneArrow = ivZoneArrow,
            loading = loading,
            pbBuilding = pbBuilding,
            pbFloor = pbFloor,
            pbZone = pbZone,
            rvBuilding = rvBuilding,
            rvFloor = rvFloor,
            rvZone = rvZone,
            tvSelectedBuilding = tvSelectedBuilding,
            tvSelectedFloor = tvSelectedFloor,
            tvSelectedZone = tvSelectedZone,
            vBookingTime = vBookingTime
        )
    }
}
