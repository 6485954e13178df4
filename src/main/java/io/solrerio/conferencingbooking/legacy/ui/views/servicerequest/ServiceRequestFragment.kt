/*
 * Shows a grid of service request categories and runs the request form in a bottom sheet. Tapping
 * a tile opens ServiceRequestBottomSheet, images come from the system photo picker, an album
 * picker or the camera, and a submit uploads the form with those images. Categories reach
 * WorkflowViewModel.categoryList through CategoryListCollector, and SubmitResultCollector handles
 * the submit flow; both use this fragment's public loadingDialog and workflowViewModel. Picked
 * images return through onActivityResult into workflowViewModel.imagePreviews, and submitIssue
 * reads them back from there. Permission and toolbar calls are forwarded to delegate fields, and
 * image state is cleared on reset and on destroy.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.servicerequest

import adapters.ServiceRequestAdapter
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.ext.SdkExtensions
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.FragmentServiceRequestBinding
import app.ui.callbacks.CallbackDispatcher
import com.github.dhaval2404.imagepicker.ImagePicker
import com.github.dhaval2404.imagepicker.constant.ImageProvider
import com.sangcomz.fishbun.FishBun
import com.sangcomz.fishbun.Fishton
import com.sangcomz.fishbun.MimeType
import imageloader.PickerImageAdapter
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.data.remote.request.WorkflowSubmitRequest
import io.solrerio.conferencingbooking.legacy.domain.model.CategoryServiceRequest
import io.solrerio.conferencingbooking.legacy.ui.BaseFragment
import io.solrerio.conferencingbooking.legacy.ui.components.bottomsheet.ServiceRequestBottomSheet
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.ConfirmationDialog
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.ImageObtainDialog
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.WorkflowViewModel
import io.solrerio.conferencingbooking.utils.PermissionDialogs
import io.solrerio.conferencingbooking.utils.extension.navigateBack
import io.solrerio.conferencingbooking.utils.fcm.AnalyticScreenName
import io.solrerio.conferencingbooking.utils.BitmapLoader
import io.solrerio.core.customview.CancelableDialog
import io.solrerio.core.customview.SolrerioToolbar
import io.solrerio.core.delegation.CameraPermissionDelegate
import io.solrerio.core.delegation.CameraPermissionDelegate2
import io.solrerio.core.delegation.StoragePermissionDelegate
import io.solrerio.core.delegation.StoragePermissionDelegateImpl
import io.solrerio.core.delegation.ToolBarEventDelegateImpl
import io.solrerio.core.delegation.ToolbarBinder
import io.solrerio.core.extensions.AppUtils
import io.solrerio.core.extensions.showSolrerioAlertDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * The permission and toolbar interfaces are implemented by forwarding each call to the matching
 * delegate field. ServiceRequestAdapterListener lets tile taps reach onCategorySelected.
 */
