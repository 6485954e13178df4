/*
 * Shows one desk's floor plan inside a zoomable layout, using the desk passed through the
 * navigation arguments. onViewCreated reads the desk and loads the plan image. It loads at once
 * when the zoom layout already has its final width, and otherwise waits for a layout-change
 * listener. Glide sends the image to a target that gets both the image view and the zoom layout.
 * When the canvas reports a focus move, the zoom layout pans to that point.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import app.binding.DeskMapBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.customview.DeskCanvas
import io.solrerio.conferencingbooking.databinding.FragmentDeskLocationBinding
import io.solrerio.core.extensions.delayed
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.model.Desk

class DeskLocationFragment : Fragment(R.layout.fragment_desk_location) {
    private val binding by viewBinding(FragmentDeskLocationBinding::bind)
    private val args: DeskLocationFragmentArgs by navArgs()
    var desk: Desk? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // navArgs builds its value from the fragment's arguments through
        // DeskLocationFragmentArgs.fromBundle, so a missing or null desk throws here instead of
        // leaving desk null.
        desk = args.desk
        binding.apply {
            // The floor plan is sized from the zoom layout's width, so wait for layout if needed
            if (zlDeskDetailPlan.isLaidOut && !zlDeskDetailPlan.isLayoutRequested) {
                // If the desk has no floor or the floor has no plan URL, the URL is null and
                // loadFloorPlan starts no request, so the plan stays empty.
                loadFloorPlan(this@DeskLocationFragment, desk?.floor?.floorPlanUrl, zlDeskDetailPlan.width)
            } else {
                zlDeskDetailPlan.addOnLayoutChangeListener(
                    FloorPlanLayoutListener(
                        this@DeskLocationFragment,
                    )
                )
            }
            ivDeskDetailPlan.setGroupDeskListener(deskGroupListener)
        }
    }



    private val deskGroupListener = object : DeskCanvas.GroupDeskListener {
        override fun onDeskSelected(desk: Desk) {

        }

        override fun onBlankTouched() {

        }

        override fun onFocusMoved(x: Float, y: Float) {
            // The pan runs inside delayed(50), and each coordinate is offset by 300 before being
            // negated; for example, a focus at (100, 200) pans to (-400, -500).
            delayed(50) {
                binding.zlDeskDetailPlan.panTo(-(x + 300), -(y + 300), true)
            }
        }

        override fun onNoData() {

        }
    }

    companion object {
        // Loads the floor plan as a bitmap at twice the given width
        fun loadFloorPlan(fragment: DeskLocationFragment, url: String?, width: Int) {
            // This reads the fragment's view binding, so it should only run while the fragment's
            // view exists.
            val binding = fragment.binding
            url?.let {
                Glide.with(fragment.requireContext())
                    .asBitmap()
                    .load(it)
                    .apply(
                        RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(width * 2)
                    )
                    .into(DeskLocationImageTarget(DeskMapBinding(binding.ivDeskDetailPlan, binding.zlDeskDetailPlan), fragment))
            }
        }
    }

}
