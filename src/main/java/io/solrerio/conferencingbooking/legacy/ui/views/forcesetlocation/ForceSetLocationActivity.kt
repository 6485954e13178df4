/*
 * Asks a user who has no preferred floor to pick a building and then a floor, and passes that
 * choice to UpdatePreferredLocActivity. onCreate either forwards straight to MainActivity or
 * starts two collectors that copy the view models' selected building and floor into the building
 * and floor fields. The button opens the building dialog. Its selection goes to the building view
 * model and opens the floor dialog, whose selection reads those fields to build the extras. A
 * RESULT_OK from the launched screen opens MainActivity and closes this one.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.forcesetlocation

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBindings
import androidx.activity.result.contract.ActivityResultContracts
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.legacy.ui.BaseActivity
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.BuildingFloorDialog
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.BuildingViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.FloorViewModel
import io.solrerio.conferencingbooking.legacy.ui.views.updatepreferedloc.UpdatePreferredLocActivity
import io.solrerio.conferencingbooking.presentation.MainActivity
import io.solrerio.conferencingbooking.utils.fcm.AnalyticScreenName
import io.solrerio.domain.model.Building
import io.solrerio.domain.model.User
import app.binding.FrameButtonBinding
import ui.dialog.solrerioAlert
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class ForceSetLocationActivity : BaseActivity() {

    /**
     * Builds the binding by hand. The three children are checked in order, and missingId is
     * advanced before each check so the exception names the first one that is absent. Only the
     * root frame and the button are kept in the binding.
     */
    private val binding: FrameButtonBinding by lazy {
        val view: View = layoutInflater.inflate(R.layout.activity_force_set_location, null, false)
        // Tracks the id of the first required child that is missing
        var missingId = R.id.btnSet
        val button = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btnSet)
        if (button != null) {
            missingId = R.id.img
            if (ViewBindings.findChildViewById<ImageView>(view, R.id.img) != null) {
                missingId = R.id.tv_general_info_message
                if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_general_info_message) != null) {
                    return@lazy FrameButtonBinding(view as FrameLayout, button)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    private val buildingViewModel: BuildingViewModel by viewModels()
    private val floorViewModel: FloorViewModel by viewModels()

    var building: Building? = null
    var floor: Floor? = null
    override fun setupViews() {
        binding.button.setOnClickListener { showDlgBuilding() }
    }

    /**
     * Registered as a property initializer so it exists before the activity reaches STARTED, which
     * the Activity Result API requires. Any result code other than RESULT_OK leaves the user on
     * this screen.
     */
    private val locationLauncher: ActivityResultLauncher<Intent>? = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            startActivity(Intent(this, MainActivity::class.java))
            this.finish()
        }
    }

    fun showDlgBuilding() {
        // The dialog height is 40 percent of the root frame, using integer division: a 1000 px
        // frame gives 400 px. A null building shows an alert and does not open the floor dialog.
        val buildingDialog = BuildingFloorDialog.newInstance(
            isBuilding = true,
            maxHeight = (binding.frame.height * 40) / 100,
            clickListener = null,
            selectionListener = { building, floor ->
                building?.let {
                    buildingViewModel.setSelectedBuilding(it)
                    showDlgFloor()
                } ?: solrerioAlert(this, resources.getString(R.string.alert_choose_building), "")
                    .show()
            }
        )
        buildingDialog.show(supportFragmentManager, buildingDialog.logTag)
    }

    fun showDlgFloor() {
        // Sized to 30 percent of the frame, so a 1000 px frame gives 300 px. Its click listener
        // reloads floors for DEFAULT_ID, not for the selected building's id.
        val floorDialog = BuildingFloorDialog.newInstance(
            isBuilding = false,
            maxHeight = (binding.frame.height * 30) / 100,
            clickListener = { floorViewModel.getFloorList(DEFAULT_ID.toLong()) },
            selectionListener = { building, floor ->
                floor?.let {
                    floorViewModel.setSelectedFloor(it)

                    // Uses the building and floor last emitted by the view models
                    val currentBuilding = this.building
                    // If either field is still null, nothing is launched and no alert is shown.
                    // The extras carry the field values, not the building and floor passed to this
                    // callback.
                    if (currentBuilding != null && this.floor != null) {
                        val bundle = bundleOf(
                            "building_id" to currentBuilding.id,
                            "floor_id" to this.floor!!.id
                        )

                        // The launched screen's result comes back through locationLauncher.
                        // startActivity is reached only if the launcher is null, and then no
                        // result is handled.
                        locationLauncher?.launch(
                            Intent(this, UpdatePreferredLocActivity::class.java)
                                .putExtra("ext_data", bundle)
                        ) ?: startActivity(
                            Intent(this, UpdatePreferredLocActivity::class.java)
                                .putExtra("ext_data", bundle)
                        )
                    }
                }
                    ?: solrerioAlert(this, resources.getString(R.string.alert_choose_floor), "").show()
            })
        floorDialog.show(supportFragmentManager, floorDialog.logTag)
    }


    override fun trackScreen(screenName: AnalyticScreenName?) {
        // The passed name is ignored, so this screen is always reported as
        // SETTING_PREFERED_LOCATION.
        super.trackScreen(AnalyticScreenName.SETTING_PREFERED_LOCATION)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading binding here triggers the lazy inflation and child checks, so a missing child
        // fails during creation.
        setContentView(binding.frame)
        val user: User? = sessions.user
        // Users who already have a preferred floor skip selection entirely, and no building list
        // is loaded for them.
        if (user?.preferredFloor != null) {
            startActivity(
                Intent(this, MainActivity::class.java)
                    .putExtra("ext_data", null as Bundle?)
            )
            finish()
        } else {

            lifecycleScope.launch {
                // Collection runs only while the activity is RESUMED and restarts on each resume.
                // Each non-null building is stored and its floors are requested; a building with a
                // null id is stored without a floor request.
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    buildingViewModel.selectedBuilding.collectLatest {
                        if (it != null) {
                            building = it
                            it.id?.let { id -> floorViewModel.getFloorList(id) }
                        }
                    }
                }
            }

            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    // Unlike the building collector, this one also stores null emissions, which
                    // clears floor and blocks the launch in showDlgFloor.
                    floorViewModel.selectedFloors.collectLatest {
                        floor = it
                    }
                }
            }
            setupViews()
            buildingViewModel.getBuildingList()
        }
    }

    companion object {
        private const val DEFAULT_ID = 0
    }
}
