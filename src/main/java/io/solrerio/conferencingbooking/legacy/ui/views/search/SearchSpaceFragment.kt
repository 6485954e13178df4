/*
 * Shows a searchable list of rooms: the adapter is built once in onCreate, the views are looked up
 * and wrapped in a SpaceDetailBinding in onCreateView, and onViewReady wires listeners and
 * collects viewModel.rooms. Each Success emission replaces the adapter's list, keeping only rooms
 * whose names contain the typed text, then shows either the count and list or the empty-state
 * image and text. Tapping a room opens SpaceRoomDetailActivity through roomDetailLauncher, and an
 * OK result's booking extras go to the toolbar host's showInfo. The toolbar host is nullable, and
 * every call on it is skipped when it is absent.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.search

import androidx.viewbinding.ViewBindings
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.binding.SpaceDetailBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Room
import io.solrerio.conferencingbooking.legacy.ui.BaseFragment
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.RoomViewModel
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomDetailActivity
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.hide
import io.solrerio.conferencingbooking.utils.show
import kotlinx.coroutines.launch
import search.RoomAdapter

class SearchSpaceFragment : BaseFragment() {

    /**
     * Scoped to this fragment by viewModels(), so the same instance is kept when only the view is
     * recreated.
     */
    val viewModel: RoomViewModel by viewModels()
    /**
     * Set only in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var vBinding: SpaceDetailBinding
    private lateinit var mAdapter: RoomAdapter
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is started.
     */
    private val roomDetailLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val intent = result.data
            if (result.resultCode == Activity.RESULT_OK) {
                // Missing extras become empty strings, so showInfo always receives non-null text.
                val roomName = intent?.getStringExtra("roomBook").orEmpty()
                val info = intent?.getStringExtra("roomBookInfo").orEmpty()
                toolbarHost?.showInfo(roomName, info)
            }
        }
    private val searchResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val rooms = result.data?.getParcelableArrayListExtra<Room>(RoomManager.KEY_ROOMS)
                if (rooms != null) {
                    viewModel.mutableRooms.value = Resource.Success(rooms)
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built in onCreate rather than onCreateView, so the adapter and its room list persist
        // when only the view is recreated.
        mAdapter = RoomAdapter(sessions.timeZone).apply {
            onRoomClick = { room, state ->
                Intent(
                    requireActivity(),
                    SpaceRoomDetailActivity::class.java
                ).apply {
                    // Room and state travel nested in one bundle under ext_data, keyed ext_room
                    // and ext_state.
                    putExtra("ext_data", bundleOf("ext_room" to room, "ext_state" to state))
                }.also {
                    // Launching through roomDetailLauncher routes the detail screen's result back
                    // to the callback above.
                    roomDetailLauncher.launch(it)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_search_space, container, false)
        // Every child is required; the id of the first one missing is reported
        var missingId = R.id.container_search_space_field
        val containerSearchSpaceField =
            ViewBindings.findChildViewById<MaterialCardView>(view, R.id.container_search_space_field)
        if (containerSearchSpaceField != null) {
            missingId = R.id.et_seach_space
            val searchBuilding =
                ViewBindings.findChildViewById<AppCompatEditText>(view, R.id.et_seach_space)
            if (searchBuilding != null) {
                missingId = R.id.iv_search_space
                val ivSearchSpace =
                    ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_search_space)
                if (ivSearchSpace != null) {
                    missingId = R.id.rv_search_space
                    val rvSearchSpace =
                        ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_search_space)
                    if (rvSearchSpace != null) {
                        missingId = R.id.tv_search_space_info
                        val tvSearchSpaceInfo =
                            ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tv_search_space_info)
                        if (tvSearchSpaceInfo != null) {
                            missingId = R.id.tv_search_space_total
                            val tvSearchSpaceTotal =
                                ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tv_search_space_total)
                            if (tvSearchSpaceTotal != null) {
                                // The cast assumes the layout's root is a ConstraintLayout; any
                                // other root type throws ClassCastException.
                                val root = view as ConstraintLayout
                                vBinding = SpaceDetailBinding(
                                    root,
                                    containerSearchSpaceField,
                                    searchBuilding,
                                    ivSearchSpace,
                                    rvSearchSpace,
                                    tvSearchSpaceInfo,
                                    tvSearchSpaceTotal
                                )
                                return root
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/name form for the error
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun setNotificationBadgeVisible(visible: Boolean) {
        updateToolbarBadge(toolbarHost?.getBadge(), visible)
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        val menuItemIds = listOf(R.id.action_newsfeed, R.id.action_search)
        registerMenuProvider(null, menuItemIds)

        val binding = vBinding

        // The focus listener hides the toolbar host's view while this field has focus and shows it
        // again when focus leaves.
        binding.searchBuilding.setOnFocusChangeListener(SearchSpaceFocusListener(this))
        binding.searchBuilding.setOnKeyListener(SearchSpaceKeyListener(this))
        binding.rvSearchSpace.layoutManager = LinearLayoutManager(requireActivity())
        // Fixed size lets RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        binding.rvSearchSpace.setHasFixedSize(true)
        binding.rvSearchSpace.adapter = mAdapter

        // Collection runs in the view's lifecycleScope and stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.rooms.collect {
                when (it) {
                    // A null value means there is nothing to show yet, so the screen is left as it
                    // is.
                    null -> Unit
                    is Resource.Empty -> toolbarHost?.hideKeyboard()
                    is Resource.Failure, is Resource.Loading -> {
                        toolbarHost?.hideLoading()
                        showEmptyState()
                    }
                    is Resource.Success -> {
                        toolbarHost?.hideLoading()
                        val rooms = it.data
                        // The filter text is read when each result arrives, so the list reflects
                        // whatever is in the field at that moment.
                        val keyword = vBinding.searchBuilding.text.toString()
                        // Clearing first means every Success replaces the list rather than
                        // appending; a null or empty result leaves it empty.
                        mAdapter.rooms.clear()
                        if (!rooms.isNullOrEmpty()) {
                            if (keyword.isNotEmpty()) {
                                rooms.forEach { room ->
                                    if (room.name.contains(keyword, true)) {
                                        mAdapter.rooms.add(room)
                                    }
                                }
                            } else {
                                mAdapter.rooms.addAll(rooms)
                            }
                        }
                        // The whole list may have changed, so the adapter is told to rebind
                        // everything.
                        mAdapter.notifyDataSetChanged()

                        // itemCount reflects the filtered list, so results that all fail the
                        // filter also fall through to the empty state.
                        if (mAdapter.itemCount == 0) {
                            showEmptyState()
                        } else {
                            vBinding.tvSearchSpaceInfo.hide()
                            vBinding.ivSearchSpace.hide()
                            vBinding.rvSearchSpace.show()
                            val resultCountText =
                                String.format(getString(R.string.search_result), mAdapter.itemCount)
                            vBinding.tvSearchSpaceTotal.text = resultCountText
                            vBinding.tvSearchSpaceTotal.show()
                            // Makes the toolbar host's view visible again, undoing what the focus
                            // listener hid while the field was focused.
                            toolbarHost?.setViewVisible(null, true)
                            toolbarHost?.focusOnView(null)
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides the list and count and shows the empty image and info text, the layout used for empty,
     * failed and loading results.
     */
    private fun showEmptyState() {
        val binding = vBinding
        binding.tvSearchSpaceTotal.hide()
        binding.rvSearchSpace.hide()
        val emptyDrawable =
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_new_search_empty
            )
        binding.ivSearchSpace.setImageDrawable(emptyDrawable)
        binding.ivSearchSpace.show()
        binding.tvSearchSpaceInfo.show()
        toolbarHost?.setViewVisible(null, true)
    }
}

// SpaceDetailBinding's fields as this screen's views (see onCreateView)
private val SpaceDetailBinding.searchBuilding get() = buildingText as AppCompatEditText
/**
 * The casts assume the binding fields hold the views passed positionally in onCreateView's
 * constructor call; a different view type throws ClassCastException.
 */
private val SpaceDetailBinding.ivSearchSpace get() = fitText as AppCompatImageView
private val SpaceDetailBinding.rvSearchSpace get() = floorText as RecyclerView
/**
 * No cast here, so the field's declared type is used as it is.
 */
private val SpaceDetailBinding.tvSearchSpaceInfo get() = zoneText
private val SpaceDetailBinding.tvSearchSpaceTotal get() = zoneView as MaterialTextView
