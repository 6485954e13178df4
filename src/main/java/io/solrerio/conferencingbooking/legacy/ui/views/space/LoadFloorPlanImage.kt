/*
 * Loads a floor's plan image as a bitmap into ImagePlanCallback, with Glide caching it on disk.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import app.binding.SpaceFloorPlanBinding

fun SpaceFloorPlanFragment.loadFloorPlanImage(floor: Floor, binding: SpaceFloorPlanBinding) {
    // Only URLs that start with http, including https, are loaded; a null or any other URL loads
    // nothing.
    floor.floorPlanUrl?.takeIf { it.startsWith("http") }?.let { imageUrl ->
        val params = spaceDeskViewModel.loadingDeskCount * 2
        Glide.with(requireContext())
            .asBitmap()
            .load(imageUrl)
            .apply(RequestOptions().override(params, params))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(ImagePlanCallback(this, binding))
    }
}
