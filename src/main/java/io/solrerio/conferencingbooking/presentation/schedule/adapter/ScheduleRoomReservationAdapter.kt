/*
 * Shows a list of room reservations as cards in a RecyclerView and turns taps on them into
 * reservation actions. The ListAdapter diffs submitted lists with RoomReservationDiffCallback, and
 * onCreateViewHolder inflates the card layout and checks that its child views are present.
 * onBindViewHolder then fills in the time, title, location, amenities, image, sign-in source
 * badge, status label and two action buttons. The button labels set during binding are the same
 * strings the click listeners compare against to choose an action. Every action is reported
 * through the single onItemClicked callback, together with the reservation it belongs to.
 */
package io.solrerio.conferencingbooking.presentation.schedule.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import io.solrerio.conferencingbooking.databinding.ItemScheduleRoomReservationBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import androidx.core.content.ContextCompat
import app.datetime.DateTimeHelper
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.utils.extension.gone
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.conferencingbooking.utils.generateSpaceAmenityList
import io.solrerio.core.Const
import io.solrerio.domain.SolrerioDateFormat
import io.solrerio.domain.enumType.ReservationActionType
import io.solrerio.domain.model.ReservationStatus
import io.solrerio.domain.model.RoomReservation
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import java.util.Locale
import androidx.viewbinding.ViewBindings as ViewFinder

/**
 * The dateFormatter formats start and end times, sessions supplies the current user and locale,
 * and onItemClicked receives every tap with the reservation and the action type it maps to.
 */
