/*
 * Collects the date, start and end time, title and participants for a new room reservation, then
 * opens the find-room screen with them. onViewCreated settles startTime and endTime, fills the
 * fields from them and wires every click listener. The pickers write into those same two fields
 * and refresh the total-time label. Participants picked in the dialog are kept in the view model
 * and shown in the adapter behind the current user's own entry. Find space sends only the view
 * model's list, not the adapter's.
 */
package io.solrerio.conferencingbooking.presentation.roomreservation

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.FragmentCreateRoomReservationBinding
import io.solrerio.conferencingbooking.presentation.roomdetail.GuestListAdapter
import io.solrerio.conferencingbooking.presentation.roomdetail.dialog.AddParticipantsDialog
import io.solrerio.conferencingbooking.presentation.roomreservation.dialog.InformationBottomSheet
import io.solrerio.core.customview.SolrerioToolbar
import io.solrerio.core.delegation.ToolBarEventDelegateImpl
import io.solrerio.core.delegation.ToolbarBinder
import io.solrerio.core.extensions.AppUtils
import io.solrerio.core.extensions.orCurrentTime
import io.solrerio.core.extensions.showDatePicker
import io.solrerio.core.extensions.showTimePicker
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.SolrerioDateFormat
import io.solrerio.domain.model.Participant
import io.solrerio.conferencingbooking.presentation.uimodel.args.BookingTimeArgs
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import app.datetime.DateTimeHelper
import java.time.LocalDateTime

