/*
 * Glide target for the floor plan of the selected desk group. When the bitmap arrives, it hides
 * the empty-list message and hands the plan to the desk canvas. It then sizes the canvas focus
 * from the zoom layout and places the group's desks. After that it starts one avatar load for each
 * desk whose current reservation has a creator avatar URL, each into a DeskAvatarTarget that
 * redraws only that desk.
 */
package io.solrerio.conferencingbooking.presentation.space.desk

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import io.solrerio.conferencingbooking.utils.extension.gone

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class DeskPlanTarget(
    private val fragment: SpaceDeskFragment
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val deskGroup = fragment.viewModel.selectedDeskGroup
        val desks = fragment.viewModel.selectedDeskList

        fragment.binding.run {
            tvDeskListEmpty.gone()

            vCanvasDesk.setImgPlan(resource)

            // With no selected group, the plan image is still set, but no desks are placed on it.
            deskGroup?.let {
                // zoomLayoutDesk must already be laid out, otherwise its width and height are 0.
                vCanvasDesk.setBaseFocusSize(zoomLayoutDesk.width)
                vCanvasDesk.setUsingPreferredTime(false)
                vCanvasDesk.setBaseFocusVerticalSize(zoomLayoutDesk.height)
                vCanvasDesk.setDeskGroup(it, desks)
                vCanvasDesk.notifyFocusMoved()
            }
        }

        // Avatars are requested at 100 by 100 pixels and cached on disk in both source and resized
        // form.
        fragment.viewModel.selectedDeskList.forEach { desk ->
            desk.currentReservation?.creator?.avatarUrl?.let { url ->
                Glide
                    .with(fragment.requireContext())
                    .asBitmap()
                    .load(url)
                    .apply(RequestOptions().override(100, 100))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(DeskAvatarTarget(fragment, desk))
            }
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // no impl
    }
}
