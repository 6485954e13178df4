/*
 * Shows a floor-plan canvas inside a zoom layout for one floor and desk group, and lets the user
 * pick a desk and reserve it for a time range. Floor, desk group and times come from the fragment
 * arguments in onCreate, while the desk list arrives from the shared DeskViewModel, whose first
 * Success also triggers the floor-plan image load. Selecting a desk on the canvas, or returning
 * with a selection stored in the view model, opens SpaceDeskBottomSheet. The sheet's callbacks
 * either clear the selection or post a reservation and report the outcome to the host activity
 * through DeskCallback.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.binding.SearchResultsBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.otaliastudios.zoom.ZoomLayout
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.data.remote.request.ReservationDeskRequest
import io.solrerio.conferencingbooking.legacy.domain.model.Desk
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.legacy.ui.BaseFragment
import io.solrerio.conferencingbooking.legacy.ui.components.bottomsheet.SpaceDeskBottomSheet
import io.solrerio.conferencingbooking.legacy.ui.components.canvas.LegacyDeskCanvas
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.DeskViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.ReservationViewModel
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.fcm.AnalyticScreenName
import kotlinx.coroutines.launch
import app.resources.DateUtils

class DeskFloorPlanFragment : BaseFragment() {

    private val deskViewModel: DeskViewModel by activityViewModels()
    private val reservationViewModel: ReservationViewModel by activityViewModels()

    /**
     * Set only in onCreateView, so onViewReady, onResume and every callback that reads it must run
     * after the view is created.
     */
    internal lateinit var vBinding: SearchResultsBinding

    private var floor: Floor? = null
    internal var deskGroup: DeskGroup? = null
    /**
     * Holds the last successful desk list and is reset to null while loading or after a failure,
     * so readers must handle null.
     */
    internal var desks: List<Desk>? = null
    /**
     * Epoch milliseconds from the arguments; both stay 0 when the keys are missing, and they are
     * formatted into the reservation request.
     */
    private var timeFrom: Long = 0L
    private var timeTo: Long = 0L

    internal var selectedDesk: Desk? = null

    /**
     * Stays null unless the host activity implements DeskCallback, in which case reservation
     * results are silently dropped by the safe calls.
     */
    private var resultListener: DeskCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DeskCallback) {
            resultListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            timeFrom = it.getLong("ext_time_from", 0L)
            timeTo = it.getLong("ext_time_to", 0L)
            // From API 33 the typed getParcelable overload is used; older versions fall back to
            // the untyped, deprecated call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                floor = it.getParcelable("ext_floor", Floor::class.java)
                deskGroup = it.getParcelable("ext_desk_group", DeskGroup::class.java)
            } else {
                @Suppress("DEPRECATION")
                floor = it.getParcelable("ext_floor")
                @Suppress("DEPRECATION")
                deskGroup = it.getParcelable("ext_desk_group")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_desk_floor_plan, container, false)
        // Binds the layout's child views, failing with the id of the first one missing
        var missingId = R.id.box_desk_floor_plan_empty
        // Lookups run in a fixed order: empty box, then canvas, then zoom layout, and missingId is
        // advanced before each next lookup. If the canvas is absent, the thrown message names
        // iv_desk_floor_plan.
        val thirdView = ViewBindings.findChildViewById(view, R.id.box_desk_floor_plan_empty) as LinearLayout?
        if (thirdView != null) {
            missingId = R.id.iv_desk_floor_plan
            val firstView = ViewBindings.findChildViewById(view, R.id.iv_desk_floor_plan) as LegacyDeskCanvas?
            if (firstView != null) {
                // The inflated root itself is assumed to be a FrameLayout; any other root type
                // fails this cast.
                val root = view as FrameLayout
                val secondView = ViewBindings.findChildViewById(view, R.id.zl_desk_floor_plan) as ZoomLayout?
                if (secondView != null) {
                    this.vBinding = SearchResultsBinding(root, thirdView, firstView, secondView)
                    return root
                }
                missingId = R.id.zl_desk_floor_plan
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        val s = vBinding
        ((s.firstView) as LegacyDeskCanvas).setGroupDeskListener(canvasListener)
        if (isAdded) {
            lifecycleScope.launch {
                // Collects for the fragment's lifecycleScope, so every new emission re-runs this
                // block and reloads the floor-plan image on each Success.
                deskViewModel.deskList.collect { deskGroup ->
                    if (deskGroup is Resource.Success) {
                        desks = deskGroup.data
                        floor?.let {
                            val s = vBinding
                            val backgroundUrl = it.floorPlanUrl
                            if (backgroundUrl != null) {
                                // Only URLs starting with "http" are loaded; a null or other URL
                                // leaves the canvas without a background.
                                if(backgroundUrl.startsWith("http")) {
                                    val width = (s.secondView as ZoomLayout).width
                                    // Requests a square bitmap twice the zoom layout's width, e.g.
                                    // width 540 gives a 1080 by 1080 override; if the layout is
                                    // not yet measured, width is 0.
                                    val overrideSize = width * 2
                                    Glide.with(requireActivity())
                                        .asBitmap()
                                        .load(it.floorPlanUrl)
                                        .apply(RequestOptions().override(overrideSize, overrideSize))
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(FloorPlanImageTarget(s, this@DeskFloorPlanFragment))
                                }
                            }
                        }
                    } else if (deskGroup is Resource.Loading || deskGroup is Resource.Failure) {
                        desks = null
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val s = vBinding
        // A currentPage of 1 in the shared view model means a desk was selected before the pause,
        // so the canvas highlight and the bottom sheet are restored; the sheet's dismissCallback
        // resets it to 0.
        if (deskViewModel.currentPage == 1) {
            val desk = deskViewModel.selectedDesk
            selectedDesk = desk
            desk?.let {
                ((s.firstView) as LegacyDeskCanvas).setSelectedDesk(it)
                showBookDeskBottomSheet(it)
            }
        }
    }

    override fun trackScreen(name: AnalyticScreenName?) {
        // The passed name is ignored; this screen is always reported as FLOORPLAN_DESK_PAGE.
        super.trackScreen(AnalyticScreenName.FLOORPLAN_DESK_PAGE)
    }

    private val canvasListener = object: LegacyDeskCanvas.GroupDeskListener {
        override fun onRedrawRequested() {
        }

        override fun onFocusPositioned(x: Int, y: Int) {
            // The zoom is posted to the main looper as FloorPlanZoomTask, so it runs as a later
            // message instead of inside the canvas callback.
            Handler(Looper.getMainLooper()).post(FloorPlanZoomTask(this@DeskFloorPlanFragment, x, y))
        }

        override fun onDeskSelected(desk: Desk) {
            selectedDesk = desk
            showBookDeskBottomSheet(desk)
        }

        override fun onTouchOutside() {
            val s = vBinding
            val x = (s.secondView as ZoomLayout).scrollX
            val y = (s.secondView as ZoomLayout).scrollY
            val canvasWidth = (s.firstView as LegacyDeskCanvas).width
            val canvasHeight = (s.firstView as LegacyDeskCanvas).height
        }
    }

    /**
     * Each call creates and shows a new sheet for the given desk; its callbacks capture this
     * fragment and the view model.
     */
    private fun showBookDeskBottomSheet(desk: Desk) {
        val bottomSheetFragment = SpaceDeskBottomSheet().apply {
            arguments = bundleOf(
                "ext_desk" to desk,
            )
            // Clears the selection in the view model, the fragment and the canvas together, so
            // onResume won't reopen the sheet.
            dismissCallback = {
                deskViewModel.currentPage = 0
                deskViewModel.selectedDesk = null
                selectedDesk = null
                val s = vBinding
                ((s.firstView) as LegacyDeskCanvas).setSelectedDesk(null)
            }
            reserveCallback = { _, desk, action, isSuccess ->
                if ((desk.maxAvailableBook?.toInt() ?: 0) > 300 && action == SpaceDeskBottomSheet.ReserveAction.AVAILABLE) {
                    this@DeskFloorPlanFragment.lifecycleScope.launch {
                        toolbarHost?.hideKeyboard()
                        val sharedPreferences = sessions.user
                        // Falls back to "en" when no user or preferred language is stored; the
                        // language is passed to DateUtils.utcSdf for both timestamps.
                        val preferredLang = sharedPreferences?.preferredLang ?: "en"
                        // The formatted time gets a literal ".000" suffix.
                        val timeFromFormatted = DateUtils.utcSdf(preferredLang).format(timeFrom) + ".000"
                        val timeToFormatted = DateUtils.utcSdf(preferredLang).format(timeTo) + ".000"
                        val reservationDeskRequest = ReservationDeskRequest(
                            desk.id,
                            timeFromFormatted,
                            timeToFormatted,
                        )
                        reservationViewModel.postDeskReservation(reservationDeskRequest).collect {
                            // Loading states are ignored; only Success and Failure hide the
                            // loading indicator and send a result bundle with is_success and
                            // message.
                            if (it is Resource.Success) {
                                toolbarHost?.hideLoading()
                                val bundle = Bundle().apply {
                                    putBoolean("is_success", true)
                                    putString("message", this@DeskFloorPlanFragment.getString(R.string.desk_successfully_reserved))
                                }
                                resultListener?.onDataReady(bundle)
                            } else if (it is Resource.Failure) {
                                toolbarHost?.hideLoading()
                                val bundle = Bundle()
                                // Starts as the generic try_again text, which is kept when the
                                // failure carries no error object.
                                var message: String? = this@DeskFloorPlanFragment.getString(R.string.try_again)
                                val errorResponse = it.error
                                errorResponse?.let { response ->
                                    message = when (response.errorNumber) {
                                        9 -> this@DeskFloorPlanFragment.getString(R.string.error_code_9_desk_reserve)
                                        99 -> this@DeskFloorPlanFragment.getString(R.string.invalid_time)
                                        else -> response.message
                                    }
                                }
                                bundle.putBoolean("is_success", false)
                                bundle.putString("message", message)
                                resultListener?.onDataReady(bundle)
                            }
                        }
                    }
                } else {
                    dismiss()
                }
            }
        }
        // Shown through the parent fragment manager, using the new sheet's own tag.
        bottomSheetFragment.show(parentFragmentManager, bottomSheetFragment.tag)
    }
}
