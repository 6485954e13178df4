/*
 * Lets the user choose a floor, shows its floor plan and lists the desk groups on it that are
 * available in a time window taken from the launching intent. The filter dialog sets the shared
 * building and floor, and getFloorInfo then fetches the floor detail. On success it loads the plan
 * image and starts checkAvailableDesk, which fills the adapter. Adapter actions either preview a
 * desk group on the plan or open DeskViewActivity, whose result this activity passes back through
 * finishWithResult. Each new floor load cancels the previous floor and desk group jobs, so stale
 * results can't overwrite newer ones.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.legacy.ui.BaseActivity
import io.solrerio.conferencingbooking.legacy.ui.components.canvas.HomeDeskCanvas
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.FilterPrefLocationDialog
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.DeskGroupViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.FloorViewModel
import io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk.adapter.DeskGroupAdapter
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.hide
import io.solrerio.conferencingbooking.utils.show
import io.solrerio.core.extensions.AppUtils.orZero
import io.solrerio.domain.model.Building
import app.binding.ActivityDeskGroupBinding
import io.solrerio.conferencingbooking.databinding.ToolbarBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import utils.formatDate
import java.util.Date

class DeskGroupActivity : BaseActivity() {

    /**
     * Inflates the layout and checks each required child in a fixed order. Some views are only
     * checked for presence and are not passed to the binding. The first missing view ends the
     * checks and makes the first access throw.
     */
    private val binding: ActivityDeskGroupBinding by lazy {
        val rootView = layoutInflater.inflate(R.layout.activity_desk_group, null, false)

        // Tracks the view currently being looked up so a missing one can be reported
        var id = R.id.appbar_default
        // A plain return@bind leaves the labelled block with id still set to the view that was not
        // found. Only return@lazy yields a finished binding.
        run bind@{
            val appbarView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@bind
            val appbar = ToolbarBinding.bind(appbarView)
            id = R.id.box_desk_group
            val boxDeskGroup = ViewBindings.findChildViewById<FrameLayout>(rootView, id) ?: return@bind
            id = R.id.box_desk_group_buttons
            ViewBindings.findChildViewById<FrameLayout>(rootView, id) ?: return@bind
            id = R.id.box_desk_group_preview
            ViewBindings.findChildViewById<LinearLayoutCompat>(rootView, id) ?: return@bind
            id = R.id.btn_desk_group_back
            val btnDeskGroupBack = ViewBindings.findChildViewById<MaterialButton>(rootView, id) ?: return@bind
            id = R.id.btn_desk_group_filter
            val btnDeskGroupFilter = ViewBindings.findChildViewById<MaterialButton>(rootView, id) ?: return@bind
            id = R.id.btn_desk_group_search
            val btnDeskGroupSearch = ViewBindings.findChildViewById<AppCompatImageButton>(rootView, id) ?: return@bind
            id = R.id.cv_desk_group_search
            ViewBindings.findChildViewById<MaterialCardView>(rootView, id) ?: return@bind
            id = R.id.et_desk_group_search
            val etDeskGroupSearch = ViewBindings.findChildViewById<AppCompatEditText>(rootView, id) ?: return@bind
            id = R.id.iv_desk_group
            val ivDeskGroup = ViewBindings.findChildViewById<AppCompatImageView>(rootView, id) ?: return@bind
            id = R.id.rv_desk_group
            val rvDeskGroup = ViewBindings.findChildViewById<RecyclerView>(rootView, id) ?: return@bind
            id = R.id.sc_desk_group
            val scDeskGroup = ViewBindings.findChildViewById<HomeDeskCanvas>(rootView, id) ?: return@bind
            id = R.id.tv_desk_group_desc
            ViewBindings.findChildViewById<MaterialTextView>(rootView, id) ?: return@bind
            id = R.id.tv_desk_group_empty
            val tvDeskGroupEmpty = ViewBindings.findChildViewById<MaterialTextView>(rootView, id) ?: return@bind
            id = R.id.tv_desk_group_no_image
            val tvDeskGroupNoImage = ViewBindings.findChildViewById<AppCompatTextView>(rootView, id) ?: return@bind

            return@lazy ActivityDeskGroupBinding(
                rootView as ConstraintLayout,
                appbar,
                boxDeskGroup,
                btnDeskGroupBack,
                btnDeskGroupFilter,
                btnDeskGroupSearch,
                etDeskGroupSearch,
                ivDeskGroup,
                rvDeskGroup,
                scDeskGroup,
                tvDeskGroupEmpty,
                tvDeskGroupNoImage
            )
        }
        // Reached only when a lookup failed, so id names the missing view in the message.
        val resourceName = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    private val floorViewModel by viewModels<FloorViewModel>()
    private val deskGroupViewModel by viewModels<DeskGroupViewModel>()

    private lateinit var deskGroupAdapter: DeskGroupAdapter

    /**
     * Start of the booking window in epoch milliseconds, read from the intent extras. It stays 0
     * when they are absent.
     */
    private var timeFrom: Long = ZERO.toLong()

    private var timeTo: Long = ZERO.toLong()

    /**
     * Set only by the filter dialog and passed back to it as its preselection.
     */
    private var building: Building? = null

    /**
     * Set by the filter dialog and then replaced by the fetched floor detail in getFloorInfo.
     * Previews, searches and DeskViewActivity all use this value.
     */
    private var floor: Floor? = null

    /**
     * Held so that the next getFloorInfo call can cancel this job before starting a new one.
     */
    private var floorInfoJob: Job? = null

    private var deskGroupJob: Job? = null

    /**
     * Only RESULT_OK is passed on, with its code. Any other result leaves this activity open.
     */
    internal val onReturnLauncher: ActivityResultLauncher<Intent>? =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                finishWithResult(result.resultCode)
            }
        }

    /**
     * RESULT_OK finishes with the no-argument finishWithResult. RESULT_BOOKED is forwarded with
     * its data, but only when data is present. A booked result without data, or any other code, is
     * ignored.
     */
    private val deskViewLauncher: ActivityResultLauncher<Intent>? =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            val data: Intent? = result.data

            if (result.resultCode == Activity.RESULT_OK) {
                finishWithResult()
            } else if (result.resultCode == BaseActivity.RESULT_BOOKED && data != null) {
                finishWithResult(
                    BaseActivity.RESULT_BOOKED,
                    data
                )
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // First access to the lazy binding, so a layout missing a required view throws here.
        setContentView(binding.getRoot())

        intent?.getBundleExtra("ext_data")?.let { extraData ->
            extraData.getInt("ext_duration", 0)

            // Both times default to 0 when the bundle lacks the keys or the extra itself is
            // missing.
            timeFrom = extraData.getLong("ext_time_from", 0)
            timeTo = extraData.getLong("ext_time_to", 0)
        }

        val toolbar: MaterialToolbar = binding.appbar.toolbar as MaterialToolbar
        toolbar.setTitleCentered(true)
        setSupportActionBar(toolbar)
        setActionBarTitle(getString(R.string.book_a_desk))

        // setupViews assigns this adapter's listener and attaches it to the list, so it must exist
        // before setupViews runs.
        deskGroupAdapter = DeskGroupAdapter()
    }

    override fun setupViews() {
        binding.btnDeskGroupBack.setOnClickListener {
            finish()
        }

        // Does nothing until a building, a floor and that floor's ID are all set, for example
        // through the filter dialog. A blank search field sends no name filter.
        binding.btnDeskGroupSearch.setOnClickListener {
            building?.let { building ->
                floor?.let { floor ->
                    floor.id?.let { floorId ->
                        val dateFrom = Date(timeFrom)
                        val dateTo = Date(timeTo)

                        // The Job returned here is not stored in deskGroupJob. The text is sent as
                        // typed, without trimming, and only a blank field becomes null.
                        checkAvailableDesk(
                            floorId,
                            binding.etDeskGroupSearch.text?.toString()?.takeIf { it.isNotBlank() },
                            dateFrom.formatDate(),
                            dateTo.formatDate()
                        )
                    }
                }
            }
        }

        binding.btnDeskGroupFilter.setOnClickListener {
            showFilterDialog(this)
        }

        // Runs for row actions from the adapter. Any action type other than SELECTED and OPEN is
        // ignored.
        deskGroupAdapter.actionListener = { deskGroup, actionType ->
            when (actionType) {
                DeskGroupAdapter.ActionType.SELECTED -> {
                    // Loads the current floor's plan at the size of boxDeskGroup into
                    // DeskGroupImageTarget, which also receives the binding and the chosen group.
                    // With no floor set, nothing happens.
                    floor?.let { floor ->
                        Glide.with(this)
                            .asBitmap()
                            .load(floor.floorPlanUrl)
                            .override(
                                binding.boxDeskGroup.width,
                                binding.boxDeskGroup.height
                            )
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(DeskGroupImageTarget(this, binding, deskGroup))
                    }
                }

                DeskGroupAdapter.ActionType.OPEN -> {
                    // DeskViewActivity gets the group, the current floor and the same time window
                    // under ext_data.
                    val extraData = bundleOf(
                        "ext_desk_group" to deskGroup,
                        "ext_floor" to floor,
                        "ext_time_from" to timeFrom,
                        "ext_time_to" to timeTo
                    )

                    // The launcher path routes DeskViewActivity's result to deskViewLauncher's
                    // callback. Plain startActivity gets no result back.
                    if (deskViewLauncher == null) {
                        val intent = Intent(this, DeskViewActivity::class.java)
                        intent.putExtra("ext_data", extraData)
                        startActivity(intent)
                    } else {
                        val intent = Intent(this, DeskViewActivity::class.java)
                        if (extraData != null) {
                            intent.putExtra("ext_data", extraData)
                        }

                        deskViewLauncher.launch(intent)
                    }
                }

                else -> {

                }
            }
        }

        binding.rvDeskGroup.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
            adapter = deskGroupAdapter
        }

        // Loads floor info only if a floor is already set. A null floor ID becomes 0 through
        // orZero.
        floor?.let { floor ->
            getFloorInfo(floor.id.orZero())
        }
    }

    /**
     * Cancels both earlier jobs first, so a slow reply for a previous floor can't replace the
     * image or the list of the new one.
     */
    private fun getFloorInfo(floorId: Long) {
        floorInfoJob?.cancel()
        deskGroupJob?.cancel()
        floorInfoJob = lifecycleScope.launch {
            // Each call replaces the previous collector in the lifecycle scope. Collection stops
            // when the activity is destroyed.
            floorViewModel.floorUseCases.getFloorDetailLegacy(floorId).collect { result ->
                if (result is Resource.Empty) {
                    // An empty result goes only to showDialog(null); the image and label
                    // visibility are left unchanged.
                    showDialog(null)
                } else if (result is Resource.Loading || result is Resource.Failure) {
                    // Loading and Failure are handled the same way: the plan image is hidden and
                    // the no-image label is shown until a Success arrives.
                    hideLoading()
                    binding.ivDeskGroup.hide()
                    binding.tvDeskGroupNoImage.show()
                } else if (result is Resource.Success) {
                    hideLoading()
                    binding.tvDeskGroupNoImage.hide()
                    binding.ivDeskGroup.show()

                    // A Success with null data shows the image view but loads nothing and starts
                    // no desk group fetch.
                    result.data?.let { floor ->
                        this@DeskGroupActivity.floor = floor

                        // The override uses the image view's current width and height.
                        Glide.with(this@DeskGroupActivity)
                            .asBitmap()
                            .load(floor.floorPlanUrl)
                            .override(
                                binding.ivDeskGroup.width,
                                binding.ivDeskGroup.height
                            )
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(binding.ivDeskGroup)

                        val dateFrom = Date(timeFrom)
                        val dateTo = Date(timeTo)

                        // The first fetch for a floor sends no name filter. Unlike searches, it is
                        // stored so the next floor change can cancel it.
                        deskGroupJob = checkAvailableDesk(
                            floor.id.orZero(),
                            null,
                            dateFrom.formatDate(),
                            dateTo.formatDate()
                        )
                    }
                }
            }
        }
    }

    /**
     * Collects the view model's flow for this floor, optional name and formatted time window. The
     * returned Job lets the caller cancel it.
     */
    private fun checkAvailableDesk(floorId: Long, name: String?, from: String, to: String): Job =
        lifecycleScope.launch {
            deskGroupViewModel.fetchDeskGroups(floorId, name, from, to)
                .collect { result ->
                    if (result is Resource.Loading || result is Resource.Failure) {
                        // As with floor info, Loading and Failure both hide the list and show the
                        // empty label.
                        hideLoading()
                        binding.rvDeskGroup.hide()
                        binding.tvDeskGroupEmpty.show()
                    } else if (result is Resource.Success) {
                        hideLoading()

                        result.data?.let { digitisedDeskGroups ->
                            val deskGroups = ArrayList<DeskGroup>()

                            // Only show desk groups that have been digitised
                            for (deskGroup in digitisedDeskGroups) {
                                // Example: five groups returned, two with null digitisation,
                                // leaves three rows.
                                if (deskGroup.digitisation != null) {
                                    deskGroups.add(deskGroup)
                                }
                            }

                            with(deskGroupAdapter) {
                                // The adapter's list is cleared and refilled on every Success, so
                                // rows never pile up across searches.
                                this.deskGroups.clear()

                                // Reset so the selection index can't point into the replaced list.
                                this.selectedPosition = -1

                                if (deskGroups.isNotEmpty()) {
                                    this.deskGroups.addAll(deskGroups)
                                }

                                this.notifyDataSetChanged()
                            }

                            // Only a non-empty result swaps the empty label for the list. A result
                            // that filters down to nothing leaves both views as they were.
                            if (deskGroupAdapter.itemCount > 0) {
                                binding.tvDeskGroupEmpty.hide()
                                binding.rvDeskGroup.show()
                            }
                        }
                    }
                }
        }

    companion object {
        /**
         * Used only as the starting value of timeFrom and timeTo.
         */
        private const val ZERO: Int = 0

        /**
         * Opens the dialog preset with the current building and floor. Each change stores both and
         * reloads floor info. A null floor, or one without an ID, is loaded with ID 0 through
         * orZero.
         */
        private fun showFilterDialog(activity: DeskGroupActivity) {
            val dialog = FilterPrefLocationDialog.newInstance(
                activity.building, activity.floor
            )

            dialog.onSelectionChanged = { building, floor ->
                activity.building = building
                activity.floor = floor

                activity.getFloorInfo(floor?.id.orZero())
            }

            // The dialog's own tag is passed as the fragment tag.
            dialog.show(activity.supportFragmentManager, dialog.tag)
        }
    }
}
