/*
 * Handles the arrival of the floor plan bitmap. It hides the empty-floorplan label and passes the
 * image to the desk canvas. When the view model has a selected desk group, it also sizes the
 * canvas focus from the zoom layout and places that group's desks. After that, each desk whose
 * preferred-time reservation has a creator avatar URL starts its own Glide load at 100 by 100, and
 * DeskBitmapTarget attaches the avatar to that desk later.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.bookadesk

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import io.solrerio.conferencingbooking.utils.extension.gone
import io.solrerio.domain.model.Desk

/**
 * Receives the floor plan bitmap, then paints the desk group and desks on it.
 */
class FloorplanBitmapTarget(
    private val fragment: BookADeskFragment,
    private val desks: List<Desk>
): CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) {

    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        fragment.binding.tvFloorplanEmpty.gone()
        fragment.binding.vCanvasDesk.setImgPlan(resource)
        // With no selected desk group, the plan image is shown but no desks are placed. The avatar
        // loads below still run.
        fragment.viewModel.selectedDeskGroup?.let { selectedDeskgroup ->
            fragment.binding.vCanvasDesk.setBaseFocusSize(fragment.binding.zoomLayoutDesk.width)
            fragment.binding.vCanvasDesk.setBaseFocusVerticalSize(fragment.binding.zoomLayoutDesk.height)
            fragment.binding.vCanvasDesk.setUsingPreferredTime(true)
            fragment.binding.vCanvasDesk.setDeskGroup(
                group = selectedDeskgroup,
                toBeDesk = desks
            )
            fragment.binding.vCanvasDesk.notifyFocusMoved()
        }
        /**
         *  Preferred time block
         */
        desks.forEach { desk ->
            desk.preferredTimeReservation?.creator?.avatarUrl?.let { avatarUrl ->
                Glide.with(fragment.requireContext())
                    .asBitmap()
                    .load(avatarUrl)
                    .apply(
                        RequestOptions()
                            .override(100, 100)
                    )
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(DeskBitmapTarget(fragment, desk))
            }
        }
    }
}
