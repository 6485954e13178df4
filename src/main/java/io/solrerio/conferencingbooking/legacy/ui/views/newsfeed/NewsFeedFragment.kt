/*
 * Shows the news feed for the signed-in user's preferred building and opens a detail screen when
 * an item is tapped. onCreate builds the adapter once, onCreateView inflates and binds the layout,
 * and onViewReady renders the view model's newsFeed flow into that adapter. fetchNewsFeedList runs
 * on every resume and on each swipe-to-refresh. When that fetch reports Success or Empty, it asks
 * the view model to reload the list, and the reloaded list reaches the screen through the
 * onViewReady collector. vBinding must be assigned before onViewReady or fetchNewsFeedList touch
 * it.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.newsfeed

import app.newsfeed.NewsFeedAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding.FragmentNewsfeedBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.NewsFeed
import io.solrerio.conferencingbooking.legacy.ui.BaseFragment
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.NewsFeedViewModel
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.core.extensions.AppLogger
import io.solrerio.core.extensions.AppUtils.orZero
import kotlinx.coroutines.launch
import androidx.viewbinding.ViewBindings

class NewsFeedFragment : BaseFragment() {
    /**
     * Scoped to the host activity, so fragments of the same activity share one instance and its
     * newsFeed state outlives this fragment's view.
     */
    val viewModel: NewsFeedViewModel by activityViewModels()
    lateinit var newsFeedAdapter: NewsFeedAdapter
    lateinit var vBinding: FragmentNewsfeedBinding

    companion object {
        const val NO_SELECTION = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created in onCreate rather than per view, so the same adapter and its item list are
        // reattached if the view is recreated.
        newsFeedAdapter = NewsFeedAdapter(sessions.locale, sessions.timeZone).apply {
            onItemClickListener = { selectedFeed: NewsFeed ->
                requireActivity().supportFragmentManager.commit {
                    replace(
                        R.id.container_newsfeed,
                        NewsFeedDetailFragment().apply {
                            // bundleOf throws IllegalArgumentException unless NewsFeed is a type a
                            // Bundle can hold, such as Parcelable or Serializable.
                            arguments = bundleOf("ext_newsfeed" to selectedFeed)
                        },
                        null
                    )
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_newsfeed, container, false)

        // Binds the layout's views, failing on the first one that is missing
        var missingId = R.id.container_news_feed_empty
        val emptyContainer = ViewBindings.findChildViewById<View>(view, R.id.container_news_feed_empty) as LinearLayoutCompat?
        if (emptyContainer != null) {
            missingId = R.id.rv_news_feed
            val recyclerView = ViewBindings.findChildViewById<View>(view, R.id.rv_news_feed) as RecyclerView?
            if (recyclerView != null) {
                missingId = R.id.srl_newsfeed
                val swipeRefresh = ViewBindings.findChildViewById<View>(view, R.id.srl_newsfeed) as SwipeRefreshLayout?
                if (swipeRefresh != null) {
                    // Assumes the layout's root is a ConstraintLayout; any other root type fails
                    // here with a ClassCastException.
                    val root = view as ConstraintLayout
                    vBinding = FragmentNewsfeedBinding(root, emptyContainer, recyclerView, swipeRefresh)
                    return root
                }
            }
        }
        // getResourceName yields the "package:type/entry" form, so the message names the exact
        // missing view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        // collect suspends for as long as the scope lives, so the launch is needed for the
        // recycler and refresh setup below to run.
        lifecycleScope.launch {
            viewModel.newsFeed.collect { res ->
                when (res) {
                    is Resource.Success -> {
                        val response = res.data

                        vBinding.emptyContainer.isGone = true
                        vBinding.recyclerView.isVisible = true

                        // The adapter's own list is edited in place and then fully redrawn, so no
                        // copy or diff is involved.
                        val list = newsFeedAdapter.items

                        list.clear()

                        // A null or empty payload still shows the recycler, with zero rows and the
                        // empty container hidden.
                        if (!response.isNullOrEmpty()) {
                            list.addAll(response)
                        }

                        newsFeedAdapter.notifyDataSetChanged()
                    }
                    is Resource.Empty -> {
                        vBinding.recyclerView.isGone = true
                        vBinding.emptyContainer.isGone = true
                    }
                    is Resource.Failure, is Resource.Loading -> {
                        // Loading is handled like Failure, so every reload empties the list and
                        // shows the empty container until Success arrives.
                        newsFeedAdapter.items.clear()
                        newsFeedAdapter.notifyDataSetChanged()

                        vBinding.recyclerView.isGone = true
                        vBinding.emptyContainer.isVisible = true

                        res.error?.let { error -> AppLogger.e(error.message) }
                    }
                    // The flow can emit null, and a null value leaves the screen unchanged.
                    null -> Unit
                }
            }
        }

        vBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(vBinding.root.context)
            // Only valid while item changes never resize the RecyclerView itself.
            setHasFixedSize(true)
            adapter = newsFeedAdapter
        }

        vBinding.swipeRefresh.setOnRefreshListener {
            fetchNewsFeedList(forceRefresh = true)
        }
    }

    override fun onResume() {
        super.onResume()
        fetchNewsFeedList()
    }

    fun fetchNewsFeedList(forceRefresh: Boolean = false) {
        // With no session user nothing is fetched, and a refresh indicator that is already
        // spinning is left as it is.
        val user = sessions.user ?: return
        val buildingId = user.preferredBuildingId.orZero()
        lifecycleScope.launch {
            viewModel.newsFeedUseCases.fetchNewsFeedList(buildingId).collect { res ->
                when (res) {
                    is Resource.Success -> {
                        if (vBinding.swipeRefresh.isRefreshing)
                            vBinding.swipeRefresh.isRefreshing = false

                        // The fetched data is not used here; getNewsFeedList reloads the list, and
                        // the onViewReady collector then renders it.
                        viewModel.getNewsFeedList()
                    }
                    is Resource.Empty -> {
                        viewModel.getNewsFeedList()

                        if (forceRefresh)
                            vBinding.swipeRefresh.isRefreshing = true
                    }
                    is Resource.Failure, is Resource.Loading -> {
                        // Stops the swipe indicator so a failed refresh does not spin forever.
                        if (vBinding.swipeRefresh.isRefreshing)
                            vBinding.swipeRefresh.isRefreshing = false
                    }
                }
            }
        }
    }
}
