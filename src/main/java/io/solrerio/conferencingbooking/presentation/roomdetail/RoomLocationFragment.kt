/*
 * Shows where a reserved room is: the toolbar title names the room, building and floor, and the
 * floor plan image is loaded into a zoomable canvas. If there is no reservation or no
 * floorPlanUrl, only the toolbar is bound. The loaded bitmap goes to RoomPlanBitmapTarget together
 * with a RoomMapBinding built from the canvas, the toolbar and the zoom layout.
 */
package io.solrerio.conferencingbooking.presentation.roomdetail

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import app.binding.RoomMapBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.FragmentRoomLocationBinding
import io.solrerio.core.delegation.ToolBarEventDelegateImpl
import io.solrerio.core.delegation.ToolbarBinder
import io.solrerio.core.extensions.viewBinding

class RoomLocationFragment : RoomLocationFragmentBase(R.layout.fragment_room_location),
  ToolbarBinder by ToolBarEventDelegateImpl() {
  private val binding: FragmentRoomLocationBinding by viewBinding(FragmentRoomLocationBinding::bind)

  private val navArgs: RoomLocationFragmentArgs by navArgs()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    bindToolbar(navController = findNavController(), solrerioToolbar = binding.toolbar)
    navArgs.reservation?.let { reservation ->
      binding.toolbar.setTitle(
        "${reservation.space?.name}, ${reservation.space?.floor?.building?.name}, ${reservation.space?.floor?.name}"
      )

      reservation.space?.floor?.floorPlanUrl?.let { planUrl ->
        val zoomLayout = binding.zoomLayoutRoom
        val mapBinding = RoomMapBinding(binding.roomCanvas, binding.toolbar, zoomLayout)
        // post waits until after layout, when zoomLayout.width is measured; read earlier, it could
        // be 0. The plan is requested as a square of that width, for example 1080 by 1080 for a
        // layout 1080 pixels wide.
        zoomLayout.post {
          val width = zoomLayout.width
          Glide
            .with(zoomLayout)
            .asBitmap()
            .load(planUrl)
            .apply(RequestOptions().override(width, width))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(RoomPlanBitmapTarget(mapBinding, reservation))
        }
      }
    }
  }
}
