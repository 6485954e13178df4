/*
 * Shows a searchable list of upcoming room reservations and opens a detail screen for the one
 * tapped. Pressing Enter in the search field, or any change of its focus, calls doSearch, which
 * asks the shared view model for reservations from now to 30 days ahead. The collector registered
 * in onCreate then filters that result by the query text, refills the adapter and switches between
 * the list and the empty state. The collector reads vBinding, set in onCreateView, and mAdapter,
 * set in onViewReady.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import utils.formatDate
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.FragmentSearchEventBinding
import io.solrerio.conferencingbooking.legacy.data.remote.request.RoomReservationParam
import io.solrerio.conferencingbooking.legacy.ui.BaseFragment
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.ReservationViewModel
import io.solrerio.conferencingbooking.legacy.ui.views.event.EventDetailActivity
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.hide
import io.solrerio.conferencingbooking.utils.show
import kotlinx.coroutines.launch
import search.ReservationAdapter
import java.util.Calendar

class SearchEventFragment : BaseFragment() {

    private lateinit var mAdapter: ReservationAdapter
    private lateinit var vBinding: FragmentSearchEventBinding
    /**
     * Scoped to the host activity, so this fragment shares one ReservationViewModel instance with
     * the activity and any other fragments that use the same scope.
     */
    private val reservationViewModel by activityViewModels<ReservationViewModel>()
    private var listener: IntentLauncherHost? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The listener is set only when the host implements IntentLauncherHost; otherwise it stays
        // null and reservation clicks fall back to startActivity.
        if (context is IntentLauncherHost) {
            listener = context
        }
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        registerMenuProvider(null, listOf(R.id.action_newsfeed, R.id.action_search))

        vBinding.etSearchEvent.run {
            // This runs on both gaining and losing focus, so each focus change starts a new load.
            setOnFocusChangeListener { _: View?, _: Boolean -> doSearch() }
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                    doSearch()
                    true
                } else {
                    false
                }
            }
        }

        sessions.user?.let { user ->
            sessions.locale.also { locale ->
                sessions.timeZone.also { timeZone ->
                    mAdapter = ReservationAdapter(user, locale, timeZone).apply {
                        // The detail screen receives the reservation id under "ext_id", inside a
                        // bundle stored under the "ext_data" extra.
                        onReservationClick = {
                            val host = requireActivity()
                            val data = bundleOf("ext_id" to it.id)

                            listener?.intentLauncher?.run {
                                val intent = Intent(host, EventDetailActivity::class.java)
                                intent.putExtra("ext_data", data)
                                launch(intent)
                            } ?: host.startActivity(Intent(host, EventDetailActivity::class.java).apply {
                                putExtra("ext_data", data)
                            })
                        }
                    }
                }
            }
        }

        with(vBinding.rvSearchEvent) {
            layoutManager = LinearLayoutManager(requireActivity())
            setHasFixedSize(true)
            adapter = mAdapter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Collection is registered in onCreate but only runs while started, after vBinding and
        // mAdapter have been set in onCreateView and onViewReady.
        lifecycleScope.launchWhenStarted {
            reservationViewModel.roomReservationsFlow.collect {
                when (it) {
                    // A null value carries no resource, so it is ignored.
                    null -> Unit
                    is Resource.Loading -> {
                        toolbarHost?.showLoading()
                    }
                    is Resource.Success -> {
                        toolbarHost?.hideLoading()
                        mAdapter.also { adapter ->
                            val data = it.data
                            val query = vBinding.etSearchEvent.text.toString()

                            // Clearing first makes each result replace the previous list instead
                            // of appending to it.
                            adapter.reservations.clear()
                            if (!data.isNullOrEmpty()) {
                                // The match is a case-insensitive substring test on name, title or
                                // description, and null fields never match. For example, the query
                                // "room" keeps a reservation titled "Board Room A".
                                if (query.isNotEmpty()) {
                                    // keep the reservations whose name, title or description contains the query
                                    data.map { reservation ->
                                        if (reservation.name?.contains(query, true) == true ||
                                                reservation.title?.contains(query, true) == true ||
                                                reservation.description?.contains(query, true) == true) {
                                            adapter.reservations.add(reservation)
                                        }
                                    }
                                } else {
                                    adapter.reservations.addAll(data)
                                }
                            }
                            adapter.notifyDataSetChanged()

                            // itemCount is read after filtering, so a non-empty result with no
                            // matches still shows the empty state.
                            if (adapter.itemCount == 0) {
                                showEmptyState()
                            } else {
                                vBinding.run {
                                    tvSearchEventInfo.hide()
                                    ivSearchEvent.hide()
                                    rvSearchEvent.show()

                                    tvSearchEventTotal.run {
                                        // The search_result format string receives the filtered
                                        // count, so three matches insert 3.
                                        text = String.format(getString(R.string.search_result), adapter.itemCount)
                                        show()
                                    }
                                }
                                toolbarHost?.setViewVisible(null, true)
                                toolbarHost?.focusOnView(null)
                            }
                        }
                    }
                    is Resource.Failure, is Resource.Empty -> {
                        toolbarHost?.hideLoading()
                        showEmptyState()
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        vBinding = FragmentSearchEventBinding.inflate(inflater, container, false)
        return vBinding.root
    }

    override fun setNotificationBadgeVisible(isVisible: Boolean) {
        updateToolbarBadge(badge = toolbarHost?.getBadge(), isSetVisible = isVisible)
    }

    fun doSearch() {
        lifecycleScope.launch {
            with(Calendar.getInstance()) {
                val start = time.formatDate()
                // add moves this same Calendar forward, so start must be formatted before it. A
                // search run on Jan 15 gives a range from Jan 15 to Feb 14.
                add(Calendar.DATE, 30)
                val end = time.formatDate()
                reservationViewModel.loadRoomReservations(
                        param = RoomReservationParam(null, null, null, from = start, to = end))
            }
        }
    }

    /**
     * Hides the total and the list, then shows the empty image and the info text. The Unit? return
     * type comes from the final safe call on toolbarHost.
     */
    fun showEmptyState(): Unit? = vBinding.run {
        tvSearchEventTotal.hide()
        rvSearchEvent.hide()

        ivSearchEvent.run {
            setImageDrawable(ContextCompat.getDrawable(requireContext(),
                    R.drawable.ic_new_search_empty))
            show()
        }
        tvSearchEventInfo.show()

        toolbarHost?.setViewVisible(null, true)
    }
}
