/*
 * Once the floorplan image has loaded, sets up the desk canvas with that image and the group's
 * desks. It then starts one avatar load for each desk whose preferred-time reservation creator has
 * an avatar URL. Each avatar goes to a DeskAvatarBitmapTarget, which updates that desk on the
 * canvas that is already set up.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import io.solrerio.domain.model.Desk
import io.solrerio.domain.model.DeskGroup
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class FloorplanBitmapTarget(
    private val fragment: DeskReservationFloorplanFragment,
    private val group: DeskGroup,
    private val desks: List<Desk>,
) : CustomTarget<Bitmap>() {

    override fun onLoadCleared(placeholder: Drawable?) {}

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        fragment.binding.vCanvasDesk.apply {
            setImgPlan(resource)
            // The base focus sizes come from the zoom layout's width and height as they are when
            // the image arrives.
            setBaseFocusSize(fragment.binding.zoomLayoutDesk.width)
            setBaseFocusVerticalSize(fragment.binding.zoomLayoutDesk.height)
            setUsingPreferredTime(true)
            setDeskGroup(group, desks)
            notifyFocusMoved()
        }

        desks.forEach { desk ->
            val avatarPlaceholder = desk.preferredTimeReservation?.creator?.avatarUrl
            if (avatarPlaceholder != null) {
                // Avatars are requested at 100 by 100 pixels and cached on disk both as source
                // data and as the decoded resource. Desks without a URL get no avatar request.
                Glide
                    .with(fragment.requireContext())
                    .asBitmap()
                    .load(avatarPlaceholder)
                    .apply(RequestOptions().override(100, 100))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(DeskAvatarBitmapTarget(fragment, desk))
            }
        }
    }
}
