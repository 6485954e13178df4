/*
 * Shows the desks from the activity-shared DeskViewModel as a list and reports a picked desk to
 * the host. onAttach keeps the host if it implements BuildingPresenter. onCreate reads the
 * arguments and builds the adapter, onCreateView builds the view binding by hand, and onViewReady
 * wires the list and follows availableDesks. The arguments bundle is shared state: a desk click
 * writes the desk into it under "ext_desk" before calling onDeskSelected, so anyone holding that
 * bundle sees the choice.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import androidx.viewbinding.ViewBindings
import adapters.DeskListAdapter
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.HomeToolbarBinding
import clicklisteners.ClickDispatcher
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.DeskReservationProfile
import io.solrerio.conferencingbooking.legacy.ui.BaseFragment
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.DeskViewModel
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.hide
import io.solrerio.conferencingbooking.utils.show
import kotlinx.coroutines.launch
import presenter.BuildingPresenter

class DeskBookingListFragment : BaseFragment() {
    /**
     * Assigned only in onCreateView, so any access before the view exists throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var vBinding: HomeToolbarBinding

    /**
     * Stays null when the host does not implement BuildingPresenter; desk clicks then only store
     * the desk in the bundle.
     */
    private var listener: BuildingPresenter? = null
    internal lateinit var mAdapter: DeskListAdapter
    /**
     * Holds the same Bundle object as arguments, not a copy, so writes to it land in the
     * fragment's arguments.
     */
    private var argumentsBundle: Bundle? = null
    private var advanceBook = false

    /**
     * Scoped to the activity, so this fragment and others in the same activity share one instance,
     * and it survives fragment recreation.
     */
    private val viewModel: DeskViewModel by activityViewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BuildingPresenter) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let { bundle ->
            argumentsBundle = bundle
            // A missing key falls back to false.
            advanceBook = bundle.getBoolean("ext_advance_book", false)
            val time = bundle.getLong("ext_time")
            // API 33 and later use the typed overload; older versions need the deprecated untyped
            // call.
            val profile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("ext_dr_profile", DeskReservationProfile::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<DeskReservationProfile>("ext_dr_profile")
            }
        }

        // Built once per fragment instance, so it outlives view recreation; advanceBook is copied
        // into it only here and is not updated later.
        mAdapter = DeskListAdapter().apply {
            advanceBook = this@DeskBookingListFragment.advanceBook
            // The desk is stored before the listener is told, so onDeskSelected can already read
            // it from the bundle.
            onDeskClick = { desk ->
                argumentsBundle?.putParcelable("ext_desk", desk)
                listener?.onDeskSelected()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_desk_booking_list, container, false)
        // Each lookup records its id so a missing view can be reported by name
        var id = R.id.container_search_event_field
        // The lookups are nested, so the first missing view stops the chain and its id is left in
        // id.
        val searchField = ViewBindings.findChildViewById(view, R.id.container_search_event_field) as MaterialCardView?
        if (searchField != null) {
            id = R.id.et_desk_booking_list_search
            val searchInput = ViewBindings.findChildViewById(view, R.id.et_desk_booking_list_search) as AppCompatEditText?
            if (searchInput != null) {
                id = R.id.iv_desk_booking_list_search
                val searchIcon = ViewBindings.findChildViewById(view, R.id.iv_desk_booking_list_search) as AppCompatImageView?
                if (searchIcon != null) {
                    id = R.id.rv_desk_booking_list
                    val deskList = ViewBindings.findChildViewById(view, R.id.rv_desk_booking_list) as RecyclerView?
                    if (deskList != null) {
                        id = R.id.tv_desk_booking_list_error
                        val errorText = ViewBindings.findChildViewById(view, R.id.tv_desk_booking_list_error) as MaterialTextView?
                        if (errorText != null) {
                            // The layout root must be a LinearLayoutCompat, or this cast throws
                            // ClassCastException.
                            val root = view as LinearLayoutCompat
                            vBinding = HomeToolbarBinding(root, searchField, searchInput, searchIcon, deskList, errorText)
                            return root
                        }
                    }
                }
            }
        }
        // id still holds the view that failed its lookup, which gives the readable name in the
        // exception.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        vBinding.homeSettingButton.setOnClickListener(ClickDispatcher(this, 18))
        // Setup RecyclerView
        val layoutManager = LinearLayoutManager(requireActivity())
        (vBinding.toolbar as RecyclerView).apply {
            this.layoutManager = layoutManager
            // Promises that adapter changes do not change the list's own size, which lets layout
            // skip remeasuring.
            setHasFixedSize(true)
            adapter = mAdapter
        }
        // Observe ViewModel
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.availableDesks.collect { availableDesks ->
                when (availableDesks) {
                    is Resource.Success -> {
                        vBinding.titleText.hide()
                        vBinding.toolbar.show()
                        // Drops desks whose visible is false or null; for example, flags true,
                        // null and false leave one desk. Null data passes null on, which clears
                        // the list.
                        val filteredDesks = availableDesks.data?.filter { it.visible == true }
                        mAdapter.submitDesks(filteredDesks)
                    }
                    is Resource.Loading, is Resource.Failure -> {
                        // The list is emptied and hidden, and titleText is shown in its place; any
                        // other Resource state leaves the screen unchanged.
                        mAdapter.submitDesks(null)
                        vBinding.toolbar.hide()
                        vBinding.titleText.show()
                    }
                    else -> {}
                }
            }
        }
    }
}