class ScheduleRoomReservationAdapter constructor(
    private val dateFormatter: DateTimeHelper,
    private val sessions: SharedPreferencesStore,
    private val onItemClicked: (RoomReservation, ReservationActionType) -> Unit
) : ListAdapter<RoomReservation, ScheduleRoomReservationAdapter.RoomReservationViewHolder>(
    RoomReservationDiffCallback
) {

    /**
     * DiffUtil calls this callback, off the list-submission path, to decide which rows to move,
     * rebind or animate.
     */
    object RoomReservationDiffCallback : DiffUtil.ItemCallback<RoomReservation>() {
        /**
         * Two items count as the same row only when they are equal as whole RoomReservation
         * values.
         */
        override fun areItemsTheSame(
            oldItem: RoomReservation,
            newItem: RoomReservation
        ) = oldItem == newItem

        /**
         * Contents are compared by id alone, so two items with the same id are not rebound even if
         * their other fields differ.
         */
        override fun areContentsTheSame(
            oldItem: RoomReservation,
            newItem: RoomReservation
        ) = oldItem.id == newItem.id
    }

    /**
     * Inflates the card without attaching it to the parent, because RecyclerView attaches it
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomReservationViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_schedule_room_reservation, parent, false)

        // every child view is required, the first missing one is reported by its resource name
        fun <T : View> requireChild(id: Int): T {
            // ViewBindings.findChildViewById searches the inflated card for the given id and
            // returns null when no such child exists.
            val child: View? = ViewFinder.findChildViewById(view, id)
            // The unchecked cast lets a view of the wrong type through here; a mismatch only fails
            // later, where the typed value is used.
            @Suppress("UNCHECKED_CAST")
            return child as T?
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(id))
                )
        }

        // Views whose results are not kept are still looked up, so the layout must still contain
        // them or inflation fails here.
        requireChild<Barrier>(R.id.barrier)
        val btnPrimary = requireChild<AppCompatButton>(R.id.btnPrimary)
        val btnSecondary = requireChild<AppCompatButton>(R.id.btnSecondary)
        val ivRoom = requireChild<AppCompatImageView>(R.id.ivRoom)
        requireChild<AppCompatImageView>(R.id.ivRoomLocate)
        val ivRoomPlaceholder = requireChild<AppCompatImageView>(R.id.ivRoomPlaceholder)
        val tvAmenities = requireChild<AppCompatTextView>(R.id.tvAmenities)
        val tvCapacity = requireChild<AppCompatTextView>(R.id.tvCapacity)
        val tvOnGoingLabel = requireChild<MaterialTextView>(R.id.tvOnGoingLabel)
        val tvRoomLocation = requireChild<AppCompatTextView>(R.id.tvRoomLocation)
        val tvRoomTitle = requireChild<AppCompatTextView>(R.id.tvRoomTitle)
        val tvSSOName = requireChild<MaterialTextView>(R.id.tvSSOName)
        val tvScheduleReservationCreator =
            requireChild<AppCompatTextView>(R.id.tvScheduleReservationCreator)
        val tvTime = requireChild<AppCompatTextView>(R.id.tvTime)
        val vContainerLocationIcon = requireChild<LinearLayoutCompat>(R.id.vContainerLocationIcon)
        val vContainerRoomImage = requireChild<ConstraintLayout>(R.id.vContainerRoomImage)
        requireChild<View>(R.id.view)

        // The inflated root must be a MaterialCardView; any other root type makes this cast throw
        // a ClassCastException.
        val root = view as MaterialCardView
        // The binding built here is what onBindViewHolder uses to reach every child view.
        val binding = ItemScheduleRoomReservationBinding.bind(root)

        return RoomReservationViewHolder(
            context = root.context,
            dateFormatter = dateFormatter,
            binding = binding,
            onItemClicked = onItemClicked
        )
    }

    /**
     * Every listener, text and visibility is reset on each bind, because recycled holders still
     * carry the state of the last reservation they showed.
     */
    override fun onBindViewHolder(holder: RoomReservationViewHolder, position: Int) {
        val reservationEntity = getItem(position)

        // These flags are read once and drive both the status label and the choice of button
        // labels below.
        val isOnGoing = reservationEntity.status == ReservationStatus.ONGOING
        val checkedIn = reservationEntity.checkedIn
        val isAllowCheckIn = reservationEntity.checkinRequired
        val isAvailableToCheckIn = reservationEntity.checkinAvailable
        val isAllowEdit = reservationEntity.canEdit
        val isAllowDelete = reservationEntity.canDelete

        with(holder.context) {
            // The label strings are kept so the click listeners can tell which action a button
            // currently shows by comparing its text with them.
            val cancelString = getString(R.string.cancel)
            val endString = getString(R.string.home_item_endmeeting)

            val editString = getString(R.string.edit)
            val extendString = getString(R.string.extend)
            val checkInString = getString(R.string.check_in)

            with(holder.binding) {
                // item click
                root.setOnClickListener {
                    // A tap anywhere else on the card reports VIEW_DETAIL.
                    onItemClicked.invoke(reservationEntity, ReservationActionType.VIEW_DETAIL)
                }
                vContainerRoomImage.setOnClickListener {
                    // A tap on the room image reports MORE.
                    onItemClicked.invoke(reservationEntity, ReservationActionType.MORE)
                }
                vContainerLocationIcon.setOnClickListener {
                    // A tap on the location icon reports VIEW_LOCATION.
                    onItemClicked.invoke(reservationEntity, ReservationActionType.VIEW_LOCATION)
                }

                // The secondary button has no fixed action: the label assigned further down
                // decides what a tap reports.
                btnSecondary.setOnClickListener {
                    when (btnSecondary.text) {
                        // Both the cancel and end-meeting labels report END, so cancelling a
                        // meeting and ending an ongoing one reach the caller as the same action.
                        cancelString,
                        endString -> onItemClicked.invoke(
                            reservationEntity,
                            ReservationActionType.END
                        )

                        extendString -> onItemClicked.invoke(
                            reservationEntity,
                            ReservationActionType.EXTEND
                        )

                        editString -> onItemClicked.invoke(
                            reservationEntity,
                            ReservationActionType.EDIT
                        )

                        checkInString -> onItemClicked.invoke(
                            reservationEntity,
                            ReservationActionType.CHECK_IN
                        )
                    }
                }

                // The primary button uses the same text-to-action mapping as the secondary one; a
                // label that matches none of the strings reports nothing.
                btnPrimary.setOnClickListener {
                    when (btnPrimary.text) {
                        cancelString,
                        endString -> onItemClicked.invoke(
                            reservationEntity,
                            ReservationActionType.END
                        )

                        extendString -> onItemClicked.invoke(
                            reservationEntity,
                            ReservationActionType.EXTEND
                        )

                        editString -> onItemClicked.invoke(
                            reservationEntity,
                            ReservationActionType.EDIT
                        )

                        checkInString -> onItemClicked.invoke(
                            reservationEntity,
                            ReservationActionType.CHECK_IN
                        )
                    }
                }

                // set room time
                tvTime.text = String.format(
                    "%s - %s",
                    dateFormatter.convertFormat(
                        (reservationEntity.startTime ?: ""),
                        SolrerioDateFormat.HHmm
                    ),
                    dateFormatter.convertFormat(
                        (reservationEntity.endTime ?: ""),
                        SolrerioDateFormat.HHmm
                    )
                )

                // set room title, an empty title falls back to the "scheduled by" text
                val myUserInfo = sessions.user
                // A null title shows as an empty string, while an empty title is replaced by the
                // "scheduled by" text built from the signed-in user's name.
                tvRoomTitle.text = reservationEntity.title?.ifEmpty {
                    // In Korean the name goes before the phrase, and in every other locale the
                    // phrase goes first.
                    val isKoreanType = sessions.locale == Locale.KOREAN.language

                    if (isKoreanType) String.format(
                        "%s %s",
                        myUserInfo?.name,
                        getString(R.string.event_scheduled_by)
                    ) else String.format(
                        "%s %s",
                        getString(R.string.event_scheduled_by),
                        myUserInfo?.name
                    )
                } ?: ""

                // The attendee count is shown as a bare number, for example 8 shows as "8".
                tvCapacity.text = "${reservationEntity.numOfAttendee}"
                // A space "Room A" on floor "3F" is shown as "Room A, 3F |".
                tvRoomLocation.text =
                    "${reservationEntity.space?.name}, ${reservationEntity.space?.floor?.name} |"

                // set reservation owner
                tvScheduleReservationCreator.visible(reservationEntity.creator?.id == myUserInfo?.id)

                // set amenities
                reservationEntity.space?.amenities?.let { amenities ->
                    tvAmenities.text =
                        generateSpaceAmenityList(holder.context, amenities.filterNotNull()).joinToString { it.name }
                }

                // set space display image
                val spaceDisplayBackgroundUrl = reservationEntity.space?.displayBackgroundUrl
                // A null or empty URL shows the static placeholder view instead of loading an
                // image.
                if (spaceDisplayBackgroundUrl.isNullOrEmpty()) {
                    ivRoomPlaceholder.visible()
                } else {
                    // Glide shows ic_building_placeholder while it loads, caches both the source
                    // and the resized image on disk, and crops the image to fill ivRoom.
                    ivRoomPlaceholder.gone()

                    // handle loading image
                    Glide.with(holder.context)
                        .load(reservationEntity.space?.displayBackgroundUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .placeholder(R.drawable.ic_building_placeholder)
                        .into(ivRoom)
                }

                // The source decides whether the calendar badge is shown at all, and which icon it
                // uses.
                val ssoSource = reservationEntity.source
                val isHaveSSO = ssoSource != null
                tvSSOName.apply {
                    // Only OUTLOOK and GOOGLE have icons; any other source shows its name as text
                    // with no icon.
                    val drawable = when (ssoSource) {
                        Const.SSOSource.OUTLOOK -> {
                            ContextCompat.getDrawable(holder.context, R.drawable.ic_outlook)
                        }

                        Const.SSOSource.GOOGLE -> {
                            ContextCompat.getDrawable(holder.context, R.drawable.ic_google)
                        }

                        else -> {
                            null
                        }
                    }
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so a 24
                    // by 24 pixel box is set first.
                    drawable?.setBounds(0, 0, 24, 24)
                    setCompoundDrawables(drawable, null, null, null)
                    text = ssoSource?.name
                    // The badge is hidden whenever the reservation has no source.
                    isVisible = isHaveSSO
                }

                // handle status
                val isRoomQRCheckInEnabled =
                    reservationEntity.space?.floor?.building?.buildingConfiguration?.roomCheckinFeature?.enabled == true

                // The label appears when the meeting is ongoing, or when the building has room QR
                // check-in enabled and the reservation is checked in.
                val isHaveLabel = isOnGoing || (isRoomQRCheckInEnabled && checkedIn)
                tvOnGoingLabel.isVisible = isHaveLabel
                if (isHaveLabel) {
                    // When not checked in, the label reads "ongoing" in black on yellow; when
                    // checked in, it reads "checked in" in white on dark green with a check icon.
                    if (!checkedIn) {
                        tvOnGoingLabel.text = tvOnGoingLabel.context.getString(R.string.ongoing)
                        // The icon is removed explicitly, because a recycled label may still show
                        // the check icon from a checked-in reservation it displayed earlier.
                        tvOnGoingLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                        tvOnGoingLabel.setTextColor(
                            ContextCompat.getColor(
                                tvOnGoingLabel.context,
                                R.color.black
                            )
                        )
                        tvOnGoingLabel.setBackground(
                            ContextCompat.getDrawable(tvOnGoingLabel.context, R.drawable.bg_rounded_yellow)
                        )
                    } else if (checkedIn) {
                        tvOnGoingLabel.text = tvOnGoingLabel.context.getString(R.string.checked_in)
                        tvOnGoingLabel.setCompoundDrawablesWithIntrinsicBounds(
                            ContextCompat.getDrawable(tvOnGoingLabel.context, R.drawable.ic_check_white),
                            null,
                            null,
                            null
                        )
                        // 4dp converted to pixels
                        tvOnGoingLabel.compoundDrawablePadding =
                            (4 * tvOnGoingLabel.context.resources.displayMetrics.density + 0.5f).toInt()
                        tvOnGoingLabel.setTextColor(
                            ContextCompat.getColor(
                                tvOnGoingLabel.context,
                                R.color.white
                            )
                        )
                        tvOnGoingLabel.setBackground(
                            ContextCompat.getDrawable(tvOnGoingLabel.context, R.drawable.bg_rounded_dark_green)
                        )
                    } else if (!checkedIn) {
                        tvOnGoingLabel.text = tvOnGoingLabel.context.getString(R.string.ongoing)
                        tvOnGoingLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                        tvOnGoingLabel.setTextColor(
                            ContextCompat.getColor(
                                tvOnGoingLabel.context,
                                R.color.black
                            )
                        )
                        tvOnGoingLabel.setBackground(
                            ContextCompat.getDrawable(tvOnGoingLabel.context, R.drawable.bg_rounded_yellow)
                        )
                    }
                }

                // button labels and visibility follow the ongoing and check-in state
                if (isOnGoing && (checkedIn)) {
                    btnSecondary.text = getString(R.string.home_item_endmeeting)
                    btnPrimary.text = getString(R.string.extend)

                    btnSecondary.visible()
                    btnPrimary.visible()
                } else if (isOnGoing && !checkedIn) {
                    btnSecondary.text = getString(R.string.cancel)
                    btnPrimary.text = getString(R.string.check_in)

                    btnSecondary.visible(isAllowDelete)
                    btnPrimary.visible(isAllowCheckIn)
                } else if (isAvailableToCheckIn && !checkedIn) {
                    if (isAvailableToCheckIn) {
                        // This Edit label makes the secondary button report EDIT when tapped.
                        btnSecondary.text = getString(R.string.edit)
                        btnPrimary.text = getString(R.string.check_in)

                        btnSecondary.visible(isAllowEdit)
                        btnPrimary.visible(isAllowCheckIn)
                    } else {
                        btnSecondary.text = getString(R.string.cancel)
                        btnPrimary.text = getString(R.string.check_in)

                        btnSecondary.visible(isAllowDelete)
                        btnPrimary.visible(isAllowCheckIn)
                    }
                } else {
                    btnSecondary.text = getString(R.string.cancel)
                    btnPrimary.text = getString(R.string.edit)

                    btnSecondary.visible(isAllowDelete)
                    btnPrimary.visible(isAllowEdit)
                }
            }
        }
    }

    /**
     * Stores the context used for string lookups and Glide, along with the binding that
     * onBindViewHolder writes into; as an inner class it also keeps a reference to the adapter.
     */
    inner class RoomReservationViewHolder(
        val context: Context,
        val dateFormatter: DateTimeHelper,
        val binding: ItemScheduleRoomReservationBinding,
        internal val onItemClicked: (RoomReservation, ReservationActionType) -> Unit
    ) : RecyclerView.ViewHolder(binding.root)
}