class CreateRoomReservationFragment :
    CreateRoomReservationFragmentBase(R.layout.fragment_create_room_reservation), ToolbarBinder {

    lateinit var dateFormatter: DateTimeHelper

    lateinit var sessions: SharedPreferencesStore

    /**
     * These live on the fragment instance, not the view. The null checks in onViewCreated
     * therefore keep times already chosen when the view is rebuilt.
     */
    internal var startTime: LocalDateTime? = null
    internal var endTime: LocalDateTime? = null

    private val toolbarDelegate = ToolBarEventDelegateImpl()

    private val binding: FragmentCreateRoomReservationBinding by viewBinding(FragmentCreateRoomReservationBinding::bind)

    private val navArgs: CreateRoomReservationFragmentArgs by navArgs()

    /**
     * Lazy and held by the fragment, so its list outlives view recreation. The isEmpty guard in
     * onViewCreated relies on this.
     */
    private val guestAdapter: GuestListAdapter by lazy {
        GuestListAdapter(false)
    }

    private val viewModel: CreateRoomReservationViewModel by viewModels()

    override fun bindToolbar(
        navController: NavController,
        toolbar: SolrerioToolbar,
        callback: ((menuItemId: Int) -> Unit)?,
    ) {
        toolbarDelegate.bindToolbar(navController, toolbar, callback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Check for passed localDateTime from previous screen
        if (startTime == null) {
            // Only runs when no time is held yet. If dateAsString is null, startTime stays null
            // and the current-time fallback below takes over.
            startTime = navArgs.dateAsString?.let { with(AppUtils) { it.toLocalDateTime() } }
        }

        // If not, use current
        if (startTime == null) {
            startTime = dateFormatter.getCurrentLocalDateTime(5)
        }

        if (endTime == null) {
            // Defaults to a one-hour slot. For example, a start of 10:05 gives an end of 11:05.
            endTime = startTime?.plusHours(1)
        }

        with(binding) {
            etDate.setText(dateFormatter.getDisplayDateByLocale(startTime))

            etStartTime.setText(
                dateFormatter.convertFormat(
                    orCurrentTime(startTime),
                    SolrerioDateFormat.HHmm
                )
            )

            etEndTime.setText(
                dateFormatter.convertFormat(
                    orCurrentTime(endTime),
                    SolrerioDateFormat.HHmm
                )
            )

            // orCurrentTime swaps the current time in for a null value, so the duration can always
            // be computed.
            tvTotalTimeLabel.text = getString(
                R.string.total_time,
                dateFormatter.getDuration(
                    orCurrentTime(startTime),
                    orCurrentTime(endTime)
                )
            )

            // Set event info

            val scheduleEventWord = getString(R.string.event_scheduled_by)
            // For the "ko" and "ja" locales the user's name comes before the scheduled-by phrase.
            // For every other locale it comes after.
            val displayTitleText =
                if (sessions.locale == "ko" || sessions.locale == "ja") "%s %s".format(
                    sessions.user?.name,
                    scheduleEventWord,
                )
                else "%s %s".format(scheduleEventWord, sessions.user?.name)

            etTitle.setText(displayTitleText)


            etStartTime.setOnClickListener {
                showTimePicker(etStartTime, true)
            }

            etEndTime.setOnClickListener {
                showTimePicker(etEndTime, false)
            }

            etDate.setOnClickListener {
                showDatePicker()
            }

            tvAddParticipants.setOnClickListener {
                showAddParticipantsDialog()
            }

            tvCancel.setOnClickListener {
                findNavController().navigateUp()
            }

            ivInfoHideTitle.setOnClickListener {
                InformationBottomSheet.newInstance(
                    getString(R.string.hide_event_title_from_public),
                    getString(R.string.hide_event_title_description)
                ).also { it.show(childFragmentManager, it.tag) }
            }

            tvFindSpace.setOnClickListener {
                val eventTitle = etTitle.text
                // An empty title blocks navigation and moves focus to the title field instead.
                if (eventTitle.isNullOrEmpty()) {
                    etTitle.requestFocus()
                } else {
                    // The participants sent are the dialog's selection, without the current user.
                    val participants = viewModel.participants ?: listOf()

                    // hideEventTitle is always false from this screen. The start and end times go
                    // through the same null fallback as the labels.
                    findNavController().navigate(
                        ActionToFindRoomFragment(
                            BookingTimeArgs(
                                hideEventTitle = false,
                                eventTitle = etTitle.text.toString(),
                                startTime = orCurrentTime(startTime),
                                endTime = orCurrentTime(endTime),
                                attendee = participants,
                            )
                        ),
                    )
                }
            }

            // Wrapping rows starting at the left let participant chips flow onto several lines.
            val flexManager = FlexboxLayoutManager(rvParticipants.context).apply {
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
                justifyContent = JustifyContent.FLEX_START
            }

            with(rvParticipants) {
                layoutManager = flexManager
                adapter = guestAdapter
                // Nested scrolling is turned off so the list scrolls with the enclosing layout.
                isNestedScrollingEnabled = false
            }

            // Seeds the list with just the current user's email entry. The guard keeps a list
            // already rebuilt by the dialog callback from being overwritten when the view is
            // recreated.
            if (guestAdapter.currentList.isEmpty()) {
                guestAdapter.submitList(
                    mutableListOf<Participant>().apply {
                        add(
                            Participant(
                                email = sessions.user?.email.orEmpty(),
                            )
                        )
                    }
                )
            }

            // Requested on every view creation. The dialog reads participantsData.value and falls
            // back to an empty list if nothing has arrived yet.
            viewModel.getRoomParticipants()
        }

        // Toolbar
        bindToolbar(findNavController(), binding.toolbar)
    }

    private fun showAddParticipantsDialog() {
        val dialog = AddParticipantsDialog.newInstance(
            viewModel.participants ?: listOf(),
            viewModel.participantsData.value ?: listOf()
        ).apply {
            // Replaces the stored selection, then rebuilds the displayed list from scratch. The
            // current user is always first, followed by the selection.
            onParticipantsSelected = {
                viewModel.run {
                    participants = it
                }

                guestAdapter.submitList(
                    mutableListOf<Participant>().apply {
                        add(
                            Participant(
                                email = sessions.user?.email.orEmpty(),
                            )
                        )
                        addAll(it)
                    }
                )
            }
        }

        // Shown on parentFragmentManager, whereas the information sheet uses childFragmentManager.
        dialog.show(parentFragmentManager, "AddParticipantsDialogFragment")
    }

    /**
     * The picked time string is merged with replaceTime and then stored as start or end depending
     * on isStartTime. If replaceTime returns null, neither field changes, but the label is still
     * recomputed and the field still shows the picked time.
     */
    internal fun showTimePicker(text: EditText, isStartTime: Boolean) {
        showTimePicker(requireContext()) { time ->
                dateFormatter.replaceTime(startTime, time)?.let {
                    if (isStartTime) {
                        startTime = it
                    } else {
                        endTime = it
                    }
                }

                binding.tvTotalTimeLabel.text =
                    getString(
                        R.string.total_time,
                        dateFormatter.getDuration(
                            orCurrentTime(startTime),
                            orCurrentTime(endTime)
                        )
                    )
                text.setText(time)
            }
    }

    /**
     * Replaces only the date part of both times and keeps their clock times. For example,
     * 10:05–11:05 moved to a new day stays 10:05–11:05 on that day.
     */
    private fun showDatePicker() {
        showDatePicker(requireContext()) { date ->
                startTime = dateFormatter.replaceDateInLocalDateTime(
                    date,
                    orCurrentTime(startTime)
                )

                endTime = dateFormatter.replaceDateInLocalDateTime(
                    date,
                    orCurrentTime(endTime)
                )

                // Only the start's date is displayed, since both times now share the picked date.
                binding.etDate.setText(dateFormatter.getDisplayDateByLocale(startTime))
            }
    }
}
