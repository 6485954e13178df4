/*
 * Lets the user edit desk reservation quick-book profiles in a tabbed pager and save the profile
 * on the current page. onCreate reads the starting page and the profile list from the arguments,
 * and onCreateView inflates the binding. onViewReady reads vBinding, so it needs onCreateView to
 * have run first; it then wires the buttons, the pager and the tabs. Saving reads the edit
 * fragment on the current page, builds a request, and creates or updates the profile depending on
 * whether it has an id. On success it returns to desk booking.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayoutMediator
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.data.remote.request.DrProfileRequest
import io.solrerio.conferencingbooking.legacy.domain.model.DeskReservationProfile
import io.solrerio.conferencingbooking.legacy.ui.BaseFragment
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.ReservationProfileViewModel
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.fcm.AnalyticEvents
import io.solrerio.conferencingbooking.utils.fcm.AnalyticParams
import io.solrerio.core.extensions.AppLogger
import app.navigation.DeskBookingLauncher
import pager.QuickBookPrefPagerAdapter
import io.solrerio.conferencingbooking.databinding.FragmentQuickBookPrefBinding
import kotlinx.coroutines.launch

class QuickBookPrefFragment : BaseFragment() {
    /**
     * Scoped to the host activity, so other fragments in that activity get the same
     * ReservationProfileViewModel instance.
     */
    private val viewModel by activityViewModels<ReservationProfileViewModel>()
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vBinding: FragmentQuickBookPrefBinding
    private lateinit var vpAdapter: QuickBookPrefPagerAdapter
    /**
     * Page shown first, taken from the "ext_index" argument, else 0.
     */
    private var index = DEFAULT_INDEX
    /**
     * Stays null when there are no arguments or no "ext_dr_profile" entry; handed as-is to the
     * pager adapter.
     */
    private var drProfiles: ArrayList<DeskReservationProfile>? = null
    /**
     * Tab labels and fallback profile names, indexed by pager position, so positions must stay
     * within 0..2.
     */
    private val tabTitles = listOf("A", "B", "C")

    override fun onViewReady(savedInstanceState: Bundle?) {
        vBinding.btnQuickBookCancel.setOnClickListener { DeskBookingLauncher.showDeskBooking(requireActivity().supportFragmentManager) }
        vBinding.btnQuickBookSave.setOnClickListener { saveProfile(vBinding) }

        vpAdapter = QuickBookPrefPagerAdapter(requireActivity(), drProfiles)
        // Swiping is turned off; pages change through the tabs, which TabLayoutMediator links to
        // the pager.
        vBinding.vpQuickBookPref.isUserInputEnabled = false
        vBinding.vpQuickBookPref.adapter = vpAdapter
        TabLayoutMediator(vBinding.tabQuickBookPref, vBinding.vpQuickBookPref) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()
        // Passing false jumps straight to the requested page without a scroll animation.
        vBinding.vpQuickBookPref.setCurrentItem(index, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false because the fragment's container adds the returned view
        // itself.
        val view = inflater.inflate(R.layout.fragment_quick_book_pref, container, false)
        vBinding = FragmentQuickBookPrefBinding.bind(view)
        return vBinding.root
    }

    internal fun saveProfile(binding: FragmentQuickBookPrefBinding) {
        // The cast requires every page of the adapter to be a QuickBookPrefEditFragment.
        val currentFragment =
            vpAdapter.getFragment(binding.vpQuickBookPref.currentItem) as QuickBookPrefEditFragment
        // Copies the picker's time range into the profile before the request is built, so both the
        // request and the analytics event carry the edited times.
        currentFragment.profile?.let {
            it.customStartTime = currentFragment.vBinding.timeRange.timeFrom
            it.customEndTime = currentFragment.vBinding.timeRange.timeTo
        }
        // A page whose fragment has no profile throws NullPointerException here.
        val profile = currentFragment.profile!!
        val request = DrProfileRequest(
            profile.name ?: tabTitles[vBinding.vpQuickBookPref.currentItem],
            profile.buildingId,
            profile.floorId,
            profile.deskGroupId,
            profile.shiftType,
            profile.customStartTime,
            profile.customEndTime
        )
        // A profile without an id has not been stored yet, so it is created; otherwise it is
        // updated by id.
        if (profile.id == null) { // Create profile
            lifecycleScope.launch {
                // The flow is collected in the fragment's lifecycle scope. Empty hides the
                // keyboard, Failure hides the loader and logs the error message, Success returns
                // to desk booking, and any other state is ignored.
                viewModel.deskUseCases.createDrProfile.invoke(request).collect {
                    when (it) {
                        is Resource.Empty -> toolbarHost?.hideKeyboard()
                        is Resource.Failure -> {
                            toolbarHost?.hideLoading()
                            it.error?.let {
                                AppLogger.error(it.message)
                            }
                        }
                        is Resource.Success -> {
                            toolbarHost?.hideLoading()
                            DeskBookingLauncher.showDeskBooking(
                                requireActivity().supportFragmentManager
                            )
                        }
                        else -> {}
                    }
                }
            }
        } else { // Update profile
            lifecycleScope.launch {
                // Same handling as the create branch, but against the stored profile's id.
                viewModel.deskUseCases.updateDrProfile.invoke(profile.id!!, request).collect {
                    when (it) {
                        is Resource.Empty -> toolbarHost?.hideKeyboard()
                        is Resource.Failure -> {
                            toolbarHost?.hideLoading()
                            it.error?.let {
                                AppLogger.error(it.message)
                            }
                        }
                        is Resource.Success -> {
                            toolbarHost?.hideLoading()
                            DeskBookingLauncher.showDeskBooking(
                                requireActivity().supportFragmentManager
                            )
                        }
                        else -> {}
                    }
                }
            }
        }

        // Runs right after the coroutine is launched, without waiting for the save result, so the
        // event is logged even when the save fails.
        analyticsHelper.logEvent(
            AnalyticEvents.EVENT_DESK_QUICKPROFILE_SAVE_BUTTON,
            bundleOf(
                AnalyticParams.PARAM_START_TIME.value to profile.customStartTime,
                AnalyticParams.PARAM_END_TIME.value to profile.customEndTime,
                AnalyticParams.PARAM_BUILDING_NAME.value to profile.buildingName,
                AnalyticParams.PARAM_FLOOR_NAME.value to profile.floorName,
                AnalyticParams.PARAM_ZONE_NAME.value to profile.deskGroupName
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            index = it.getInt("ext_index", DEFAULT_INDEX)
            // API 33 and above use the typed BundleCompat lookup; older versions use the untyped
            // getParcelableArrayList.
            drProfiles = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                BundleCompat.getParcelableArrayList(it, "ext_dr_profile", DeskReservationProfile::class.java)
            } else {
                it.getParcelableArrayList("ext_dr_profile")
            }
        }
    }

    companion object {
        /**
         * Index of the first tab.
         */
        const val DEFAULT_INDEX = 0
    }
}
