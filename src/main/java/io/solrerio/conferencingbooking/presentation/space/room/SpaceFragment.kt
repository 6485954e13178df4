/*
 * Shows room and desk booking as tabs in a pager and drives one shared set of filter bottom sheets
 * from two fragment-scoped view models. On view creation it fills the header from the session,
 * wires the header icons and ties all five filter sheets to one dim overlay. It then picks the
 * tabs from the user's reservation settings. Each observer below refills a sheet with its model's
 * data, swaps the sheet's listener so picks flow back into that model, and toggles the sheet.
 * Building and floor sheets are shared, so whichever model's signal fired last owns them.
 */
package io.solrerio.conferencingbooking.presentation.space.room

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.google.android.material.tabs.TabLayoutMediator
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.FragmentSpaceBinding
import io.solrerio.conferencingbooking.presentation.login.ClickDispatcher
import io.solrerio.conferencingbooking.presentation.login.DispatchingClickListener
import io.solrerio.conferencingbooking.presentation.space.adapter.SpaceFragmentStateAdapter
import io.solrerio.conferencingbooking.presentation.space.desk.FragmentClickListener
import io.solrerio.conferencingbooking.presentation.space.desk.SpaceDeskFragment
import io.solrerio.conferencingbooking.presentation.space.desk.SpaceDeskViewModel
import io.solrerio.conferencingbooking.utils.extension.gone
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.core.extensions.getData
import io.solrerio.core.extensions.observeData
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.enumType.RoomCapacity
import io.solrerio.domain.enumType.SpaceDeskViewType

class SpaceFragment : SpaceFragmentBase(R.layout.fragment_space) {

    /**
     * Both models come from viewModels(), so they are scoped to this fragment and survive
     * configuration changes along with it.
     */
    private val roomViewModel by viewModels<SpaceRoomViewModel>()
    private val deskViewModel by viewModels<SpaceDeskViewModel>()
    private val binding by viewBinding(FragmentSpaceBinding::bind)

