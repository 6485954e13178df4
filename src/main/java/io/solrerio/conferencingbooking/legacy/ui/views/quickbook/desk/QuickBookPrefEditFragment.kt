/*
 * Edits one desk reservation profile's custom times. onCreate reads the profile from the arguments
 * and onCreateView inflates the binding. onViewReady fills in a new profile's place and shift
 * type, then wires the time range view to a time picker whose accepted result replaces profile.
 * The shift type chosen in the view is written straight into profile.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import io.solrerio.conferencingbooking.databinding.FragmentQuickBookPrefEditBinding
import io.solrerio.conferencingbooking.legacy.domain.model.DeskReservationProfile
import io.solrerio.conferencingbooking.legacy.ui.BaseFragment
import io.solrerio.conferencingbooking.legacy.ui.components.misc.BookTimeView
import io.solrerio.conferencingbooking.utils.Const.ShiftType
import io.solrerio.conferencingbooking.utils.showTimePickerDialog

/**
 * One page of QuickBookPrefFragment: the times of one favourite desk profile (A, B or C), which
 * QuickBookPrefFragment reads back from [profile] and [vBinding] when saving.
 */
class QuickBookPrefEditFragment : BaseFragment() {
    /**
     * Set in onCreateView; reading it earlier throws.
     */
    lateinit var vBinding: FragmentQuickBookPrefEditBinding
    var profile: DeskReservationProfile? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays null when there are no arguments or no profile under that key.
        profile = arguments?.let { BundleCompat.getParcelable(it, "ext_dr_profile", DeskReservationProfile::class.java) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        vBinding = FragmentQuickBookPrefEditBinding.inflate(inflater, container, false)
        return vBinding.root
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        // A new profile starts at the user's preferred building and floor, with custom times.
        profile?.takeIf { it.id == null && it.buildingId == null }?.apply {
            buildingId = sessions.user?.preferredBuilding?.id
            buildingName = sessions.user?.preferredBuilding?.name
            floorId = sessions.user?.preferredFloor?.id
            floorName = sessions.user?.preferredFloor?.name
            // An existing shift type is kept.
            shiftType = shiftType ?: ShiftType.CUSTOM.value
        }
        vBinding.timeRange.apply {
            timezone = sessions.timeZone
            locale = sessions.locale
            // Only non-null times overwrite the view; otherwise it keeps its own defaults.
            profile?.customStartTime?.let { timeFrom = it }
            profile?.customEndTime?.let { timeTo = it }
            setCallback(object : BookTimeView.BookTimeCallback {
                override fun onTimeChanged(timeType: BookTimeView.TimeType, selectedTimeInMillis: Long) {
                    // The current start time is passed along. A result flagged wrongTime leaves
                    // both profile and the view unchanged.
                    showTimePickerDialog(requireActivity(), timeType, selectedTimeInMillis, profile, sessions.timeZone, timeFrom) { changed, wrongTime ->
                        if (!wrongTime) {
                            // The picker's profile replaces the field, so later reads of profile
                            // see this object rather than the one from the arguments.
                            profile = changed
                            changed.customStartTime?.let { timeFrom = it }
                            changed.customEndTime?.let { timeTo = it }
                        }
                    }
                }

                override fun onShiftTypeChanged(shiftType: ShiftType) {
                    // Does nothing when profile is null.
                    profile?.shiftType = shiftType.value
                }
            })
        }
    }

    companion object {
        /** The page for the profile named [name] among [profiles], or a new one under that name. */
        fun newInstance(profiles: List<DeskReservationProfile>?, name: String) = QuickBookPrefEditFragment().apply {
            // The first profile with a matching name wins; a null list or no match gives a new
            // profile holding only the name.
            arguments = bundleOf("ext_dr_profile" to (profiles?.firstOrNull { it.name == name } ?: DeskReservationProfile(name = name)))
        }
    }
}
