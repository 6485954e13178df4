/*
 * Shows the signed-in user's profile (avatar, name, organization, preferred location and
 * language), links to reservation and approval screens, and handles sign-out and profile-picture
 * changes. onViewCreated first initializes the permission, picker and image-processing delegates
 * that the interface overrides forward to, then binds the session user or requests one, wires
 * click listeners and observes the view model's states. A picked image returns through
 * onActivityResult, is compressed into a multipart part, uploaded, and then triggers a profile
 * refetch whose success state re-runs bindUserProfile. Sign-out chains token deletion, logout,
 * worker rescheduling and a restart into the login activity. The languageChanged and
 * preferredLocationChanged flags are set by the dialog callbacks and consumed by the next
 * bindUserProfile call.
 */
package io.solrerio.conferencingbooking.presentation.me

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.findNavController
import io.solrerio.conferencingbooking.App
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.FragmentMeBinding
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.ConfirmationDialog
import io.solrerio.conferencingbooking.presentation.login.DispatchingClickListener
import io.solrerio.conferencingbooking.presentation.login.MultiOrgLoginActivity
import io.solrerio.conferencingbooking.presentation.roomreservation.dialog.ChooseLocationDialog
import io.solrerio.conferencingbooking.presentation.uimodel.state.UIState
import io.solrerio.conferencingbooking.presentation.uimodel.state.UserState
import io.solrerio.conferencingbooking.utils.LanguageContextWrapper
import io.solrerio.conferencingbooking.utils.extension.gone
import io.solrerio.conferencingbooking.utils.invisible
import io.solrerio.conferencingbooking.utils.extension.loadImageCenterCrop
import io.solrerio.conferencingbooking.utils.extension.orFalse
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.core.customview.CancelableDialog
import io.solrerio.core.delegation.CameraPermissionDelegate
import io.solrerio.core.delegation.ImagePickerDelegate
import io.solrerio.core.delegation.ImagePickerDelegateImpl
import io.solrerio.core.delegation.ImageProcessingDelegate
import io.solrerio.core.delegation.ImageProcessingDelegateImpl
import io.solrerio.core.delegation.StoragePermissionDelegate
import io.solrerio.core.delegation.StoragePermissionDelegateImpl
import io.solrerio.core.extensions.observeData
import io.solrerio.core.extensions.showSolrerioAlertDialog
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.enumType.LanguageEnum
import io.solrerio.domain.model.Building
import io.solrerio.domain.model.Floor
import io.solrerio.domain.model.User
import okhttp3.MultipartBody
import app.param.UpdateProfilePictureParam
import app.param.UpdateUserProfileParam
import work.observer.NotificationWorkScheduler
import work.observer.WorkerHolder