    /**
     * Lazy because getString needs the fragment attached; it is first read only when the mediator
     * labels a tab.
     */
    val tabTitles by lazy {
        arrayOf(getString(R.string.room), getString(R.string.desk))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = with(binding) {
        super.onViewCreated(view, savedInstanceState)
        // orEmpty keeps the header blank rather than failing when no organization is stored.
        tvHeaderOrgName.text = roomViewModel.sessions.authOrganization?.organizationName.orEmpty()
        tvHeaderBuildingName.text = roomViewModel.sessions.user?.preferredBuilding?.name

        ivNewsfeed.setOnClickListener(ClickDispatcher(this@SpaceFragment, 7))
        ivNotification.setOnClickListener(DispatchingClickListener(this@SpaceFragment, 11))
        ivCalendar.setOnClickListener(FragmentClickListener(this@SpaceFragment, 2))

        // One overlay is handed to every sheet so any open sheet can dim the same view.
        vDimOverlay.run {
            bsFilterBuilding.dimViewBinding(this)
            bsFilterFloor.dimViewBinding(this)
            bsFilterAmenities.dimViewBinding(this)
            bsFilterCapacity.dimViewBinding(this)
            bsFilterView.dimViewBinding(this)
        }

        // With no user in the session, the pager gets no adapter and no tabs are attached.
        roomViewModel.sessions.user?.let { user ->
            val isRoomEnable = user.isRoomReservationConfigEnabled()
            val isDeskEnable = user.isDeskReservationConfigEnabled()
            val isNewsFeedEnable = user.isNewsFeedConfigEnabled()
            ivNewsfeed.visible(isNewsFeedEnable)

            // Lambdas are stored instead of fragments so each tab's fragment is created only when
            // invoked. If room booking is off, the desk tab alone is used whether or not desk
            // booking is on.
            val tabFragments = if (isRoomEnable && isDeskEnable) {
                listOf({ SpaceRoomFragment() }, { SpaceDeskFragment() })
            } else if (isRoomEnable) {
                listOf({ SpaceRoomFragment() })
            } else {
                listOf({ SpaceDeskFragment() })
            }

            // A lone tab makes the tab strip pointless, so it is hidden.
            if (tabFragments.size < 2) tabLayout.gone()

            viewPager.adapter = SpaceFragmentStateAdapter(this@SpaceFragment, tabFragments)
            // Titles are looked up by pager position.
            TabLayoutMediator(tabLayout, viewPager) { tab, position -> tab.text = tabTitles[position] }.attach()
        }

        // region Room Observe
        observeData(roomViewModel.loading) {
            val buildings = roomViewModel.buildingList.getData()
            val preferredBuilding = roomViewModel.sessions.user?.preferredBuilding

            // Keeps the current selection if it is still in the list; indexOf gives -1 otherwise.
            // It then falls back to the preferred building, which may also be -1. Example: list
            // [A, B, C], nothing selected, preferred id equals B's, so the index is 1.
            val selectedIndex = roomViewModel.buildingList
                .getData()
                .indexOf(roomViewModel.selectedBuilding.value)
                .takeIf { it != -1 }
                ?: roomViewModel.buildingList
                    .getData()
                    .indexOfFirst { it.id == preferredBuilding?.id }

            bsFilterBuilding.setBuildings(selectedIndex, buildings)
            // The listener is replaced on every signal, so after this block runs, picks go to the
            // room model until a desk signal rebinds the sheet.
            bsFilterBuilding.setOnClickedListener { selectedBuilding, _ ->
                roomViewModel.selectedBuilding.value = selectedBuilding
            }
            // Toggled only after data and listener are in place, so the sheet never shows stale
            // choices.
            bsFilterBuilding.toggle()
        }

        observeData(roomViewModel.buildingEnabled) {
            val floors = roomViewModel.floorList.getData()
            val preferredFloor = roomViewModel.sessions.user?.preferredFloor

            // Preferred floor is only preselected while no building has been chosen
            val selectedIndex = roomViewModel.floorList
                .getData()
                .indexOf(roomViewModel.selectedFloor.value)
                .takeIf { it != -1 }
                ?: if (roomViewModel.selectedBuilding.value != null) -1 else roomViewModel.floorList
                    .getData()
                    .indexOfFirst { it.id == preferredFloor?.id }

            bsFilterFloor.setFloorData(selectedIndex, floors)
            bsFilterFloor.setOnClickedListener { selectedFloor, _ ->
                roomViewModel.selectedFloor.value = selectedFloor
            }
            bsFilterFloor.toggle()
        }

        observeData(roomViewModel.floorEnabled) {
            bsFilterAmenities.setData(roomViewModel.amenityList.getData())
            // The whole selected amenity list is written only when apply is pressed, not on each
            // tap.
            bsFilterAmenities.setOnApplyClickedListener {
                roomViewModel.selectedAmenities.value = it
            }
            bsFilterAmenities.toggle()
        }
        
        observeData(roomViewModel.amenitiesEnabled) {
            // Capacity options are the fixed three ranges, not loaded from the model.
            bsFilterCapacity.setData(listOf(
                RoomCapacity.ONE_TO_FIVE,
                RoomCapacity.SIX_TO_TEN,
                RoomCapacity.MORE_THAN_TEN
            ))
            bsFilterCapacity.setOnClickedListener { selectedCapacity ->
                roomViewModel.selectedCapacity.value = selectedCapacity
            }
            bsFilterCapacity.toggle()
        }
        // endregion

        // region Desk Observe
        observeData(deskViewModel.isBuildingLoading) {
            val buildings = deskViewModel.buildingList.getData()
            val preferredBuilding = deskViewModel.sessions.user?.preferredBuilding

            val selectedIndex = deskViewModel.buildingList
                .getData()
                .indexOf(deskViewModel.selectedBuilding.value)
                .takeIf { it != -1 }
                ?: deskViewModel.buildingList
                    .getData()
                    .indexOfFirst { it.id == preferredBuilding?.id }

            // This is the same sheet instance as the room block, now rebound to the desk model.
            bsFilterBuilding.setBuildings(selectedIndex, buildings)
            bsFilterBuilding.setOnClickedListener { selectedBuilding, _ ->
                deskViewModel.selectedBuilding.value = selectedBuilding
            }
            bsFilterBuilding.toggle()
        }

        observeData(deskViewModel.isFloorLoading) {
            val preferredFloor = deskViewModel.sessions.user?.preferredFloor

            // Preferred floor is only preselected while no building has been chosen
            val selectedIndex = deskViewModel.floorList
                .getData()
                .indexOf(deskViewModel.selectedFloor.value)
                .takeIf { it != -1 }
                ?: if (deskViewModel.selectedBuilding.value != null) -1 else deskViewModel.floorList
                    .getData()
                    .indexOfFirst { it.id == preferredFloor?.id }

            bsFilterFloor.setFloorData(selectedIndex, deskViewModel.floorList.getData())
            bsFilterFloor.setOnClickedListener { selectedFloor, _ ->
                deskViewModel.selectedFloor.value = selectedFloor
            }
            bsFilterFloor.toggle()
        }

        observeData(deskViewModel.isDeskListLoading) {
            // With no view type set yet, the sheet shows the list view as current.
            val viewType = deskViewModel.deskViewType.value ?: SpaceDeskViewType.LIST_VIEW
            bsFilterView.setData(viewType)
            bsFilterView.setOnClickedListener { selectedView ->
                deskViewModel.deskViewType.value = selectedView
            }
            bsFilterView.toggle()
        }
        // endregion
    }
}
