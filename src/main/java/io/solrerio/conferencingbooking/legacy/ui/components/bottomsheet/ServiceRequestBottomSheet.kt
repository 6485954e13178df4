/*
 * Builds a service-request bottom sheet by looking up each child of the inflated layout and
 * packing the views into a BottomSheetServiceRequestBinding. Lookup stops at the first missing
 * view with a NullPointerException that names it. onViewCreated wires up the sheet's drag
 * behaviour, a character counter and listeners, then starts two coroutines that collect from the
 * activity-scoped WorkflowViewModel while the view is resumed. Category emissions rebuild the
 * sub-category chips and open the sheet if it is hidden. Image-preview emissions update the
 * thumbnail slots and store the list back in the view model, where onImageRemoved later edits it;
 * collapseSheet hides the sheet again.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.bottomsheet

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBindings
import app.legacy.callbacks.DispatchingListener
import clicklisteners.ClickDispatcher
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.divider.MaterialDivider
import com.sangcomz.fishbun.ui.album.ui.DispatchingClickListener
import app.binding.BottomSheetServiceRequestBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.data.remote.request.WorkflowSubmitRequest
import io.solrerio.conferencingbooking.legacy.domain.model.CategoryServiceRequest
import io.solrerio.conferencingbooking.legacy.ui.components.image.LinearImageThumbnail
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.WorkflowViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Also serves as the thumbnail component's listener, so removal and selection events from the
 * evidence strip arrive in onImageRemoved and onImageSelected.
 */
class ServiceRequestBottomSheet : ServiceRequestBottomSheetBase(), LinearImageThumbnail.ThumbnailListener {
    /**
     * Scoped to the host activity, so the sheet shares one WorkflowViewModel instance with other
     * fragments of that activity and reads its state on every recreation.
     */
    private val viewModel by activityViewModels<WorkflowViewModel>()
    val workflowViewModel: WorkflowViewModel
        get() = viewModel
    /**
     * Assigned at the end of onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: BottomSheetServiceRequestBinding
    /**
     * Set in onCreateView from the fragment's own dialog and used by the slide callback,
     * updateChips and collapseSheet.
     */
    internal lateinit var dialog: BottomSheetDialog
    var onSheetVisibilityChanged: ((Boolean) -> Unit)? = null
    var onSubmitRequest: ((WorkflowSubmitRequest) -> Unit)? = null
    /**
     * Called from onImageSelected with the tapped thumbnail index, after the view model has
     * recorded that index.
     */
    var onThumbnailSelected: ((Int) -> Unit)? = null

    /**
     * Filled by the selectedCategory collector; while it is null, updateChips leaves the chip
     * group untouched.
     */
    var category: CategoryServiceRequest? = null
    /**
     * Any value above -1 is used as a child index into the chip group when updateChips re-checks a
     * chip after rebuilding.
     */
    var selectedChipIndex: Int = -1
    /**
     * Number of non-null bitmaps in the most recent image-preview emission, e.g. 1 for a list of
     * [bitmap, null, null].
     */
    var loadedImageCount: Int = 0
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The dialog must be a BottomSheetDialog, otherwise the cast throws ClassCastException.
        // Its window background is made transparent so only the inflated layout's own background
        // is visible.
        dialog = getDialog() as BottomSheetDialog
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view =
            inflater.inflate(R.layout.component_bottom_sheet_service_request, container, false)