class MeFragment : MeFragmentBase(R.layout.fragment_me), StoragePermissionDelegate,
    CameraPermissionDelegate,
    ImagePickerDelegate, ImageProcessingDelegate {

    private val binding by viewBinding(FragmentMeBinding::bind)
    private val viewModel: MeViewModel by viewModels()
    /**
     * Set only by the language dialog callback; tells the next bindUserProfile to apply the new
     * locale, after which it is cleared.
     */
    private var languageChanged = false
    /**
     * Preselects the language dialog; stays ENGLISH until bindUserProfile maps the user's
     * language.
     */
    private var preferredLanguage: LanguageEnum = LanguageEnum.ENGLISH
    /**
     * Created on first show or dismiss with requireContext(), so the first access must happen
     * while the fragment is attached.
     */
    private val loadingDialog: CancelableDialog by lazy { CancelableDialog(requireContext()) }
    /**
     * Set only by the location dialog callback; makes the next bindUserProfile restart the
     * activity.
     */
    private var preferredLocationChanged = false

    // Delegate implementations
    private val storagePermissionDelegate = StoragePermissionDelegateImpl()
    private val cameraPermissionDelegate =
        io.solrerio.core.delegation.CameraPermissionDelegate2()
    private val imagePickerDelegate = ImagePickerDelegateImpl()
    private val imageProcessingDelegate = ImageProcessingDelegateImpl()

    /**
     * requestCode is ignored, so any result delivered to this fragment is handled here; result
     * codes other than RESULT_OK and 64 are dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                // A RESULT_OK result must carry the picked image URI; the non-null assertion
                // throws if the intent or its data is null.
                val uri: Uri = data?.data!!
                // By parameter order this asks for at most 1000 by 1000 pixels and 1024000 bytes,
                // with the multipart part named "file".
                prepareImageForUpload(
                    uri,
                    1000,
                    1000,
                    1024000,
                    "file",
                    CompressAndConvertImageCallback(this)
                )

            }

            // Result code the image picker reports on failure
            64 -> {
                // The picker's error text is read from the "extra.error" extra, with a fixed
                // fallback when it is absent.
                val message = data?.getStringExtra("extra.error") ?: "Unknown Error!"
                showSolrerioAlertDialog(message)
            }
        }
    }

    /**
     * Stops any running refresh and disables pull-to-refresh while paused; onResume turns it back
     * on.
     */
    override fun onPause() {
        binding.swipeRefresh.isRefreshing = false
        binding.swipeRefresh.isEnabled = false
        super.onPause()
    }

    override fun onResume() {
        binding.swipeRefresh.isEnabled = true
        super.onResume()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // These delegate setups take viewLifecycleOwner, so they must run here once the view
        // exists and before any picker or permission request is made.
        initializeStoragePermission(this, viewLifecycleOwner)
        initializeImagePickers(this, viewLifecycleOwner)
        initializeCameraPermission(this)
        initializeImageProcessing(requireContext(), viewLifecycleOwner)
        binding.let { binding ->
            val user = viewModel.sessions.user
            // A cached session user is bound at once; otherwise the profile is fetched, posted to
            // the view's queue so it runs after the current pass, and shown through the userState
            // observer.
            if (user != null) {
                bindUserProfile(user)
            } else {
                binding.swipeRefresh.post {
                    viewModel.getUserProfile()
                }
            }
            binding.tvAppVersion.text = getString(R.string.app_ver, "4.1.3")

            // Reservation links depend only on the session user present at view creation; if it is
            // null this block is skipped and the views keep their layout visibility.
            viewModel.sessions.user?.let { user ->
                val isRoomBookingEnabled = user.moduleConfigBuilding?.roomBooking?.enabled == true
                val isDeskBookingEnabled = user.moduleConfigBuilding?.deskBooking?.enabled == true
                binding.tvRoomReservation.visible(isRoomBookingEnabled)
                binding.tvDeskReservation.visible(isDeskBookingEnabled)
                // The section label shows when either module is on, e.g. room enabled and desk
                // disabled still shows it; with both off it hides.
                val label = isRoomBookingEnabled || isDeskBookingEnabled
                binding.tvReservationLabel.visible(label)
            }

            binding.swipeRefresh.setOnRefreshListener {
                viewModel.getUserProfile()
            }
            binding.btnSignOut.setOnClickListener {
                showSignOutConfirmationDialog()
            }
            // The profile image tap goes through DispatchingClickListener with this fragment and
            // the value 1.
            binding.ivProfile.setOnClickListener(DispatchingClickListener(this@MeFragment, 1))
            binding.tvRoomReservation.setOnClickListener {
                findNavController().navigate(R.id.action_navigation_me_to_navigation_my_booking)
            }
            binding.tvDeskReservation.setOnClickListener {
                findNavController().navigate(R.id.action_navigation_me_to_dest_my_desk_booking)
            }
            binding.viewRoomApproval.setOnClickListener {
                findNavController().navigate(R.id.action_navigation_me_to_navigation_room_approval)
            }
            binding.viewPreferredLocation.setOnClickListener {
                // The flag is set before the update so that bindUserProfile, when it next runs,
                // restarts the activity for the new location.
                showPreferredLocationDialog { building, floor ->
                    preferredLocationChanged = true
                    viewModel.updateUserProfile(UpdateUserProfileParam(preferredBuildingId = building.id, preferredFloorId = floor.id))
                }
            }
            binding.viewPreferredLanguage.setOnClickListener {
                // The chosen language is kept locally as well as sent, because bindUserProfile
                // applies preferredLanguage when languageChanged is true.
                showPreferredLanguageDialog {
                    languageChanged = true
                    preferredLanguage = it
                    viewModel.updateUserProfile(UpdateUserProfileParam(preferredLang = it.apiValue))
                }
            }

            observeData(viewModel.userState) {
                when (it) {
                    is UserState.OnSuccess -> {
                        bindUserProfile(it.data)
                    }

                    is UserState.OnLoading -> {
                        // While loading, each section swaps its content for a progress bar;
                        // invisible keeps the layout space so nothing shifts.
                        binding.pbProfile.visible()
                        binding.groupProfile.invisible()

                        binding.pbPreferredLanguage.visible()
                        binding.tvPreferredLanguage.invisible()

                        binding.pbPreferredLocation.visible()
                        binding.tvPreferredLocation.invisible()
                    }

                    else -> {
                        // States other than success and loading stop the refresh spinner and swap
                        // the progress bars back for the sections. The
                        // previously bound values stay on screen.
                        binding.swipeRefresh.isRefreshing = false
                        binding.pbProfile.gone()
                        binding.groupProfile.visible()
                        binding.pbPreferredLanguage.gone()
                        binding.tvPreferredLanguage.visible()
                        binding.pbPreferredLocation.gone()
                        binding.tvPreferredLocation.visible()
                    }
                }
            }

            // Any non-loading token state, success or failure, moves on to logout, so a failed
            // token deletion does not stop sign-out.
            observeData(viewModel.deleteTokenState) { state ->
                if (state is UIState.OnLoading) {
                    loadingDialog.show()
                } else {
                    viewModel.logout()
                }
            }

            // Every non-loading logout state, whether success or failure, finishes sign-out.
            observeData(viewModel.logoutState) { state ->
                if (state !is UIState.OnLoading) {
                    loadingDialog.dismiss()
                    val wm = App.getInstance().workManager
                    // Read before sessions.reset() below so it still reflects the signed-out
                    // user's session.
                    val number = viewModel.sessions.user?.preferredBuildingId

                    // Workers are re-observed and rescheduled with the freshly read building id
                    // before the session is cleared.
                    WorkerHolder().apply {
                        lifecycleOwner = this@MeFragment
                        workManager = wm
                        buildingId = number
                    }
                        .observe(true)

                    NotificationWorkScheduler().apply {
                            lifecycleOwner = this@MeFragment
                            workManager = wm

                        }.schedule(true)

                    viewModel.sessions.reset()
                    val context = requireContext()
                    // Clearing the task makes the login activity the only one left, so Back cannot
                    // return to this screen after sign-out.
                    Intent(context, MultiOrgLoginActivity::class.java).apply {
                        flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(this)
                    }
                    requireActivity().finish()
                }
            }

            // A successful upload refetches the profile so the new avatar is shown; every other
            // state only manages the loading dialog.
            observeData(viewModel.profilePictureState) { state ->
                if (state is UIState.OnSuccess) {
                    loadingDialog.dismiss()
                    viewModel.getUserProfile()
                } else if (state is UIState.OnLoading) {
                    loadingDialog.show()
                } else {
                    loadingDialog.dismiss()
                }
            }
        }
    }

    /**
     * The dialog opens preselected on the user's current building and floor, either of which may
     * be null.
     */
    private fun showPreferredLocationDialog(onLocationSelected: (Building, Floor) -> Unit) {
        val building = viewModel.sessions.user?.preferredBuilding
        val floor = viewModel.sessions.user?.preferredFloor
        val dialog =
            ChooseLocationDialog.newInstance(building, floor, false).apply {
                this.onLocationSelected = onLocationSelected
            }
        dialog.show(childFragmentManager, dialog.tag)
    }

    /**
     * The current selection is passed in the arguments under "initial_selected_language"; the
     * callback is set directly on the instance.
     */
    private fun showPreferredLanguageDialog(onLanguageSelected: (LanguageEnum) -> Unit) {
        val dialog =
            PreferredLanguageDialog().apply {
                arguments = bundleOf("initial_selected_language" to preferredLanguage)
                this.onLanguageSelected = onLanguageSelected
            }
        dialog.show(childFragmentManager, dialog.tag)
    }

    /**
     * Declining the confirmation does nothing; accepting starts the deleteToken, logout chain
     * observed in onViewCreated.
     */
    internal fun showSignOutConfirmationDialog() {
        val message = getString(R.string.signout_alert)
        val dialog = ConfirmationDialog.ConfirmationDialogFactory.createWithCallback(
            message,
            onAccept = { accepted ->
                if (accepted) {
                    viewModel.deleteToken()
                }
            }
        )
        dialog.show(childFragmentManager, dialog.dialogTag)
    }

    /**
     * Called for the cached session user at view creation and for every userState success, so it
     * must restore all sections from a loading state, not just set text.
     */
    private fun bindUserProfile(user: User) {
        binding.swipeRefresh.isRefreshing = false
        val isRoomApprover = user.approver.orFalse()
        // The approval entry shows only when user.approver passed through orFalse() is true.
        if (isRoomApprover) {
            binding.groupRoomApproval.visible()
        } else {
            binding.groupRoomApproval.gone()
        }
        binding.let { binding ->
            binding.pbProfile.gone()
            binding.groupProfile.visible()
            binding.tvProfileName.text = user.name
            binding.tvProfileOrganization.text = user.organization?.name
            binding.ivProfile.loadImageCenterCrop(user.avatarUrl)
            binding.pbPreferredLocation.gone()
            binding.tvPreferredLocation.visible()
            // Building and floor names are formatted into R.string.preferred_location_name and may
            // be null if the user has no preferred location.
            binding.tvPreferredLocation.text = getString(
                R.string.preferred_location_name,
                user.preferredBuilding?.name,
                user.preferredFloor?.name
            )
            binding.pbPreferredLanguage.gone()
            binding.tvPreferredLanguage.visible()
            val preferredLang = user.preferredLang
            // Labels are matched against the literal names "Korean", "Chinese", "Japanese" and
            // "English"; any other value, including null, shows English.
            binding.tvPreferredLanguage.text = when (preferredLang) {
                "Korean" -> getString(R.string.korean)
                "Chinese" -> getString(R.string.chinese)
                "Japanese" -> getString(R.string.japanese)
                "English" -> getString(R.string.english)
                else -> getString(R.string.english)
            }
            // Unlike the label above, this matches apiValue of ENGLISH, JAPANESE or KOREAN; any
            // other value falls back to ENGLISH, so the label and the stored enum can differ.
            preferredLanguage = when (user.preferredLang) {
                LanguageEnum.ENGLISH.apiValue -> LanguageEnum.ENGLISH
                LanguageEnum.JAPANESE.apiValue -> LanguageEnum.JAPANESE
                LanguageEnum.KOREAN.apiValue -> LanguageEnum.KOREAN
                else -> LanguageEnum.ENGLISH
            }
        }
        // The locale is applied only after a user-initiated change, then the flag is cleared so
        // later refreshes do not reapply it.
        if (languageChanged) {
            val context = requireContext()
            LanguageContextWrapper(context).setAppLanguage(preferredLanguage.locale)

            languageChanged = false
        }
        // Finishing and restarting the activity with its own intent rebuilds the screens for the
        // new location; the flag is cleared whether or not it was set.
        if (preferredLocationChanged) {
            requireActivity().finish()
            startActivity(requireActivity().intent)
        }
        preferredLocationChanged = false
    }

    /**
     * Each override below forwards unchanged to the matching delegate field, which holds the real
     * state.
     */
    override fun requestReadStoragePermission(
        onPermissionGranted: () -> Unit,
        onPermissionDenied: () -> Unit
    ) {
        storagePermissionDelegate.requestReadStoragePermission(
            onPermissionGranted,
            onPermissionDenied
        )
    }

    /**
     * Forwards to the CameraPermissionDelegate2 instance held in cameraPermissionDelegate.
     */
    override fun initializeCameraPermission(fragment: Fragment) {
        cameraPermissionDelegate.initializeCameraPermission(fragment)
    }

    override fun requestCameraPermission(
        onPermissionGranted: () -> Unit,
        onPermissionDenied: () -> Unit
    ) {
        cameraPermissionDelegate.requestCameraPermission(
            onPermissionGranted,
            onPermissionDenied
        )
    }

    /**
     * Activity overload of the storage setup; onViewCreated uses the fragment overload below.
     */
    override fun initializeStoragePermission(
        activity: AppCompatActivity,
        lifecycleOwner: LifecycleOwner
    ) {
        storagePermissionDelegate.initializeStoragePermission(activity, lifecycleOwner)
    }

    override fun initializeStoragePermission(
        fragment: Fragment,
        lifecycleOwner: LifecycleOwner
    ) {
        storagePermissionDelegate.initializeStoragePermission(fragment, lifecycleOwner)
    }

    override fun initializeImagePickers(fragment: Fragment, lifecycleOwner: LifecycleOwner) {
        imagePickerDelegate.initializeImagePickers(fragment, lifecycleOwner)
    }

    override fun initializeImageProcessing(context: Context, lifecycleOwner: LifecycleOwner) {
        imageProcessingDelegate.initializeImageProcessing(context, lifecycleOwner)
    }

    override fun openGallery(onImagePicked: (Intent) -> Unit) {
        imagePickerDelegate.openGallery(onImagePicked)
    }

    override fun takePicture(onImagePicked: (Intent) -> Unit) {
        imagePickerDelegate.takePicture(onImagePicked)
    }

    /**
     * Compression and part building happen in imageProcessingDelegate; the callback gets null when
     * the part could not be made.
     */
    override fun prepareImageForUpload(
        uri: Uri,
        maxWidth: Int,
        maxHeight: Int,
        maxSizeBytes: Int,
        partName: String,
        callback: (MultipartBody.Part?) -> Unit
    ) {
        imageProcessingDelegate.prepareImageForUpload(
            uri,
            maxWidth,
            maxHeight,
            maxSizeBytes,
            partName,
            callback
        )
    }

    override fun pickMultiplePictures() {
        imagePickerDelegate.pickMultiplePictures()
    }

    /**
     * Keeps a reference to the fragment so a finished part can reach its view model, or its alert
     * dialog on failure.
     */
    private class CompressAndConvertImageCallback(private val fragment: MeFragment) :
        (MultipartBody.Part?) -> Unit {
        override fun invoke(part: MultipartBody.Part?) {
            // A non-null part is wrapped and uploaded, and progress arrives through
            // profilePictureState; null shows an alert and uploads nothing.
            if (part != null) {
                val param = UpdateProfilePictureParam(part)
                fragment.viewModel.updateProfilePicture(param)

            } else {
                fragment.showSolrerioAlertDialog("Failed to prepare image for upload.")
            }
        }
    }

}
