/*
 * Shows one desk in a bottom sheet, reading the desk, an advance-booking flag and a title from the
 * fragment arguments that newInstance writes. onViewCreated fills in the name, a
 * height/width/monitor line and an amenity grid from the desk profile. It then judges availability
 * from either the preferred-time or the current status, depending on the flag. An available desk
 * gets a green status with its bookable-until time and a book button that hands the desk and the
 * flag to onDeskAction. An occupied desk gets a red status, a reservation description with an
 * optional avatar, and a close button. sessions and dateFormatter must be assigned before the view
 * is created, because onViewCreated reads both.
 */
package io.solrerio.conferencingbooking.presentation.space.desk

import app.amenity.AmenityAdapter
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import app.datetime.DateTimeHelper
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.utils.extension.gone
import io.solrerio.conferencingbooking.utils.extension.loadImageCenterCrop
import io.solrerio.conferencingbooking.utils.extension.orFalse
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.conferencingbooking.utils.getAmenityList
import io.solrerio.core.extensions.AppUtils
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.SolrerioDateFormat
import io.solrerio.domain.enumType.DeskAvailabilityStatus
import io.solrerio.domain.model.Desk
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class DeskReservationBottomSheet : DeskReservationBottomSheetBase() {

    private val binding by viewBinding(DeskReservationBottomSheetBinding::bind)


    /**
     * Read from sessions on each access, so it throws if sessions is still unassigned. It sets the
     * word order of the occupied description, where Korean puts the name and time before the fixed
     * phrases.
     */
    private val isKorean get() = sessions.locale == "ko"

    private var title: String = ""
    /**
     * Set from the arguments in onViewCreated. When true, availability, reservation, name and
     * avatar come from the preferred-time fields; when false, from the current ones. It is also
     * passed back through onDeskAction.
     */
    internal var advanceBook = false
    private var desk: Desk? = null

    lateinit var sessions: SharedPreferencesStore
    lateinit var dateFormatter: DateTimeHelper
    lateinit var mAdapter: AmenityAdapter

    /**
     * Invoked only by the book button, with the shown desk and the advance-booking flag; while it
     * is null the button does nothing.
     */
    var onDeskAction: ((Desk, Boolean) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These keys must match the ones newInstance writes. A missing key yields false, an empty
        // title or a null desk, and with a null desk every view keeps its layout defaults.
        advanceBook = arguments?.getBoolean("ext_advance_book", false).orFalse()
        title = arguments?.getString("ext_title", "") ?: ""
        desk = arguments?.let {
            // API 33 adds the typed getParcelable; older releases use the untyped call plus a safe
            // cast, so a value that is not a Desk becomes null instead of throwing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("ext_desk", Desk::class.java)
            } else {
                it.getParcelable("ext_desk") as? Desk
            }
        }

        with(binding) {
            mAdapter = AmenityAdapter()
            rvSpaceDeskAmenity.apply {
                // Lays out four amenity icons per row.
                layoutManager = GridLayoutManager(requireActivity(), 4)
                itemAnimator = DefaultItemAnimator()
                setHasFixedSize(true)
                adapter = mAdapter
            }

            desk?.let {
                tvSpaceDeskName.text = it.name
                // This placeholder stays when the desk has no profile.
                tvSpaceDeskDimension.text = "H: - W: -"
                val deviceProfile = it.profile
                // Find out height and width with its unit from device profile.
                deviceProfile?.let { profile ->
                    var height: String;
                    var width: String
                    var numOfMonitors: Any?
                    if (profile.height == 0) {
                        height = "-"
                    } else {
                        var heightNum = (profile.height ?: 0).toFloat()
                        if ("centimeter" == "centimeter" && "meter" == "meter") {
                            // The profile value is divided by 100 and printed with up to three
                            // decimals and no trailing zeros, e.g. 120 becomes "1.2", giving "1.2m
                            // ".
                            heightNum /= 100
                            height = DecimalFormat("###.###").format(heightNum)
                        } else {
                            height = DecimalFormat("").format(0f)
                        }
                        height = "${height}m "
                    }

                    if (profile.width == 0) {
                        width = "-"
                    } else {
                        var widthNum = (profile.width ?: 0).toFloat()
                        if ("centimeter" == "centimeter" && "meter" == "meter") {
                            widthNum /= 100
                            width = DecimalFormat("###.###").format(widthNum)
                        } else {
                            width = DecimalFormat("").format(0f)
                        }
                        width = "${width}m"
                    }

                    // Monitors
                    numOfMonitors = if (profile.numOfMonitors == 0) {
                        "-"
                    } else {
                        profile.numOfMonitors
                    }
                    // Zero monitors shows a dash after the localized monitor label; otherwise the
                    // count follows it, e.g. 2 gives the label then " 2".
                    numOfMonitors = "${getString(R.string.monitor)} $numOfMonitors"

                    // Set desk dimension with its units
                    tvSpaceDeskDimension.text = "H: $height W: $width, $numOfMonitors"

                    // The amenity list is rebuilt in place: cleared first, so a null or empty
                    // result leaves the grid empty, then the whole adapter is refreshed.
                    val amenityList = getAmenityList(requireContext(), profile)
                    mAdapter.amenities.apply {
                        clear()
                        if (!amenityList.isNullOrEmpty()) {
                            addAll(amenityList)
                        }
                    }
                    mAdapter.notifyDataSetChanged()
                }

                val timeZone = TimeZone.getTimeZone(sessions.timeZone)
                val fordetMatStr = if (sessions.locale == "ko") "aa HH:mm" else "HH:mm aa"
                val fordetMatLoc =
                    Locale(if (sessions.locale == "ko") sessions.locale else "en")
                val timeFormat = SimpleDateFormat(fordetMatStr, fordetMatLoc)
                timeFormat.timeZone = timeZone

                // In advance mode only the preferred-time status counts, otherwise only the
                // current one; any value other than AVAILABLE, including null, takes the occupied
                // branch.
                val isAvailable = if (advanceBook) {
                    it.preferredTimeAvailability == DeskAvailabilityStatus.AVAILABLE
                } else {
                    it.currentAvailability == DeskAvailabilityStatus.AVAILABLE
                }

                // Check the availability:
                if (isAvailable) {
                    // Get when this desk can be availably book from current time.
                    var finalTimeString = dateFormatter.getFormattedTime(
                        AppUtils.orZero(it.maxAvailableBook),
                    )
                    // Korean places the time before the "until" and "available" strings; every
                    // other locale puts it after them.
                    tvSpaceDeskStatus.text = if (sessions.locale == "ko") {
                        "$finalTimeString ${getString(R.string.until_uncap)} ${getString(R.string.available)}"
                    } else {
                        "${getString(R.string.available)} ${getString(R.string.until_uncap)} $finalTimeString"
                    }
                    // newInstance always passes an empty title, so in that path the button shows
                    // the book string.
                    val descriptionText = title.ifEmpty { getString(R.string.book) }
                    binding.btnSpaceDeskBook.text = descriptionText
                    binding.tvSpaceDeskDescription.gone()
                    binding.btnSpaceDeskBook.visible()
                    binding.btnClose.gone()
                } else {
                    // Extract endTime from currentReservation or nextReservation for "occupied" status
                    val currentReservation = it.currentReservation ?: it.currentOrNextReservation
                    val nextReservation = it.preferredTimeReservation

                    // Advance mode prefers the preferred-time reservation's end and the normal
                    // mode prefers the current one's; each falls back to the other, then to an
                    // empty string.
                    val endTime = if (advanceBook) {
                        nextReservation?.endTime ?: currentReservation?.endTime ?: ""
                    } else {
                        currentReservation?.endTime ?: nextReservation?.endTime ?: ""
                    }
                    var finalTimeString = dateFormatter.convertFormat(endTime, SolrerioDateFormat.HHmm)

                    // Display avatar if reservation exists
                    val avatarUrl = if (advanceBook) {
                        // The avatar reads it.currentReservation directly, not the fallback used
                        // for the name, so a name from currentOrNextReservation can appear with no
                        // avatar.
                        it.preferredTimeReservation?.creator?.avatarUrl
                    } else {
                        it.currentReservation?.creator?.avatarUrl
                    }

                    val name = if (advanceBook) {
                        nextReservation?.creator?.name
                    } else {
                        currentReservation?.creator?.name
                    }

                    // A null flag, as when the chosen reservation is missing, falls into the else
                    // branch below and shows the hidden-creator text.
                    val hideCreator = if (advanceBook) {
                        nextReservation?.hideCreator
                    } else {
                        currentReservation?.hideCreator
                    }

                    // The inactive text appears only when neither reservation exists, and the
                    // status below still reads occupied.
                    when (currentReservation == null && nextReservation == null) {
                        true -> {
                            tvSpaceDeskDescription.text = getString(R.string.desk_inactive_info)
                        }
                        else -> {
                            when (hideCreator) {
                                false -> {
                                    // Korean order is name, phrase, time, "until"; other locales
                                    // use phrase, name, "until", time.
                                    tvSpaceDeskDescription.text = String.format(
                                        "%s %s %s %s",
                                        if (isKorean) name else getString(R.string.desk_not_available_info),
                                        if (isKorean) getString(R.string.desk_not_available_info) else name,
                                        if (isKorean) finalTimeString else getString(R.string.until_uncap),
                                        if (isKorean) getString(R.string.until_uncap) else finalTimeString
                                    )
                                }

                                else -> {
                                    tvSpaceDeskDescription.text = String.format(
                                        "%s %s %s",
                                        getString(R.string.desk_not_available_info_hide),
                                        if (isKorean) finalTimeString else getString(R.string.until_uncap),
                                        if (isKorean) getString(R.string.until_uncap) else finalTimeString
                                    )
                                }
                            }
                        }
                    }


                    // The avatar is shown only when a URL exists; otherwise it is collapsed.
                    if (avatarUrl != null) {
                        binding.ivAvatar.visible()
                        binding.ivAvatar.loadImageCenterCrop(avatarUrl)
                    } else {
                        binding.ivAvatar.gone()
                    }

                    tvSpaceDeskStatus.text = getString(R.string.occupied)

                    // Hide button and show description
                    tvSpaceDeskDescription.visible()
                    // The occupied state hides the dimensions line and the book button, so the
                    // close button is the only action left.
                    tvSpaceDeskDimension.gone()
                    btnSpaceDeskBook.gone()
                    btnClose.visible()
                    btnClose.setOnClickListener { dismiss() }
                }

                // The status background follows the same isAvailable decision as the texts above.
                val bgEnabled = if (isAvailable) {
                    R.drawable.bg_rounded_dark_green
                } else {
                    R.drawable.bg_rounded_red_solid
                }
                tvSpaceDeskStatus.setBackgroundResource(bgEnabled)

                btnSpaceDeskBook.setOnClickListener { _ ->
                    onDeskAction?.invoke(it, advanceBook)
                }

                btnClose.setOnClickListener {
                    dismiss()
                }

            }
        }
    }

    companion object {
        /**
         * The title is always written empty, so the sheet shows the book label; the desk travels
         * as a Parcelable under the key onViewCreated reads.
         */
        fun newInstance(
            advanceBook: Boolean,
            selectedDesk: Desk,
        ): DeskReservationBottomSheet =
            DeskReservationBottomSheet().apply {
                arguments = Bundle().apply {
                    putBoolean("ext_advance_book", advanceBook)
                    putString("ext_title", "")
                    putParcelable("ext_desk", selectedDesk)
                }
            }
    }
}
