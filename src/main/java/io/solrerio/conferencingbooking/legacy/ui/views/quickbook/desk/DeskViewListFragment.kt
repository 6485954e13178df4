/*
 * Shows the desks held by the shared DeskViewModel in a list and passes a tapped desk back to the
 * host. onCreateView inflates the layout and checks that both required child views exist.
 * onViewReady creates the adapter and attaches it to the list. onResume starts collecting deskList
 * and onPause cancels it, so list updates reach the adapter only while the fragment is resumed.
 * That collector uses mAdapter, which is assigned only in onViewReady.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import adapters.DeskAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.BuildingFilterSheetBinding
import com.google.android.material.textview.MaterialTextView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.BaseFragment
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.DeskViewModel
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DeskViewListFragment : BaseFragment() {

    /**
     * activityViewModels scopes the view model to the host activity, so other fragments of that
     * activity share the same deskList and selectedDesk.
     */
    private val viewModel: DeskViewModel by activityViewModels()

    private lateinit var mAdapter: DeskAdapter
    private lateinit var vBinding: BuildingFilterSheetBinding

    private var listener: DeskCallback? = null

    private var deskListJob: Job? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is only set when the host activity implements DeskCallback. Otherwise a
        // selection still updates the view model but triggers no refresh.
        if (context is DeskCallback) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_desk_view_list, container, false)
        // Tracks which required child view is looked up, for the error message
        var id = R.id.rv_desk_view_list
        val recyclerView: RecyclerView? = ViewBindings.findChildViewById(view, id)
        if (recyclerView != null) {
            id = R.id.tv_desk_view_list_error
            val errorText: MaterialTextView? = ViewBindings.findChildViewById(view, id)
            if (errorText != null) {
                vBinding = BuildingFilterSheetBinding(view as LinearLayoutCompat, recyclerView, errorText, 1)
                return vBinding.root
            }
        }
        // The message names whichever view was missing: if the list is found but the error text is
        // not, id has already moved on to tv_desk_view_list_error.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onResume() {
        super.onResume()
        // Each resume starts one new collector. Without the cancel in onPause, a second resume
        // would leave two collectors rewriting the same adapter list.
        deskListJob = lifecycleScope.launch {
            viewModel.deskList.collect { resource ->
                if (resource != null) {
                    if (resource is Resource.Success) {
                        val result = resource.data

                        val list = mAdapter.items
                        list.clear()
                        // A Success with null or empty data leaves the list empty. A null
                        // resource, or any type other than Success, Loading or Failure, leaves it
                        // unchanged.
                        if (result != null && result.isNotEmpty()) {
                            list.addAll(result)
                        }

                        mAdapter.refresh()
                    } else if (resource is Resource.Loading || resource is Resource.Failure) {
                        val list = mAdapter.items
                        list.clear()
                        mAdapter.refresh()
                    }
                }
            }
        }
    }

    override fun onPause() {
        deskListJob?.cancel()
        deskListJob = null
        super.onPause()
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        mAdapter = DeskAdapter()

        // The page counter goes back to 1 before the host refresh runs.
        mAdapter.onDeskSelected = {
            viewModel.selectedDesk = it
            viewModel.currentPage = 1
            listener?.onRefresh()
        }

        var layoutManager = LinearLayoutManager(requireActivity())
        vBinding.sheetView.apply {
            this.layoutManager = layoutManager
            this.setHasFixedSize(true)
            adapter = mAdapter
        }

    }

}