        // Every view of the layout must be present; the first missing one is reported.
        val closeButton = ViewBindings.findChildViewById<AppCompatImageView>(
            view,
            R.id.btn_service_request_close
        ) ?: throw missingViewException(view, R.id.btn_service_request_close)
        val submitButton = ViewBindings.findChildViewById<AppCompatButton>(
            view,
            R.id.btn_service_request_submit
        ) ?: throw missingViewException(view, R.id.btn_service_request_submit)
        val subCategoryGroup = ViewBindings.findChildViewById<ChipGroup>(
            view,
            R.id.cg_service_request_sub_category
        ) ?: throw missingViewException(view, R.id.cg_service_request_sub_category)
        // The layout's root must be a ConstraintLayout, because the binding takes it as its root;
        // any other root type fails this cast.
        val root = view as ConstraintLayout
        val divider = ViewBindings.findChildViewById<MaterialDivider>(
            view,
            R.id.divider_report_an_issue
        ) ?: throw missingViewException(view, R.id.divider_report_an_issue)
        val detailEditText = ViewBindings.findChildViewById<AppCompatEditText>(
            view,
            R.id.et_service_request_detail
        ) ?: throw missingViewException(view, R.id.et_service_request_detail)
        val locationEditText = ViewBindings.findChildViewById<AppCompatEditText>(
            view,
            R.id.et_service_request_location
        ) ?: throw missingViewException(view, R.id.et_service_request_location)
        val expandCollapseIcon = ViewBindings.findChildViewById<AppCompatImageView>(
            view,
            R.id.iv_expand_collapse
        ) ?: throw missingViewException(view, R.id.iv_expand_collapse)
        val thumbnail = ViewBindings.findChildViewById<LinearImageThumbnail>(
            view,
            R.id.ll_service_request_evidence_upload
        ) ?: throw missingViewException(view, R.id.ll_service_request_evidence_upload)
        val scrollView = ViewBindings.findChildViewById<ScrollView>(
            view,
            R.id.sv_report_an_issue
        ) ?: throw missingViewException(view, R.id.sv_report_an_issue)
        val detailCount = ViewBindings.findChildViewById<AppCompatTextView>(
            view,
            R.id.tv_detail_count
        ) ?: throw missingViewException(view, R.id.tv_detail_count)
        // These lookups discard their results and only check that the views exist, so a layout
        // without them still fails early.
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_detail_title)
            ?: throw missingViewException(view, R.id.tv_detail_title)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_location_title)
            ?: throw missingViewException(view, R.id.tv_location_title)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_report_an_issue_des_2)
            ?: throw missingViewException(view, R.id.tv_report_an_issue_des_2)
        val submitFormDescription = ViewBindings.findChildViewById<AppCompatTextView>(
            view,
            R.id.tv_submit_form_des
        ) ?: throw missingViewException(view, R.id.tv_submit_form_des)
        val submitFormTitle = ViewBindings.findChildViewById<AppCompatTextView>(
            view,
            R.id.tv_submit_form_title
        ) ?: throw missingViewException(view, R.id.tv_submit_form_title)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_upload_title)
            ?: throw missingViewException(view, R.id.tv_upload_title)

        // Arguments are positional and must follow the binding constructor's parameter order;
        // swapping two views of the same type would compile but bind the wrong widgets.
        val binding = BottomSheetServiceRequestBinding(
            root,
            closeButton,
            submitButton,
            subCategoryGroup,
            divider,
            detailEditText,
            locationEditText,
            expandCollapseIcon,
            thumbnail,
            scrollView,
            detailCount,
            submitFormDescription,
            submitFormTitle
        )
        this.binding = binding
        return binding.root
    }

    /**
     * Builds the exception rather than throwing it, so each lookup can use it after the elvis
     * operator; getResourceName itself throws if the id is not a known resource.
     */
    private fun missingViewException(view: View, id: Int): NullPointerException {
        val resourceName = view.resources.getResourceName(id)
        return NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this registration, no thumbnail events would reach onImageRemoved or
        // onImageSelected.
        binding.thumbnail.setLinearImageThumbListener(this)

        dialog.behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            // Holds the previous slide offset so each onSlide call can compare against it to get
            // the drag direction; it starts at 0, the collapsed position.
            private var lastSlideOffset = 0f

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_HIDDEN -> {}
                    // An expanded sheet shows a grey divider and a collapsed sheet shows the brand
                    // colour. onSlide sets the brand colour on every frame, so grey only sticks
                    // once the sheet settles expanded.
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        binding.divider.background =
                            ResourcesCompat.getDrawable(resources, R.color.divider_grey, null)
                    }

                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        binding.divider.background =
                            ResourcesCompat.getDrawable(resources, R.color.solrerio_color, null)
                    }

                    BottomSheetBehavior.STATE_DRAGGING -> {}
                    BottomSheetBehavior.STATE_SETTLING -> {}
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // The peek height is the sum of the measured heights of the header views and the
                // chip group, e.g. 24 + 40 + 30 + 50 + 60 = 194 px. Views that have not been
                // measured yet add 0.
                val expandIconHeight: Int = binding.expandCollapseIcon.measuredHeight
                val hideHeight: Int = expandIconHeight + binding.closeButton.measuredHeight
                val titleHeight: Int = hideHeight + binding.submitFormTitle.measuredHeight
                val desHeight: Int = titleHeight + binding.submitFormDescription.measuredHeight
                val peekHeight: Int = desHeight + binding.subCategoryGroup.measuredHeight

                // Equal offsets count as neither direction, so no state change is forced for that
                // frame.
                val isSlidingUp = lastSlideOffset < slideOffset
                val isSlidingDown = lastSlideOffset > slideOffset
                lastSlideOffset = slideOffset


                binding.divider.background =
                    ResourcesCompat.getDrawable(resources, R.color.solrerio_color, null)

                // While the user drags downward, the peek height is reset to the header height and
                // the sheet is forced to collapsed; an upward drag forces it to expanded. The
                // sheet therefore snaps to one of the two states instead of following the finger.
                if (dialog.behavior.state == BottomSheetBehavior.STATE_DRAGGING && isSlidingDown) {
                    dialog.behavior.setPeekHeight(
                        peekHeight
                    )
                    dialog.behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                } else if (dialog.behavior.state == BottomSheetBehavior.STATE_DRAGGING && isSlidingUp) {
                    dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        })

        // Scroll changes of the form's ScrollView go to BottomSheetScrollListener, which receives
        // this fragment.
        binding.scrollView.setOnScrollChangeListener(
            BottomSheetScrollListener(this)
        )

        // Chip selection changes are passed, together with this fragment and the code 5, to
        // DispatchingListener.
        binding.subCategoryGroup.setOnCheckedStateChangeListener(
            DispatchingListener(
                this,
                5
            )
        )

        binding.detailEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Shows the current length against 250, e.g. 12 characters show as "12/250"; a null
            // sequence leaves the counter unchanged.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                p0?.let {
                    binding.detailCount.text = "${it.length}/250"
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        })

        // Submit and close taps go to separate dispatcher classes, each created with this fragment
        // and its own numeric code.
        binding.submitButton.setOnClickListener(
            ClickDispatcher(
                this,
                2
            )
        )

        binding.closeButton.setOnClickListener(
            DispatchingClickListener(
                this,
                3
            )
        )

        // repeatOnLifecycle starts collecting on resume, cancels on pause and restarts on the next
        // resume. collectLatest drops the work for an older category when a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                workflowViewModel.selectedCategory.collectLatest {
                    category = it
                    updateChips()
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                workflowViewModel.imagePreviewList
                    .collectLatest {
                        // Counts filled and empty slots in one pass, so the all-empty case can be
                        // detected after the loop.
                        var validImageCount = 0
                        var emptyImageCount = 0
                        // A non-null bitmap is drawn into its slot. A null bitmap resets that
                        // slot's controls by index: an empty first slot also hides slot 2 and
                        // shows the upload icon, and an empty second slot hides slot 3. Null
                        // entries past index 2 are only counted.
                        it.forEachIndexed { index, imagePreview ->
                            val bitmap = imagePreview.bitmap
                            if (bitmap != null) {
                                validImageCount++
                                binding.thumbnail.setImageAt(bitmap, index)
                            } else {
                                emptyImageCount++
                                when (index) {
                                    0 -> {
                                        binding.thumbnail.binding.apply {
                                            ivUploadImage1.visibility = View.GONE
                                            clUploadImage1.visibility = View.GONE
                                            btnDeleteImage1.visibility = View.GONE
                                            ivUploadImage2.visibility = View.GONE
                                            clUploadImage2.visibility = View.GONE
                                            ivUpload.visibility = View.VISIBLE
                                            ivUploadImage1.tag = "unselected"
                                        }
                                    }

                                    1 -> {
                                        binding.thumbnail.binding.apply {
                                            btnDeleteImage2.visibility = View.GONE
                                            clUploadImage3.visibility = View.GONE
                                            ivUploadImage3.visibility = View.GONE
                                            ivUploadImage2.tag = "unselected"

                                        }
                                    }

                                    2 -> {
                                        binding.thumbnail.binding.apply {
                                            btnDeleteImage3.visibility = View.GONE
                                            ivUploadImage3.tag = "unselected"
                                        }
                                    }
                                }

                            }
                        }
                        loadedImageCount = validImageCount
                        // Also true for an empty list, since 0 equals 0, so an empty emission
                        // shows only the upload icon.
                        if (emptyImageCount == it.size) {
                            binding.thumbnail.binding.apply {
                                ivUploadImage1.visibility = View.GONE
                                ivUploadImage2.visibility = View.GONE
                                ivUploadImage3.visibility = View.GONE
                                ivUpload.visibility = View.VISIBLE
                            }
                        }
                        // Stores the emitted list in the view model, so onImageRemoved edits the
                        // list that is currently shown.
                        workflowViewModel.imagePreviews = it
                    }
            }
        }

        // Runs once with whatever category is already held; on a fresh sheet it is null, so this
        // does nothing.
        updateChips()
    }

    /// private functions
    private fun updateChips() {
        category?.let { category ->
            binding.subCategoryGroup.apply {
                // Clears the old chips first, so repeated emissions replace the chips instead of
                // adding to them.
                removeAllViews()
                if (category.subCategory.isNotEmpty()) {
                    category.subCategory.forEach { it ->
                        val chip = layoutInflater.inflate(
                            R.layout.viewitem_chip_service_request,
                            null,
                            false
                        ) as Chip
                        chip.text = it
                        addView(chip)
                    }

                    // A category with sub-categories opens a hidden sheet: the title comes from
                    // the category's string resource, and the sheet is made non-hideable so it
                    // cannot be swiped away. collapseSheet reverses this.
                    if (dialog.behavior.state == BottomSheetBehavior.STATE_HIDDEN) {
                        val title = getString(category.submitFormTitle)
                        binding.submitFormTitle.text = title
                        dialog.behavior.isHideable = false
                        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }

                // Re-selects the remembered chip after the rebuild. If the index is past the new
                // chip count, getChildAt returns null and the cast throws; the catch swallows
                // that, so the selection is simply not restored.
                if (selectedChipIndex > -1) {
                    try {
                        val chip = getChildAt(selectedChipIndex) as Chip
                        check(chip.id)
                    } catch (_: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Records the index, clears that bitmap in the view model's preview list, applies the use-case
     * helper's two steps to the list, stores the result and then passes it to setListImagePreview.
     * An index outside the list throws IndexOutOfBoundsException.
     */
    override fun onImageRemoved(index: Int) {
        workflowViewModel.imageIndex = index
        val imagePreviewHelper = workflowViewModel.workflowUseCases.logic
        val currentListImage = workflowViewModel.imagePreviews
        val imageIndex = workflowViewModel.imageIndex
        currentListImage[imageIndex].bitmap = null
        imagePreviewHelper.applyMaxQuality(currentListImage, imageIndex)
        workflowViewModel.imagePreviews = imagePreviewHelper.replaceMissingBitmaps(currentListImage)

        workflowViewModel.setListImagePreview(workflowViewModel.imagePreviews)
    }

    /**
     * Only records the index and forwards it to onThumbnailSelected; nothing happens beyond the
     * recording when no callback is set.
     */
    override fun onImageSelected(index: Int) {
        workflowViewModel.imageIndex = index

        onThumbnailSelected?.invoke(index)
    }

    /**
     * Hideable has to be true before the state is set, because BottomSheetBehavior does not accept
     * STATE_HIDDEN for a non-hideable sheet, and updateChips turns hideable off when it opens the
     * sheet.
     */
    fun collapseSheet() {
        dialog.behavior.isHideable = true
        dialog.behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }
}