class ServiceRequestFragment : BaseFragment(),
    ServiceRequestAdapter.ServiceRequestAdapterListener,
    CameraPermissionDelegate,
    StoragePermissionDelegate,
    ToolbarBinder {

    /**
     * These delegates hold the permission and toolbar state. onCreate and onViewReady run their
     * initialize calls before the image dialog can make any request through them.
     */
    private val cameraPermissionDelegate = CameraPermissionDelegate2()
    private val storagePermissionDelegate = StoragePermissionDelegateImpl()
    private val toolBarEventDelegate = ToolBarEventDelegateImpl()

    private var confirmationDialog: ConfirmationDialog? = null
    private var imageObtainDialog: ImageObtainDialog? = null
    private lateinit var binding: FragmentServiceRequestBinding

    /**
     * The view model is scoped to the activity, so the category list and image previews outlive
     * this fragment's view and are shared with other users of that activity.
     */
    val workflowViewModel: WorkflowViewModel by activityViewModels()
    /**
     * The adapter is lazy, so it is built the first time onViewReady binds it. It gets this
     * fragment as the listener for tile taps.
     */
    private val adapter by lazy { ServiceRequestAdapter(workflowViewModel, this) }
    /**
     * Holds the category id of the last tapped tile, which is copied into each submit request. It
     * stays 0 until a tile is chosen.
     */
    private var selectedCategoryId: Int = DEFAULT_CATEGORY_ID
    /**
     * It is lazy because requireContext works only once the fragment is attached. It is public so
     * that both collectors can show and dismiss it.
     */
    val loadingDialog: CancelableDialog by lazy { CancelableDialog(requireContext()) }
    /**
     * One sheet instance is reused for every tile tap. Its callbacks are reassigned on each tap,
     * and resetSubmitForm clears its fields instead of building a new sheet.
     */
    private val bottomSheet = ServiceRequestBottomSheet()
    /**
     * Result launchers are registered as property initializers because AndroidX requires
     * registration before the fragment is created. This launcher receives the album picker's
     * result, and mediaLauncher below receives the system photo picker's Uri.
     */
    private val intentLauncher2 =
        registerForActivityResult(StartActivityForResult()) { result ->
            onImageResult(result)
        }

    private val mediaLauncher =
        registerForActivityResult(PickVisualMedia()) { result ->
            onMediaResult(result)
        }

    override fun bindToolbar(navController: NavController, toolbar: SolrerioToolbar, onBack: ((Int) -> Unit)?)
        = toolBarEventDelegate.bindToolbar(navController, toolbar, onBack)

    override fun initializeCameraPermission(fragment: Fragment) =
        cameraPermissionDelegate.initializeCameraPermission(fragment)

    override fun initializeStoragePermission(
        activity: AppCompatActivity,
        lifecycleOwner: LifecycleOwner
    ) = storagePermissionDelegate.initializeStoragePermission(activity, lifecycleOwner)

    companion object {
        const val DEFAULT_CATEGORY_ID = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Camera permission setup gets the fragment during onCreate, before any request from the
        // image dialog.
        initializeCameraPermission(this)
    }

    // Binds the layout's views; fails with the id of the first missing one.
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated without being attached, because the fragment manager adds the
        // returned root itself.
        val view = inflater.inflate(R.layout.fragment_service_request, container, false)
        var id = R.id.btnServiceRequestBack
        val backButton = ViewBindings.findChildViewById<AppCompatButton>(view, id)
        if (backButton != null) {
            id = R.id.rv_category_service_request
            val categoryList = ViewBindings.findChildViewById<RecyclerView>(view, id)
            if (categoryList != null) {
                id = R.id.toolbar
                // The toolbar must be present, but it is not stored in the binding.
                if (ViewBindings.findChildViewById<SolrerioToolbar>(view, id) != null) {
                    id = R.id.tv_service_req_des
                    val description = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                    if (description != null) {
                        // The root is cast directly, so a layout whose root is not a
                        // ConstraintLayout throws ClassCastException here.
                        val root = view as ConstraintLayout
                        binding = FragmentServiceRequestBinding(root, backButton, categoryList, description)
                        return root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        // Storage permission is set up with the view lifecycle before the gallery option can
        // request it.
        initializeStoragePermission(this, viewLifecycleOwner)
        registerMenuProvider()
        toolbarHost?.setToolbarFlags(true, false, false)

        // This collection follows the view lifecycle. collectLatest drops an unfinished update
        // when a newer list arrives, and each list replaces the adapter data and redraws every
        // tile.
        viewLifecycleOwner.lifecycleScope.launch {
            workflowViewModel.categoryList.collectLatest {
                adapter.updatedList = it
                adapter.notifyDataSetChanged()
            }
        }

        // Three tiles per row.
        binding.rvCategoryServiceRequest.layoutManager =
            GridLayoutManager(requireContext(), 3)
        binding.rvCategoryServiceRequest.adapter = adapter

        binding.btnServiceRequestBack.setOnClickListener {
            navigateBack()
        }

        // The image source dialog is built once per view and reused for every thumbnail tap.
        // Option 1 goes to the gallery, option 2 to the camera, and any other value does nothing.
        val dialog = ImageObtainDialog()
        dialog.optionListener = { option ->
            if (option == 1) {
                // The permission name is used only in the denial dialog; the request itself goes
                // through the storage delegate. API 33 and above use READ_MEDIA_IMAGES, and older
                // versions use READ_EXTERNAL_STORAGE.
                val requiredPermission =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        READ_MEDIA_IMAGES
                    } else {
                        READ_EXTERNAL_STORAGE
                    }
                requestReadStoragePermission(
                    onPermissionGranted = {
                        // Permission granted, proceed with gallery option
                        launchGallery()
                    },
                    onPermissionDenied = {
                        // Permission denied, show a dialog with information about the missing permission
                        PermissionDialogs.showPermissionDeniedDialog(
                            requireActivity(),
                            requiredPermission
                        )
                    }
                )
            } else if (option == 2) {
                // On denial a cancelable alert appears, and its button opens this app's details
                // page in system settings.
                requestCameraPermission(
                    onPermissionGranted = {
                        ImagePicker.with(this@ServiceRequestFragment)
                            .provider(ImageProvider.CAMERA)    //User can only capture image using Camera
                            .compress(512)  //Final image size will be less than 512 KB
                            .maxResultSize(1080, 1080)  //Final image resolution will be less than 1080 x 1080
                            .start()
                    },
                    onPermissionDenied = {
                        val alertDialog = AlertDialog.Builder(requireContext())
                        alertDialog.setTitle("")
                        alertDialog.setMessage(getString(R.string.permission_camera_warning_denied))
                        alertDialog.setPositiveButton(R.string.settings) { _, _ ->
                            startActivity(
                                Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", requireContext().packageName, null)
                                )
                            )
                        }
                        alertDialog.setCancelable(true)
                        alertDialog.setOnCancelListener { dialogInterface ->
                            dialogInterface.dismiss()
                        }
                        alertDialog.create().show()
                    }
                )
            }
        }
        // It is kept in a field so the sheet's thumbnail callback can show it later.
        imageObtainDialog = dialog

        // Confirming resets the whole form, while declining leaves the sheet and its images as
        // they were.
        confirmationDialog = ConfirmationDialog.createWithCallback(
            getString(R.string.cancel_report_alert),
            callback = { isConfirmed ->
                if (isConfirmed) {
                    // User confirmed the action
                    resetSubmitForm()
                }
            }
        )

        // Without a preferred building no categories are requested and the loading dialog never
        // opens, so the grid stays empty.
        val buildingId =
            sessions.user?.preferredBuildingId?.toLong()

        // Fetch Category list
        if (buildingId != null) {
            // This collection uses the fragment's lifecycleScope rather than the view's, so it is
            // cancelled only when the fragment itself is destroyed.
            lifecycleScope.launch {
                workflowViewModel.workflowUseCases.getCategories(buildingId.toInt())
                    .collect(CategoryListCollector(this@ServiceRequestFragment))
            }
        }
    }

    /**
     * Only RESULT_OK results are passed to CallbackDispatcher, together with this fragment and 9.
     * Cancelled album picks are dropped here.
     */
    private fun onImageResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            CallbackDispatcher(this, 9).onActivityResult(result)
        }
    }

    /**
     * A null Uri means the photo picker closed without a choice. A chosen Uri is wrapped in a
     * RESULT_OK ActivityResult with the Uri as the Intent data, the same shape that onImageResult
     * passes on.
     */
    private fun onMediaResult(result: Uri?) {
        if (result != null) {
            CallbackDispatcher(this, 9).onActivityResult(ActivityResult(Activity.RESULT_OK, Intent().setData(result)))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                val uri: Uri? = data?.data
                // The Intent must carry the image Uri as its data. If no bitmap can be loaded, the
                // previews stay unchanged.
                val bitmap: Bitmap? = BitmapLoader.getBitmapFromUri(requireActivity().contentResolver, uri!!)
                if (bitmap != null) {
                    var listImage = workflowViewModel.imagePreviews
                    val isLimitReached: Boolean
                    // With more than three previews nothing is stored: a list of 3 takes the new
                    // bitmap at imageIndex, while a list of 4 drops it. Otherwise the slot is
                    // filled, replaceMissingBitmaps returns the list to publish, and
                    // setListImagePreview hands it back to the view model.
                    if (listImage.size > 3) {
                        isLimitReached = true
                    } else {
                        listImage[workflowViewModel.imageIndex].bitmap = bitmap
                        listImage = workflowViewModel.workflowUseCases.logic.replaceMissingBitmaps(listImage)
                        isLimitReached = false
                    }
                    if (!isLimitReached) {
                        workflowViewModel.setListImagePreview(listImage)
                    }
                }
            }

            // For result code 64 the message is read from the extra.error string extra, with a
            // fixed text when that extra is missing, and is shown in an alert.
            64 -> {
                val message = data?.getStringExtra("extra.error") ?: "Unknown Error!"
                showSolrerioAlertDialog(message)
            }
        }
    }

    /**
     * When the sheet's visibility changes, an image change asks for confirmation before resetting;
     * without one the form is reset at once.
     */
    override fun onCategorySelected(categoryServiceRequest: CategoryServiceRequest) {
        bottomSheet.onSheetVisibilityChanged = { isImageChanged ->
            if (isImageChanged) {
                confirmationDialog?.show(requireActivity().supportFragmentManager, confirmationDialog?.logTag)
            } else {
                resetSubmitForm()
            }
        }

        // The request is sent only when the user has a preferred building with a configured time
        // zone; otherwise submit does nothing. A null building id becomes site id 0 through
        // orZero.
        bottomSheet.onSubmitRequest = { request ->
            sessions.user?.preferredBuilding?.let { preferredBuilding ->
                request.ssSiteId = AppUtils.orZero(preferredBuilding.id).toInt()
                request.categoryId = selectedCategoryId
                preferredBuilding.buildingConfiguration?.timeZone?.let { timezone ->
                    lifecycleScope.launch {
                        submitIssue(request, timezone)
                    }
                }
            }
        }

        // Thumbnail taps open the image source dialog built in onViewReady. Before that the field
        // is null and the tap is ignored.
        bottomSheet.onThumbnailSelected = {
            imageObtainDialog?.let { dialog ->
                dialog.show(
                    requireActivity().supportFragmentManager,
                    dialog.dialogTag
                )
            }
        }

        bottomSheet.show(childFragmentManager, bottomSheet.tag)
        // This is assigned after show(), and the submit callback reads it only later, when the
        // user submits from the opened sheet.
        selectedCategoryId = categoryServiceRequest.categoryID
    }

    /**
     * Inside apply, binding, dialog and this.workflowViewModel refer to the bottom sheet and not
     * this fragment. The sheet's chips, text fields and image slots are emptied, and its view
     * model is cleared and reloaded with default category data. The sheet is then collapsed,
     * scrolled to the top and dismissed. After that, this fragment's view model images are cleared
     * and a visible confirmation dialog is closed.
     */
    private fun resetSubmitForm() {
        bottomSheet.apply {
            // Reset ChipGroup
            binding.subCategoryGroup.clearCheck()
            selectedChipIndex = -1

            // Reset EditTexts
            binding.locationEditText.text?.clear()
            if (binding.locationEditText.hasFocus()) {
                binding.locationEditText.clearFocus()
            }

            binding.detailEditText.text?.clear()
            if (binding.detailEditText.hasFocus()) {
                binding.detailEditText.clearFocus()
            }

            // Reset (Main) Image preview
            binding.thumbnail.binding.apply {
                // This returns the previews to their empty state: all three upload frames, preview
                // images and delete buttons are hidden, and only the upload icon shows.
                clUploadImage1.isVisible = false
                ivUploadImage1.isVisible = false
                ivUploadImage2.isVisible = false
                ivUploadImage3.isVisible = false
                btnDeleteImage1.isVisible = false
                btnDeleteImage2.isVisible = false
                btnDeleteImage3.isVisible = false
                clUploadImage2.isVisible = false
                clUploadImage3.isGone = true
                ivUpload.isVisible = true
            }

            this.workflowViewModel.clearImages()
            this.workflowViewModel.loadDefaultCategoryData()
            // Reset sheet height
            dialog.behavior.peekHeight = 0
            // The peek height is set to 0 just before collapsing, so the collapsed sheet leaves no
            // visible strip.
            collapseSheet()

            // Reset scrolling position
            binding.scrollView.scrollY = 0
            dismiss()
        }

        workflowViewModel.clearImages()
        confirmationDialog?.run {
            if (this.isVisible) dismiss()
        }
    }

    /**
     * Builds the multipart photo parts from the current previews, then submits them and lets
     * SubmitResultCollector handle loading, success and failure. It is launched in lifecycleScope,
     * which runs on the main thread, so the compression and file writes below run there too.
     */
    private suspend fun submitIssue(
        workflowSubmitRequest: WorkflowSubmitRequest,
        timezone: String
    ) {
        val model = workflowViewModel
        val cacheDir = requireActivity().cacheDir
        // The language code only sets the formatter's locale, and falls back to en when it is
        // missing.
        val languageCode = sessions.languageCode ?: "en"
        val useCases = model.workflowUseCases

        // Each selected image is written to the cache as a dated JPEG and attached as a "photos" part
        val photos = ArrayList<MultipartBody.Part>()
        // index is the position in imagePreviews, so slots without a bitmap leave gaps. For
        // example, previews of bitmap, empty, bitmap give files ending in _0.jpg and _2.jpg.
        model.imagePreviews.forEachIndexed { index, preview ->
            val bitmap = preview.bitmap
            if (bitmap != null) {
                // The formatter's time zone decides the date, so each name uses the building's
                // local day in the pattern yyyy_MM_dd, followed by _index.
                val calendar = Calendar.getInstance()
                calendar.timeZone = TimeZone.getTimeZone(timezone)
                val format = SimpleDateFormat("yyyy_MM_dd", Locale(languageCode))
                format.timeZone = TimeZone.getTimeZone(timezone)
                val fileName = format.format(Date(calendar.timeInMillis)) + "_$index.jpg"
                val file = File(cacheDir, fileName)
                // createNewFile keeps an existing file and FileOutputStream then overwrites it, so
                // the same day and index reuse a single cache file.
                file.createNewFile()
                // Each preview supplies its own JPEG quality.
                val quality = preview.quality
                val stream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
                val bytes = stream.toByteArray()
                val outputStream = FileOutputStream(file)
                outputStream.write(bytes)
                outputStream.flush()
                outputStream.close()
                photos.add(
                    MultipartBody.Part.createFormData(
                        "photos",
                        file.name,
                        file.asRequestBody("image/jpeg".toMediaType())
                    )
                )
            }
        }
        // Only previews that have a bitmap are attached; if none do, photos is an empty list.
        workflowSubmitRequest.photos = photos

        useCases.submitIssue(workflowSubmitRequest)
            .collect(SubmitResultCollector(this))
    }

    /**
     * Both pickers report back through the launchers registered as fields.
     */
    private fun launchGallery() {
        val sdkInt = Build.VERSION.SDK_INT
        // System photo picker on Android 11 and higher
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU ||
            sdkInt >= Build.VERSION_CODES.R &&
            (sdkInt < Build.VERSION_CODES.TIRAMISU || SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2)
        ) {
            // Launch the photo picker
            val request = PickVisualMediaRequest(ImageOnly)
            mediaLauncher.launch(request)
        } else {
            // Fall back to the FishBun album picker
            val creator = FishBun.with(this).setImageAdapter(PickerImageAdapter())
            // Picker settings are assigned on Fishton itself rather than on creator, so they stay
            // set for later album launches until they are assigned again.
            Fishton.y = false
            Fishton.i = 4
            Fishton.m = Color.BLACK
            Fishton.o = Color.BLACK
            Fishton.p = false
            Fishton.n = Color.WHITE
            Fishton.l = false
            Fishton.q = false
            Fishton.w = ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_back_white_24)
            Fishton.u = resources.getString(R.string.all)
            Fishton.v = resources.getString(R.string.menu_gallery)
            Fishton.t = resources.getString(R.string.upload_warning_maximum)
            Fishton.s = resources.getString(R.string.upload_warning_not_select_image)
            Fishton.A = ContextCompat.getColor(requireActivity(), R.color.solrerio_color)
            Fishton.B = false
            Fishton.f = listOf(MimeType.GIF)
            // The value given to d depends on how many images the sheet has loaded: 0 loaded gives
            // 3, 2 gives 1, and 3 or more gives 1.
            val imageCount = bottomSheet.loadedImageCount
            val selectionCount = if (imageCount < 3) {
                3 - imageCount
            } else {
                1
            }
            Fishton.d = if (selectionCount > 0) {
                selectionCount
            } else {
                1
            }
            // The album result comes back through intentLauncher2 to onImageResult.
            creator.startAlbumWithActivityResultCallback(intentLauncher2)
        }
    }

    /**
     * Both badge setters forward to updateToolbarBadge with the host's inbox badge or general
     * badge. With no toolbar host, the badge argument is null.
     */
    override fun setNewsFeedBadgeVisible(isVisible: Boolean) {
        updateToolbarBadge(toolbarHost?.getInboxBadge(), isVisible)
    }

    override fun setNotificationBadgeVisible(isVisible: Boolean) {
        updateToolbarBadge(toolbarHost?.getBadge(), isVisible)
    }

    /**
     * The argument is ignored, and this screen always reports SUBMIT_WORKFLOW_PAGE.
     */
    override fun trackScreen(screen: AnalyticScreenName?) {
        super.trackScreen(AnalyticScreenName.SUBMIT_WORKFLOW_PAGE)
    }

    override fun onDestroy() {
        // Images in the activity-scoped view model would otherwise outlive this screen, so they
        // are cleared before the fragment is destroyed.
        workflowViewModel.clearImages()
        super.onDestroy()
    }

    /**
     * This is the overload onViewReady calls, since it passes the fragment rather than an
     * activity.
     */
    override fun initializeStoragePermission(fragment: Fragment, lifecycleOwner: LifecycleOwner)
        = storagePermissionDelegate.initializeStoragePermission(fragment, lifecycleOwner)

    override fun requestCameraPermission(onPermissionGranted: () -> Unit, onPermissionDenied: () -> Unit)
        = cameraPermissionDelegate.requestCameraPermission(onPermissionGranted, onPermissionDenied)

    override fun requestReadStoragePermission(onPermissionGranted: () -> Unit, onPermissionDenied: () -> Unit)
        = storagePermissionDelegate.requestReadStoragePermission(onPermissionGranted, onPermissionDenied)
}
