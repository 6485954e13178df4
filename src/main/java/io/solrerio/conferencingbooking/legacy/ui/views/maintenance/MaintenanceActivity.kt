/*
 * Shows a maintenance screen that asks MaintenanceViewModel for the server's maintenance status
 * and reacts to each value collected from maintenanceState. A check runs on every resume and on
 * each tap of the retry button. A successful response stores its status code in the shared
 * preferences store. Any code other than 503 restarts the app at SplashActivity in a fresh task
 * and closes this screen. The button is disabled while the state is Empty and enabled again on
 * success or failure.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.maintenance

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.binding.ButtonTextBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.MaintenanceViewModel
import io.solrerio.conferencingbooking.legacy.ui.views.splash.SplashActivity
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.core.extensions.AppLogger
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import java.net.HttpURLConnection
import javax.inject.Inject
import kotlinx.coroutines.launch

class MaintenanceActivity : MaintenanceActivityBase() {

    companion object {
        const val INITIAL_CODE = 0
    }

    @Inject
    lateinit var sessions: SharedPreferencesStore

    // Inflates the layout and verifies that every required view is present.
    private val binding: ButtonTextBinding by lazy {
        val view = layoutInflater.inflate(R.layout.activity_maintenance, null, false)
        // id always holds the last view looked up, so the exception below names the first required
        // view that is missing.
        var id = R.id.btn_maintenance_try_again
        val button = ViewBindings.findChildViewById<AppCompatButton>(view, id)
        if (button != null) {
            id = R.id.iv_maintenance
            if (ViewBindings.findChildViewById<AppCompatImageView>(view, id) != null) {
                id = R.id.iv_maintenance_logo
                if (ViewBindings.findChildViewById<AppCompatImageView>(view, id) != null) {
                    id = R.id.tv_maintenance_contact
                    if (ViewBindings.findChildViewById<AppCompatTextView>(view, id) != null) {
                        id = R.id.tv_maintenance_description
                        val description = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                        if (description != null) {
                            id = R.id.tv_maintenance_title
                            if (ViewBindings.findChildViewById<AppCompatTextView>(view, id) != null) {
                                // Only the button and description are kept; the other four views
                                // are checked for presence only. The root must be a
                                // LinearLayoutCompat or this cast throws.
                                return@lazy ButtonTextBinding(view as LinearLayoutCompat, button, description)
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup above returns null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    private val viewModel: MaintenanceViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is the first access to binding, so inflation and the view checks happen here.
        setContentView(binding.container)

        // Collection is tied to lifecycleScope and is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            viewModel.maintenanceState.collect {
                when (it) {
                    is Resource.Empty -> binding.button.isEnabled = false
                    is Resource.Success -> {
                        binding.button.isEnabled = true
                        val response = it.data
                        if (response != null) {
                            // A missing status code counts as 200. Example: 503 is stored and the
                            // screen stays, while 200 or null stores 200 and opens SplashActivity.
                            val statusCode = response.statusCode ?: HttpURLConnection.HTTP_OK
                            sessions.maintenanceCode = statusCode
                            if (statusCode != HttpURLConnection.HTTP_UNAVAILABLE) {
                                startActivity(Intent(this@MaintenanceActivity, SplashActivity::class.java).apply {
                                    // Clearing the task removes this screen and everything beneath
                                    // it, so Back cannot return to maintenance.
                                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                                })
                                finish()
                            }
                        }
                    }
                    is Resource.Failure -> {
                        binding.button.isEnabled = true
                        val error = it.error
                        if (error != null) {
                            // A failure is only logged. The screen stays, and the re-enabled
                            // button lets the user retry.
                            AppLogger.d(error.toString())
                        }
                    }
                    else -> Unit
                }
            }
        }
        binding.apply {
            label.text = getString(R.string.under_maintenance_description)
            // Each tap starts a new check, and its result arrives through the collector above.
            button.setOnClickListener { viewModel.checkMaintenance() }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, including right after onCreate.
        viewModel.checkMaintenance()

    }

}
