/*
 * Saves a new preferred building and floor, read from the intent extras, into the stored user's
 * profile and shows the outcome. setupViews shows a loading animation and starts patchUser in
 * lifecycleScope. For each collected Resource it swaps in a success icon and message or shows an
 * error alert. The binding is built lazily by hand, so the first access inflates the layout.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.updatepreferedloc

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import app.binding.ActivityUpdatePreferredLocBinding
import com.bumptech.glide.request.target.DrawableImageViewTarget
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.BaseActivity
import io.solrerio.conferencingbooking.utils.Resource
import ui.dialog.solrerioAlert
import kotlinx.coroutines.launch
import androidx.viewbinding.ViewBindings

class UpdatePreferredLocActivity : BaseActivity() {
    /**
     * Zero means no value was passed; it is sent to patchUser as null rather than 0.
     */
    private var buildingId: Long = 0
    private var floorId: Long = 0

    /**
     * Built on first access; if any of the four required views is absent, it throws instead of
     * returning a partial binding.
     */
    private val binding: ActivityUpdatePreferredLocBinding by lazy {
        val view = layoutInflater.inflate(R.layout.activity_update_preferred_loc, null, false)
        // id of the first required view that is not found, reported in the exception below
        var missingId = R.id.btnBack
        val btnBack = ViewBindings.findChildViewById<Button>(view, R.id.btnBack)
        if (btnBack != null) {
            missingId = R.id.img
            val img = ViewBindings.findChildViewById<ImageView>(view, R.id.img)
            if (img != null) {
                missingId = R.id.linearLayout
                // The LinearLayout is only checked for presence; the binding does not keep it.
                if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.linearLayout) != null) {
                    missingId = R.id.tv_update_pref_loc_message
                    val tvUpdatePrefLocMessage =
                        ViewBindings.findChildViewById<TextView>(view, R.id.tv_update_pref_loc_message)
                    if (tvUpdatePrefLocMessage != null) {
                        return@lazy ActivityUpdatePreferredLocBinding(
                            view as ConstraintLayout, btnBack, img, tvUpdatePrefLocMessage)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupViews() {
        // A missing intent, bundle or key all yield 0; for example an absent floor_id gives
        // floorId 0, which is later sent as null.
        buildingId = intent?.getBundleExtra("ext_data")?.getLong("building_id", 0) ?: 0
        floorId = intent?.getBundleExtra("ext_data")?.getLong("floor_id", 0) ?: 0

        // Hidden while the update is pending; both the success and failure branches show it again.
        binding.btnBack.visibility = View.INVISIBLE

        val imageViewTarget = DrawableImageViewTarget(binding.img)
        Glide.with(this).asDrawable().load(R.drawable.loader_general).fitCenter().into(imageViewTarget)

        binding.btnBack.setOnClickListener { finish() }

        // With no stored user no request is made, so the loader keeps running and back stays
        // hidden.
        sessions.user?.let { user ->
            lifecycleScope.launch {
                // A null name is sent as an empty string and a null preferred language as en.
                getUserViewModel().patchUserUseCase.patchUser(
                    user.name ?: "",
                    if(buildingId != 0L) buildingId else null,
                    if(floorId != 0L) floorId else null,
                    user.preferredLang ?: "en"
                ).collect { resource ->
                    when (resource) {
                        is Resource.Success -> {
                            // Replaces the loader animation with the success icon.
                            binding.img.setImageResource(R.drawable.icon_new_success_location)
                            binding.tvUpdatePrefLocMessage.visibility = View.VISIBLE
                            binding.btnBack.visibility = View.VISIBLE
                            // Saved: ForceSetLocationActivity's launcher goes on to the main screen.
                            setResult(RESULT_OK)

                            fetchUser(null)
                        }

                        is Resource.Failure -> {
                            // On failure the loader image stays in place and only back is shown
                            // again.
                            solrerioAlert(this@UpdatePreferredLocActivity, resources.getString(R.string.updateprefloc_error), "")

                            binding.btnBack.visibility = View.VISIBLE
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reading binding.root here inflates the layout if setupViews has not already done so.
        setContentView(binding.root)
    }
}
