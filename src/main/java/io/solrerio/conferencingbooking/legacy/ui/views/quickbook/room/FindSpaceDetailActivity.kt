/*
 * Shows one room for a chosen time slot and lets the user book it before a countdown runs out.
 * onCreate reads the room, time range, booking state and optional title from the "ext_data"
 * bundle, creates the amenity adapter and starts the countdown. setupViews fills the image, time
 * label, amenity grid and space details from that room. For a digitised room that has a floor, it
 * also fetches the floor to draw its plan. Book now posts a reservation and returns its id as
 * RESULT_OK, or RESULT_CANCELED on failure. The booking flag, shared by quickBook and the timer,
 * stops the countdown from closing the screen once a reservation is under way.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.room

import android.annotation.SuppressLint
import android.content.Intent
import androidx.core.os.bundleOf
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.data.remote.request.ReservationRoomRequest
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.legacy.domain.model.Room
import io.solrerio.conferencingbooking.legacy.ui.BaseActivity
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.FloorViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.ReservationViewModel
import io.solrerio.conferencingbooking.legacy.ui.views.space.adapter.AmenityAdapter
import io.solrerio.conferencingbooking.utils.Const
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.fcm.AnalyticEvents
import io.solrerio.conferencingbooking.utils.generateSpaceAmenityList
import io.solrerio.core.extensions.AppUtils as NumberExtensions

import app.binding.FindSpaceDetailBinding

import app.resources.DateUtils

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class FindSpaceDetailActivity : BaseActivity() {

    /**
     * Inflated on first access; setContentView in onCreate is that access, so every later view
     * lookup uses this one inflation.
     */
    private val binding: FindSpaceDetailBinding by lazy {
        FindSpaceDetailBinding.inflate(layoutInflater)
    }

    /**
     * Assigned in onCreate after the extras are read. setupViews reads it through setupAmenities
     * and the amenity block, so it must run after that assignment or the lateinit access throws.
     */
    private lateinit var mAmenityAdapter: AmenityAdapter

    private var room: Room? = null
    private var floor: Floor? = null
    /**
     * Raw strings from the extras, parsed only for display and sent unchanged as the reservation's
     * start and end.
     */
    private var timeFrom: String? = null
    private var timeTo: String? = null

    /**
     * Set true when a reservation request starts and never reset here, so from then on a zero
     * timer no longer finishes the screen.
     */
    private var booking: Boolean = false

    private val floorViewModel: FloorViewModel by viewModels()
    private val reservationViewModel: ReservationViewModel by viewModels()

    /**
     * Stays NONE when the intent has no "ext_data" bundle, and then Book now only logs its
     * analytics event.
     */
    private var bookState: Const.BookState = Const.BookState.NONE
    /**
     * Empty means quickBook builds a title from the label and the user's name.
     */
    private var title: String = ""

    override fun setupViews() {
        setupAmenities()

        // Everything below needs a room from the extras; without one the views keep their layout
        // defaults and neither button gets a listener.
        room?.let {
            // The override passes the image width for both sides, so a square bitmap is requested
            // and then centre-cropped.
            Glide.with(this)
                .load(it.displayBackgroundUrl)
                .apply(RequestOptions().override(binding.planImage.width, binding.planImage.width))
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(binding.planImage)

            binding.nameText.text = it.name
            binding.notesText.text = it.note.orEmpty()
            val timeFromDate = DateUtils.parseResponseDate(timeFrom.orEmpty())
            val timeToDate = DateUtils.parseResponseDate(timeTo.orEmpty())
            // The label joins the full start date-time with only the end time. If the end string
            // does not parse, time 0L is formatted in its place.
            binding.counterTitle.text = "${
                DateUtils.formatDefaultDateTime(
                    timeFromDate,
                    locale,
                    timeZone
                )
            } - ${
                DateUtils.formatTime24(
                    timeToDate?.time ?: 0L,
                    locale,
                    timeZone
                )
            }"

            // Null amenities leave the adapter with whatever it already holds.
            it.amenities?.let { amenities ->
                mAmenityAdapter.setAmenities(
                    this,
                    generateSpaceAmenityList(this, amenities)
                )
            }

            with(binding.spaceDetail) {
                buildingText.text = it.floor?.building?.name
                (fitText as TextView).text = "%s %s".format(getString(R.string.fits), it.capacity.toString())
                (floorText as TextView).text =
                    "%s %s".format(getString(R.string.floor), it.floor?.name.orEmpty())

                // A null zone sets both marker and text to GONE, so they take no space in the
                // layout.
                it.zone.let { text ->
                    if (text != null) {
                        zoneView.visibility = View.VISIBLE
                        zoneText.visibility = View.VISIBLE
                        zoneText.text = text
                    } else {
                        zoneView.visibility = View.GONE
                        zoneText.visibility = View.GONE
                    }
                }
            }

            binding.btnBack.setOnClickListener { this@FindSpaceDetailActivity.finish() }
            binding.btnBookNow.setOnClickListener { quickBook() }

            if (it.digitisation != null) {
                // The floor plan is only loaded when the room belongs to a floor
                it.floor?.let { roomFloor ->
                    binding.containerPlan.apply {
                        visibility = View.VISIBLE
                        // The empty listener makes the container clickable, so taps on it are
                        // consumed here.
                        setOnClickListener { }
                    }
                    // Within this class, the loading dialog is hidden on Success or Failure from
                    // the floor request.
                    showDialog(null)
                    // orZero turns a null floor id into 0, and the request is still sent.
                    getFloorDetailInfo(NumberExtensions.orZero(roomFloor.id), it)
                }
            } else {
                binding.containerPlan.visibility = View.GONE
            }
        }
    }

    private fun setupAmenities() {
        // Amenities are laid out in two columns.
        val layoutManager = GridLayoutManager(this, 2)
        with(binding.amenitiesRecycler) {
            this.layoutManager = layoutManager
            itemAnimator = DefaultItemAnimator()
            setHasFixedSize(true)
            adapter = mAmenityAdapter
        }
    }

    @SuppressLint("CheckResult")
    private fun getFloorDetailInfo(floorId: Long, room: Room) {
        lifecycleScope.launch {
            // Each emission is handled in turn; states other than Success and Failure are ignored,
            // so the dialog stays up until one of those two arrives.
            floorViewModel.floorUseCases.getFloorDetailLegacy(floorId).collect { state ->
                when (state) {
                    is Resource.Success -> {
                        hideLoading()
                        state.data?.let {
                            floor = it
                            // Only URLs starting with "http" are drawn, which also admits "https".
                            // Any other value skips the plan, although the loading is already
                            // hidden.
                            it.floorPlanUrl?.let { url ->
                                if (url.startsWith("http"))
                                    // The bitmap is requested square at the container's width and
                                    // handed to RoomPlanTarget together with the room.
                                    Glide.with(this@FindSpaceDetailActivity)
                                        .asBitmap()
                                        .load(url)
                                        .apply(
                                            RequestOptions().override(
                                                binding.containerPlan.width,
                                                binding.containerPlan.width
                                            )
                                        )
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(
                                            RoomPlanTarget(
                                                binding,
                                                this@FindSpaceDetailActivity,
                                                room
                                            )
                                        )
                            }
                        }
                    }
                    is Resource.Failure -> {
                        hideLoading()
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        intent?.getBundleExtra("ext_data")?.let {
            timeFrom = it.getString("ext_time_from")
            timeTo = it.getString("ext_time_to")
            // The cast needs a BookState stored under this key whenever the bundle is present.
            bookState = it.getSerializable("ext_state") as Const.BookState
            // From API 33 the typed overload is used; older releases fall back to the untyped
            // call.
            room = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                it.getParcelable("ext_room", Room::class.java)
            else
                it.getParcelable("ext_room")
            title = it.getString("ext_title", "")
        }

        mAmenityAdapter = AmenityAdapter()

        // The countdown starts at creation, independent of setupViews.
        startCountDownTimer()
    }

    private fun quickBook() {
        analyticsHelper.logEvent(AnalyticEvents.EVENT_SPACE_BOOKING_QUICKBOOK_BUTTON, null)

        // Only AVAILABLE leads to a booking; any other state makes the button do nothing beyond
        // logging.
        when (bookState) {
            Const.BookState.AVAILABLE -> {
                // Setting booking here, before the request is sent, keeps the timer from closing
                // the screen while the reservation is pending.
                room?.let { room ->
                    booking = true
                    showDialog(R.string.wait_create_event)
                    val locale = sessions.locale
                    val username = sessions.user?.name
                    // A title passed by the caller always wins; otherwise one is built from the
                    // label and the user's name.
                    val findTitle = if (title.isNotEmpty()) title else {
                        val text = getString(R.string.event_scheduled_by)
                        // Korean puts the user name before the label
                        if (locale == "ko") {
                            "$username $text"
                        } else {
                            "$text $username"
                        }
                    }
                    // The request carries an empty description and no attendees, with the times
                    // exactly as received in the extras.
                    val reservationRequest = ReservationRoomRequest(
                        roomId = room.id,
                        title = findTitle,
                        description = "",
                        startTime = timeFrom,
                        endTime = timeTo,
                        attendee = listOf()
                    )

                    sendReservationEvent(reservationRequest)
                }
            }
            else -> {}
        }
    }

    private fun sendReservationEvent(request: ReservationRoomRequest) {
        lifecycleScope.launch {
            reservationViewModel.postRoomReservation(request).collect { state ->
                when (state) {
                    is Resource.Success -> {
                        hideLoading()
                        // A Success without data hides the loading but neither sets a result nor
                        // finishes, so the screen stays open.
                        state.data?.let {
                            val intent = Intent()
                            // The created reservation's id goes back under "ext_data", as event detail reads it.
                            intent.putExtra("ext_data", bundleOf("ext_id" to it.id))
                            setResult(RESULT_OK, intent)
                            finish()
                        }
                    }
                    is Resource.Failure -> {
                        hideLoading()
                        // On failure the caller receives RESULT_CANCELED with no data.
                        setResult(RESULT_CANCELED)
                        finish()
                    }
                    else -> {}
                }
            }
        }
    }

    private fun startCountDownTimer() {
        lifecycleScope.launch {
            // collectLatest drops unfinished handling of an older value once a newer one arrives.
            commonViewModel.startCountDownTimer().collectLatest { timer ->
                // Leave the screen when time runs out, unless a booking is being created
                if (timer == 0 && !booking) {
                    setResult(RESULT_CANCELED)
                    finish()
                } else {
                    binding.bookCounter.counterText.text = timer.toString()
                    // The bar fills as the timer falls. For example, 30 gives progress 15 and 10
                    // gives 35. A zero reached during a booking lands here and shows 45.
                    binding.bookCounter.progressBar.progress = 45 - timer
                }
            }
        }
    }

}
