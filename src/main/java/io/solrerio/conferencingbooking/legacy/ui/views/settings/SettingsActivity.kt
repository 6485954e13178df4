/*
 * Shows the signed-in user's profile and lets them set a preferred building and floor, change
 * language, send feedback and sign out. onCreate starts two collectors that copy the selected
 * building and floor from their view models into fields, then wires the views and requests the
 * building list. Picking a building sets it on BuildingViewModel; the collector then loads that
 * building's floors, and a floor dialog opens. Picking a floor opens UpdatePreferredLocActivity,
 * but only if both fields are non-null at that moment. A language choice patches the user and
 * applies the stored language code whether the patch succeeds or fails.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.settings

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.legacy.ui.BaseActivity
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.BuildingFloorDialog
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.ConfirmationDialog
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.PrefLangDialog
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.BuildingViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.FloorViewModel
import io.solrerio.conferencingbooking.legacy.ui.views.updatepreferedloc.UpdatePreferredLocActivity
import io.solrerio.conferencingbooking.utils.LanguageContextWrapper
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.fcm.AnalyticScreenName
import io.solrerio.core.extensions.AppUtils
import io.solrerio.domain.model.Building
import io.solrerio.conferencingbooking.databinding.ActivitySettingsBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ui.dialog.solrerioAlert
import clicklisteners.ClickDispatcher
import com.bumptech.glide.request.target.DrawableImageViewTarget

class SettingsActivity : BaseActivity() {
    private val buildingViewModel: BuildingViewModel by viewModels()
    private val floorViewModel: FloorViewModel by viewModels()

    /**
     * Last code returned by the language dialog; updateUserPatch applies this field, not its own
     * argument, once the patch finishes.
     */
    private var langCode = "en"
    /**
     * Mirrors of the view model selections, written only by the collectors in onCreate and read
     * when a floor is picked.
     */
    private var building: Building? = null
    private var floor: Floor? = null

    companion object {
        internal const val DEFAULT_CODE = 0
    }

    lateinit var binding: ActivitySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.appbarDefault.toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            show()
        }

        with(binding) {
            appbarDefault.toolbar.title = resources.getString(R.string.setting)
        }

        // Collects only while RESUMED and restarts on each resume. A null emission leaves the
        // previous building in place. A building without an id is still stored, but no floor list
        // is requested for it.
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                buildingViewModel.selectedBuilding.collectLatest { building ->
                    building?.let {
                        building.id?.let { id -> floorViewModel.getFloorList(id.toLong()) }
                        this@SettingsActivity.building = building
                    }
                }
            }
        }

        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Unlike the building collector, this one also stores null emissions, which clears
                // the field.
                floorViewModel.selectedFloors.collectLatest { floor ->
                    this@SettingsActivity.floor = floor
                }
            }
        }

        setupViews()
        // Runs after setupViews, so the click listeners already exist when the building list
        // arrives.
        buildingViewModel.getBuildingList()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar Up arrow closes this screen instead of navigating to a parent.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun setupViews() {
        binding.btnLogout.setOnClickListener { showSignOutConfirm() }
        binding.menuPreferedlocation.setOnClickListener {
            showBuildingDialog()
        }
        binding.menuLanguage.setOnClickListener {
            showPrefLangDialog()
        }
        binding.llFeedback.setOnClickListener(ClickDispatcher(this, 22))

        binding.tvSettingsVersion.text = getString(R.string.app_ver, "4.1.3")
        // With no signed-in user, the profile labels and avatar keep their layout defaults.
        sessions.user?.let { user ->
            binding.labelName.text = user.name
            // Without a linked calendar the email label is set to an empty string rather than left
            // as it was.
            user.linkedCalendar?.apply {
                binding.labelEmail.text = emailAddress
            } ?: run {
                binding.labelEmail.text = ""
            }
            val duty = user.organization?.name ?: ""
            binding.labelOrganization.text = duty

            // An avatar is requested only for a non-null, non-empty URL. Glide shows the default
            // profile drawable while loading and crops the result to a circle.
            user.avatarUrl.apply {
                if (this?.isNotEmpty() == true) {
                    val requestOptions = Glide.with(this@SettingsActivity)
                        .load(this)
                        .placeholder(R.drawable.ic_profile_default)
                        .circleCrop()

                    requestOptions.into(DrawableImageViewTarget(binding.imgUser))
                }
            }
        }
    }

    /**
     * The given name is reported; when no name is passed, this override reports ACCOUNT_PAGE.
     */
    override fun trackScreen(name: io.solrerio.conferencingbooking.utils.fcm.AnalyticScreenName?) {
        super.trackScreen(name ?: io.solrerio.conferencingbooking.utils.fcm.AnalyticScreenName.ACCOUNT_PAGE)
    }

    override fun handleApiError(response: ErrorResponse?) {
        super.handleApiError(response)
    }

    private fun showBuildingDialog() {
        // Dialog heights are percentages of the root view height, multiplied before dividing. For
        // a 1999 px root: 1999*40/100 = 799 for buildings and 1999*30/100 = 599 for floors.
        val buildingFloorDialog = BuildingFloorDialog.newInstance(
            isBuilding = true,
            maxHeight = binding.root.height * 40 / 100,
            clickListener = null,
            selectionListener = { buildingSelected, _ ->
                if (buildingSelected != null) {
                    // Setting the building makes the onCreate collector store it and load its
                    // floors, which feed the floor dialog opened next.
                    buildingViewModel.setSelectedBuilding(buildingSelected)
                    val buildingFloorDialog2 = BuildingFloorDialog.newInstance(
                        isBuilding = false,
                        maxHeight = binding.root.height * 30 / 100,
                        clickListener = { showBuildingDialog() },
                        selectionListener = { _, selectedFloor ->
                            if (selectedFloor != null) {
                                floorViewModel.setSelectedFloor(selectedFloor)
                                // The check reads the fields filled by the collectors, not
                                // selectedFloor itself. If either field is still null, nothing is
                                // started.
                                if (building != null && floor != null) {
                                    val intentExt = Intent(this, UpdatePreferredLocActivity::class.java)
                                    // A building without an id is sent as 0; the floor id is sent as it stands.
                                    val ExtData = bundleOf(
                                        "building_id" to AppUtils.orZero(building?.id),
                                        "floor_id" to floor!!.id
                                    )
                                    // Both ids travel inside one bundle stored under the
                                    // "ext_data" key.
                                    intentExt.putExtra("ext_data", ExtData)
                                    startActivity(intentExt)
                                }
                            } else solrerioAlert(this,
                                resources.getString(R.string.alert_choose_floor),
                                "",
                            ).show()
                        },
                    )
                    buildingFloorDialog2.show(supportFragmentManager, buildingFloorDialog2.logTag)
                } else solrerioAlert(this,
                    resources.getString(R.string.alert_choose_building),
                    "",
                ).show()
            },
        )
        buildingFloorDialog.show(supportFragmentManager, buildingFloorDialog.logTag)
        // Each opening of the location picker reports EDIT_PREF_LOCATION_PAGE, whatever the user
        // picks afterwards.
        trackScreen(io.solrerio.conferencingbooking.utils.fcm.AnalyticScreenName.EDIT_PREF_LOCATION_PAGE)
    }

    private fun showPrefLangDialog() {
        // The dialog appears only for a signed-in user, but the screen below is tracked in every
        // case.
        sessions.user?.let { user ->
            val lastPrefLang = user.preferredLang ?: "en"
            val langDialog = PrefLangDialog().apply {
                // langCode is always stored. A patch runs only for non-empty metadata that differs
                // from the user's saved language; for example, saved "en" and metadata "en" means
                // no patch, and so no language switch.
                onLanguageChosen = { newLangCode, metadata ->
                    langCode = newLangCode
                    if (metadata.isNotEmpty() && lastPrefLang != metadata) updateUserPatch(metadata)
                }
                onLanguageConfirmed = { message ->
                    Toast.makeText(this@SettingsActivity, message, Toast.LENGTH_SHORT).show()
                }
            }
            // The dialog receives the current language, and its width-percent argument is null.
            langDialog.arguments = bundleOf("arg_pref_lang" to lastPrefLang, "arg_width_percent" to null)
            langDialog.show(supportFragmentManager, langDialog.TAG)
        }

        trackScreen(io.solrerio.conferencingbooking.utils.fcm.AnalyticScreenName.EDIT_PREF_LANGUAGE_PAGE)
    }

    /**
     * Sends the user's current name, or an empty string, plus the preferred building and floor
     * ids, with 0 for any missing one, and only changes the language.
     */
    private fun updateUserPatch(lang: String) {
        sessions.user?.let { user ->
            lifecycleScope.launch {
                getUserViewModel().patchUserUseCase.patchUser(
                    user.name ?: "",
                    AppUtils.orZero(user.preferredBuildingId),
                    AppUtils.orZero(user.preferredFloor?.id),
                    lang,
                ).collect { result ->
                    when (result) {
                        is Resource.Success -> {
                            // Applies langCode from the dialog, not the lang argument.
                            LanguageContextWrapper(this@SettingsActivity).setAppLanguage(langCode)
                            hideLoading()
                        }
                        is Resource.Failure -> {
                            // The language is applied even when the patch fails; the error message
                            // is then shown in an alert.
                            LanguageContextWrapper(this@SettingsActivity).setAppLanguage(langCode)
                            hideLoading()
                            solrerioAlert(this@SettingsActivity, null, result.error?.message).show()
                        }
                        is Resource.Loading -> showLoading()
                        else -> hideLoading()
                    }
                }
            }
        }
    }

    private fun showSignOutConfirm() {
        val message = resources.getString(R.string.signout_alert)
        // Declining the confirmation does nothing.
        val confirmDialog = ConfirmationDialog.createWithCallback(message) { status ->
            if (status) {
                // super bypasses this class's trackScreen override; SIGN_OUT_DIALOG is reported
                // as given.
                super.trackScreen(io.solrerio.conferencingbooking.utils.fcm.AnalyticScreenName.SIGN_OUT_DIALOG)
                showLoading()
                // The loading indicator stays up until the FCM token deletion calls back; logout
                // runs only inside that callback.
                deleteFcmToken {
                    hideLoading()
                    logout()
                }
            }
        }
        confirmDialog.show(supportFragmentManager, confirmDialog.logTag)
    }
}
