/*
 * Shows a floor plan in a zoomable dialog with one room selected on it. onCreate reads the room
 * and floor parcelables from the arguments. onCreateView inflates the layout and checks for the
 * zoom and canvas views. onViewCreated asks Glide for the plan bitmap, which FloorPlanTarget
 * scales down and passes to the RoomCanvas. onResume calls setWidthPercent(90) on every resume.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import app.binding.AmenityItemBinding
import app.fragments.BaseDialogFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.otaliastudios.zoom.ZoomLayout
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.customview.RoomCanvas
import io.solrerio.conferencingbooking.legacy.ui.BaseActivityActions
import io.solrerio.domain.model.Floor
import io.solrerio.domain.model.RoomInfo
import androidx.viewbinding.ViewBindings

class SpaceCanvasDialog : BaseDialogFragment() {

    private lateinit var vBinding: AmenityItemBinding

    private var room: RoomInfo? = null
    private var floor: Floor? = null

    /**
     * host is set only when the attaching context implements BaseActivityActions; otherwise it
     * stays null.
     */
    private var host: BaseActivityActions? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseActivityActions) {
            host = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // Android 13 (API 33) added the typed getParcelable overload; older versions fall back
            // to the untyped call, which is deprecated from that level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                room = (getParcelable("ext_room", RoomInfo::class.java) as RoomInfo?)
                floor = (getParcelable("ext_floor", Floor::class.java) as Floor?)
            } else {
                room = (getParcelable("ext_room") as RoomInfo?)
                floor = (getParcelable("ext_floor") as Floor?)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val view = inflater.inflate(
            R.layout.component_space_canvas_dialog,
            container,
            false
        )

        // missingId names the view whose lookup failed, so the thrown exception points at the
        // first absent id.
        var missingId = R.id.root_space_canvas_dialog
        val zoomLayout = ViewBindings.findChildViewById<ZoomLayout>(view, R.id.root_space_canvas_dialog)
        if (zoomLayout != null) {
            missingId = R.id.sc_space_canvas_dialog
            val roomCanvas = ViewBindings.findChildViewById<RoomCanvas>(view, R.id.sc_space_canvas_dialog)
            if (roomCanvas != null) {
                // The inflated root must be a LinearLayoutCompat, or this cast throws
                // ClassCastException.
                val binding = AmenityItemBinding(view as LinearLayoutCompat, zoomLayout, roomCanvas, 0)
                this.vBinding = binding
                return binding.root
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onResume() {
        super.onResume()
        setWidthPercent(90)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading happens only when room, floor and floorPlanUrl are all non-null and the URL
        // starts with http; in every other case the canvas gets no plan.
        room?.let { room ->
            floor?.let { floor ->
                floor.floorPlanUrl?.let { floorPlanUrl ->
                    vBinding.let { binding ->
                        if (floorPlanUrl.startsWith("http")) {
                            // Glide is given a square size bound equal to the zoom layout's
                            // current width, so a width of 1080 requests 1080x1080, and
                            // FloorPlanTarget then halves whatever bitmap comes back.
                            val width = binding.zoomLayout.width
                            val requestBuilder = Glide.with(requireActivity()).asBitmap().load(floorPlanUrl)
                                .apply(
                                    RequestOptions()
                                        .override(
                                            width,
                                            width
                                        )
                                )
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                            // The bitmap arrives asynchronously after this method returns, so the
                            // target carries the binding and room it needs to update the canvas.
                            requestBuilder.into(FloorPlanTarget(binding, room))
                        }
                    }
                }
            }
        }
    }
}
