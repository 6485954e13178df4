/*
 * Lets the user put together a room reservation (title, building, guests and a time span) and post
 * it. onCreate reads an optional room and start and end times from the ext_data bundle. setupViews
 * starts the building and user list loads and wires up the building picker, one guest input field
 * and the save button. Saving builds a ReservationRoomRequest from the shared selection fields and
 * the two calendars, and SaveEventCollector sends a success to GeneralInfoActivity, whose result
 * onGeneralInfoResult turns into either EventDetailActivity or a cancelled finish. isEditing, set
 * by the save collector and read by clearFocus, decides whether leaving needs confirmation.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.event

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.button.MaterialButton
import androidx.activity.result.contract.ActivityResultContracts
import io.solrerio.conferencingbooking.databinding.ActivityEventCreateBinding
import utils.formatDate
import ui.dialog.solrerioAlert
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.data.remote.request.ReservationRoomRequest
import io.solrerio.conferencingbooking.legacy.domain.model.Guest
import io.solrerio.conferencingbooking.legacy.domain.model.Room
import io.solrerio.conferencingbooking.legacy.ui.BaseActivity
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.ConfirmationDialog
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.FilterBuildingDialog
import io.solrerio.conferencingbooking.legacy.ui.components.textinput.AutoCompleteGuest
import androidx.core.view.children
import app.mapper.GuestMapper
import io.solrerio.domain.model.User
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.BuildingViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.FloorViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.ReservationViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.RoomViewModel
import io.solrerio.conferencingbooking.legacy.ui.views.generalinfo.GeneralInfoActivity
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.fcm.AnalyticScreenName
import io.solrerio.core.extensions.AppLogger
import io.solrerio.domain.model.Building
import io.solrerio.domain.model.Floor
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class EventCreateActivity : BaseActivity() {

    /**
     * Inflated on first access, which happens in onCreate through setContentView, so every later
     * binding use sees the same view tree.
     */
    private val binding: ActivityEventCreateBinding by lazy {
        ActivityEventCreateBinding.inflate(layoutInflater)
    }
    private val reservationViewModel: ReservationViewModel by viewModels()
    private val buildingViewModel: BuildingViewModel by viewModels()
    private val roomViewModel: RoomViewModel by viewModels()
    private val floorViewModel: FloorViewModel by viewModels()

    /**
     * Start of the reservation, sent as startTime; mCalendarTo is the end, sent as endTime.
     */
    private lateinit var mCalendar: Calendar
    private lateinit var mCalendarTo: Calendar

    private var selectedBuilding: Building? = null
    private var selectedFloor: Floor? = null
    private var selectedRoom: Room? = null

    /**
     * True only after a successful save, so clearFocus can finish without asking.
     */
    private var isEditing = false

    /**
     * Registered as a field initializer so registration happens before the activity is started, as
     * the Activity Result API requires.
     */
    private val generalInfoLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onGeneralInfoResult(result.resultCode == Activity.RESULT_OK, result.data?.getBundleExtra("ext_data")) }

    /**
     * Guests taken out of the selection; selecting one again removes it from here.
     */
    private val removedGuests = mutableListOf<Guest>()
    /**
     * Guests sent as the attendee list; uniqueness is kept by id in GuestSelectedHandler.
     */
    private val selectedGuests = mutableListOf<Guest>()

    override fun clearFocus() {
        AppLogger.d("finish edit? $isEditing")
        // While not editing, leaving goes through a yes/no dialog, and only a positive answer
        // finishes the activity.
        if (isEditing) finish() else {
            val dialog = ConfirmationDialog.ConfirmationDialogFactory.create(
                alert = getString(R.string.cancel_event_alert),
                icon = R.drawable.ic_report,
                positiveText = getString(R.string.yes),
                negativeText = getString(R.string.no)
            ) { result ->
                if (result) finish()
            }
            dialog.show(supportFragmentManager, dialog.tag)
        }
    }

    override fun setupViews() {
        getBuildingList()
        binding.tvEventCreateBuilding.setOnClickListener {
            // The dialog reports the picked building to buildingFilterHandler, which resets the
            // floor and room that depend on it.
            FilterBuildingDialog().apply { onBuildingSelected = buildingFilterHandler }.let { it.show(supportFragmentManager, it.dialogTag) }
        }
        // One guest field is added here; UserListCollector later fills the suggestions of every
        // AutoCompleteGuest inside this box.
        binding.boxEventCreateParticipant.addView(AutoCompleteGuest(this).apply {
            setOnGuestSelectedListener(GuestSelectedHandler(this@EventCreateActivity))
            setOnDeleteListener(GuestDeleteHandler(this@EventCreateActivity))
        })
        getUserList()
        binding.btnEventCreateSave.setOnClickListener { saveEvent() }
    }

    override fun trackScreen(name: AnalyticScreenName?) {
        // The passed name is ignored; this screen always reports BOOK_SPACE_PAGE.
        super.trackScreen(AnalyticScreenName.BOOK_SPACE_PAGE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        registerBackHandler()

        val data = intent?.getBundleExtra("ext_data")
        data?.apply {
            // API 33 and above use the typed getParcelable overload, and older versions fall back
            // to the untyped one.
            val room: Room? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelable("ext_room", Room::class.java)
            } else getParcelable("ext_room")
            selectedRoom = room
            getBoolean("ext_fixed_room", false)
        }

        Handler(Looper.getMainLooper())

        mCalendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone))
        // The end starts as a copy of the start, so with no time extras both hold the same current
        // instant in the activity's time zone.
        mCalendarTo = mCalendar.clone() as Calendar
        // A value of 0 counts as absent. For example, ext_time_from = 0 keeps the current time,
        // while any other value replaces mCalendar's time.
        data?.getLong("ext_time_from", 0L)?.takeIf { it != 0L }?.let { mCalendar.timeInMillis = it }
        data?.getLong("ext_time_to", 0L)?.takeIf { it != 0L }?.let { mCalendarTo.timeInMillis = it }
    }

    private fun getBuildingList() {
        lifecycleScope.launch { buildingViewModel.getBuildingList() }
    }

    private fun getUserList() {
        lifecycleScope.launch {
            // Each emission of the user list flow is handled by UserListCollector for as long as
            // the lifecycle scope is active.
            getUserViewModel().userUseCases.getUserList.fetchUserList().collect(UserListCollector(this@EventCreateActivity))
        }
    }

    private fun saveEvent() {
        lifecycleScope.launch {
            // Null when no room was passed in or picked, in which case the request carries a null
            // roomId.
            val spaceId = selectedRoom?.id
            val request = ReservationRoomRequest(
                roomId = spaceId,
                title = binding.etEventCreateHeader.text.toString(),
                description = "",
                startTime = mCalendar.time.formatDate(),
                endTime = mCalendarTo.time.formatDate(),
                attendee = selectedGuests.toList()
            )
            // Every state of the post, including Loading, goes through SaveEventCollector.
            reservationViewModel.postRoomReservation(request)
                .collect(SaveEventCollector(this@EventCreateActivity))
        }
    }

    private val buildingFilterHandler = object : (Building) -> Unit {
        override fun invoke(building: Building) {
            selectedBuilding = building
            // Floor and room belong to a building, so both are cleared and their labels fall back
            // to the placeholder strings.
            selectedFloor = null
            selectedRoom = null
            binding.tvEventCreateBuilding.text = selectedBuilding?.name.orEmpty()
            binding.tvEventCreateFloor.text =
                selectedFloor?.name ?: getString(R.string.floor)
            binding.tvEventCreateRoom.text =
                selectedRoom?.name ?: getString(R.string.room_name)
            binding.apply {
                selectedRoom?.let { roomInfo ->
                    val width = ivEventCreatePreview.width
                    Glide.with(this@EventCreateActivity)
                        .load(roomInfo.displayBackgroundUrl)
                        .apply(RequestOptions().override(width, width))
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(ivEventCreatePreview)
                    viewLocateRoom.root.visibility =
                        if (roomInfo.digitisation != null) View.VISIBLE else View.GONE
                }
            }
            // With floor and room now null, this leaves the button in the disabled colour.
            updateSaveButton()

            // The floor list is requested only when the building has an id, which is converted
            // with toLong first.
            building.id?.let { lifecycleScope.launch { floorViewModel.getFloorList(it.toLong()) } }
        }
    }

    private fun updateSaveButton(): MaterialButton {
        // Enabled only when the title is non-empty and building, floor and room are all set; any
        // one missing disables it.
        val isEnable = !binding.etEventCreateHeader.text.toString().isNullOrEmpty()
                && selectedBuilding != null
                && selectedFloor != null
                && selectedRoom != null
        // Colour and enabled state are set together so the button never looks active while it
        // can't be pressed.
        return binding.btnEventCreateSave.apply {
            val color = ContextCompat.getColor(
                this@EventCreateActivity,
                if (isEnable) R.color.solrerio_color else R.color.color_disabled
            )
            setBackgroundColor(color)
            isEnabled = isEnable
        }
    }

    private fun onGeneralInfoResult(success: Boolean, data: Bundle?) {
        // A result other than RESULT_OK that carries a bundle opens EventDetailActivity with that
        // bundle. Every other case, including RESULT_OK, finishes with RESULT_CANCELED.
        if (success.not() && data != null) {
            val intent = Intent(this, EventDetailActivity::class.java)
            intent.putExtra("ext_data", data)
            startActivity(intent)
            finish()
        } else {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    private class GuestDeleteHandler(private val activity: EventCreateActivity) :
        (AutoCompleteGuest, Guest?) -> Unit {
        override fun invoke(view: AutoCompleteGuest, item: Guest?) {
            // The membership check matches by id, while remove below uses the list's own equality.
            val hasGuest = item?.let { guest ->
                activity.selectedGuests.any { selected -> selected.id == guest.id }
            } ?: false
            if (hasGuest && item != null) {
                activity.selectedGuests.remove(item)
                activity.removedGuests.add(item)
            }
            // The field is removed from the box whether or not it held a selected guest, including
            // when item is null.
            activity.binding.boxEventCreateParticipant.removeView(view)
        }
    }

    private class GuestSelectedHandler(private val activity: EventCreateActivity) :
        (AutoCompleteGuest, Guest?) -> Unit {

        override fun invoke(view: AutoCompleteGuest, item: Guest?) {
            if (item == null) return
            activity.binding.apply {
                val selected =
                    activity.selectedGuests.any { selected -> selected.id == item.id }
                // A guest whose id is already selected is rejected and the field is cleared. For
                // example, picking the same guest in a second field leaves that field empty.
                if (!selected) {
                    view.setGuest(item)
                    activity.selectedGuests.add(item)
                    activity.removedGuests.remove(item)
                } else view.setGuest(null)

            }
        }
    }

    private class UserListCollector(private val activity: EventCreateActivity) : FlowCollector<Resource<*>> {
        override suspend fun emit(value: Resource<*>) {
            // Loading and Failure count as not successful, and any error is logged; otherwise only
            // Success passes.
            val isSuccess = value.let {
                when (it) {
                    is Resource.Loading, is Resource.Failure -> {
                        it.error?.let { AppLogger.e(it.toString()) }
                        false
                    }
                    else -> it is Resource.Success
                }
            }
            if (isSuccess) {
                // The users are the guest field's suggestions.
                val guests = (value.data as? List<*>).orEmpty().filterIsInstance<User>().map(GuestMapper()::to)
                // Only guest fields present at this moment receive the list.
                activity.binding.boxEventCreateParticipant.children.filterIsInstance<AutoCompleteGuest>()
                    .forEach { it.adapter.allGuests = guests }
            }
        }
    }

    /**
     * Handles every state of the save request. Empty shows the dialog and stops. Loading and
     * Failure both hide the loader and clear isEditing, and an alert appears only when an error is
     * present. Success opens GeneralInfoActivity through generalInfoLauncher, so its result comes
     * back to onGeneralInfoResult.
     */
    private class SaveEventCollector(private val activity: EventCreateActivity) :
        FlowCollector<Resource<*>> {
        override suspend fun emit(value: Resource<*>) {
            value.let {
                when (it) {
                    is Resource.Empty -> {
                        activity.showDialog(null)
                        return
                    }
                    is Resource.Loading, is Resource.Failure -> {
                        activity.hideLoading()

                        // After this, clearFocus still asks for confirmation before finishing.
                        activity.isEditing = false

                        it.error?.let {
                            AppLogger.e(it.toString())
                            solrerioAlert(
                                activity,
                                title = "",
                                message = activity.getString(R.string.general_fail_api_call)
                            ).show()

                        }
                    }
                    is Resource.Success -> {
                        // Marks the event as saved, so clearFocus then finishes without a
                        // confirmation dialog.
                        activity.isEditing = true

                        // GeneralInfoActivity receives this bundle under ext_data, with the posted
                        // reservation data under ext_reservation.
                        val info = bundleOf(
                            "is_success" to true,
                            "message" to activity.getString(R.string.event_success_created),
                            "ext_reservation" to it.data,
                            "is_room_reservation" to true
                        )
                        val launcher: ActivityResultLauncher<Intent>? = activity.generalInfoLauncher
                        val intent = Intent(activity, GeneralInfoActivity::class.java)
                        intent.putExtra("ext_data", info)
                        if (launcher == null) activity.startActivity(intent)
                        else launcher.launch(intent)
                    }
                }
            }
        }
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}
