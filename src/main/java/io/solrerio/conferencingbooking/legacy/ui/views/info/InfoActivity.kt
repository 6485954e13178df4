/*
 * Shows a full-screen success or failure result with an icon, a message, a description and up to
 * two buttons, all configured by a bundle in the launching intent. onCreate inflates the layout
 * through a hand-written binding, copies the bundle's options into fields and creates the handler.
 * setupViews, declared by BaseActivity, reads those fields and the handler, so it must run after
 * onCreate has set them. Either button, or the optional three-second timer, closes the screen, but
 * only the buttons set a result.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.info

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.button.MaterialButton

import databinding.ActivityInfoBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.BaseActivity

import androidx.viewbinding.ViewBindings

class InfoActivity : BaseActivity() {

    companion object {
        /**
         * Both buttons report this same code, so a caller cannot tell them apart by result code.
         */
        const val RESULT_CANCELED = 0
    }

    data class Options(
        val isSuccess: Boolean = true,
        val message: String? = null,
        val description: String? = null,
        val iconSuccessResId: Int? = null,
        val iconFailResId: Int? = null,
        val primaryButtonText: String? = null,
        val secondaryButtonText: String? = null,
        val primaryErrorButtonText: String? = null,
        val secondaryErrorButtonText: String? = null,
        val showSecondaryButtonOnError: Boolean = false,
        val fullWidthPrimaryButton: Boolean = false,
        val noButtons: Boolean = false,
        val enableTimer: Boolean = true,
    )

    /**
     * Inflates activity_info without a parent, then looks up its seven required child views one by
     * one. The first view that cannot be found stops the chain, and its resource name goes into
     * the NullPointerException, so a layout edit that drops or renames one of these ids fails on
     * the first access to binding.
     */
    private val binding: ActivityInfoBinding by lazy {
        val view = layoutInflater.inflate(R.layout.activity_info, null, false)
        // Tracks the id being looked up so a missing view can be reported by name.
        var missingId = R.id.box_info_buttons
        val boxInfoButtons: LinearLayoutCompat? = ViewBindings.findChildViewById(view, R.id.box_info_buttons)
        if (boxInfoButtons != null) {
            missingId = R.id.btn_info_done
            val btnInfoDone: MaterialButton? = ViewBindings.findChildViewById(view, R.id.btn_info_done)
            if (btnInfoDone != null) {
                missingId = R.id.btn_info_view_event
                val btnInfoViewEvent: MaterialButton? = ViewBindings.findChildViewById(view, R.id.btn_info_view_event)
                if (btnInfoViewEvent != null) {
                    missingId = R.id.iv_info_inside
                    val ivInfoInside: AppCompatImageView? = ViewBindings.findChildViewById(view, R.id.iv_info_inside)
                    if (ivInfoInside != null) {
                        missingId = R.id.iv_info_outside
                        val ivInfoOutside: AppCompatImageView? = ViewBindings.findChildViewById(view, R.id.iv_info_outside)
                        if (ivInfoOutside != null) {
                            missingId = R.id.tv_info_description
                            val tvInfoDescription: TextView? = ViewBindings.findChildViewById(view, R.id.tv_info_description)
                            if (tvInfoDescription != null) {
                                missingId = R.id.tv_info_message
                                val tvInfoMessage: TextView? = ViewBindings.findChildViewById(view, R.id.tv_info_message)
                                if (tvInfoMessage != null) {
                                    // Reached only when all seven views were found. The root is
                                    // cast to ConstraintLayout, so a layout with a different root
                                    // type throws ClassCastException here.
                                    return@lazy ActivityInfoBinding(
                                        view as ConstraintLayout, boxInfoButtons, btnInfoDone, btnInfoViewEvent,
                                        ivInfoInside, ivInfoOutside, tvInfoDescription, tvInfoMessage,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Created in onCreate on the main looper; reading this lateinit before that assignment throws.
     */
    private lateinit var mHandler: Handler

    /**
     * These defaults apply when the intent has no "ext_data" bundle. When a bundle is present,
     * onCreate overwrites them, and the primary button texts then fall back to the done and back
     * strings instead of staying empty.
     */
    var isSuccess = true
    var message = ""
    var description = ""
    var primaryButtonText = ""
    var secondaryButtonText = ""
    var iconSuccessResId = R.drawable.icon_mark
    var iconFailResId = R.drawable.ic_failed
    var primaryErrorButtonText = ""
    var secondaryErrorButtonText = ""
    var showSecondaryErrorButton = false
    var noButton = false
    var fullWidthButton = false
    var timerEnabled = true
    /**
     * Holds the nested bundle read from "opt_bundle", which finishWithResult puts into the result
     * intent; when it is null the result is sent with no intent.
     */
    private var extraBundle: Bundle? = null

    /**
     * Posted by the timer in setupViews; it closes the screen without setting a result.
     */
    private val dismissRunnable = Runnable {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        intent.getBundleExtra("ext_data")?.let { bundle ->
            isSuccess = bundle.getBoolean("is_success", true)
            message = bundle.getString("opt_title", "")
            description = bundle.getString("opt_desc", "")
            // Inside a bundle, missing primary texts fall back to localized strings, while missing
            // secondary texts stay empty, which hides the secondary button.
            primaryButtonText = bundle.getString("opt_primary_btn", getString(R.string.done))
            secondaryButtonText = bundle.getString("opt_secondary_btn", "")
            iconSuccessResId = bundle.getInt("opt_icon_success", R.drawable.icon_mark)
            iconFailResId = bundle.getInt("opt_icon_fail", R.drawable.ic_failed)
            primaryErrorButtonText = bundle.getString("opt_primary_error_btn", getString(R.string.back))
            secondaryErrorButtonText = bundle.getString("opt_secondary_error_btn", "")
            showSecondaryErrorButton = bundle.getBoolean("opt_show_secondary_error_btn", false)
            noButton = bundle.getBoolean("opt_no_button", false)
            fullWidthButton = bundle.getBoolean("opt_full_width_btn", false)
            timerEnabled = bundle.getBoolean("opt_timer", true)
            extraBundle = bundle.getBundle("opt_bundle")
        }

        mHandler = Handler(Looper.getMainLooper())
    }

    override fun setupViews() {
        with(binding) {
            ivInfoInside.setImageResource(if (isSuccess) iconSuccessResId else iconFailResId)
            ivInfoOutside.visibility = if (isSuccess) View.VISIBLE else View.GONE

            tvInfoMessage.apply {
                text = message
                visibility = if (message.isNotEmpty()) View.VISIBLE else View.GONE
            }

            tvInfoDescription.apply {
                text = description
                visibility = if (description.isNotEmpty()) View.VISIBLE else View.GONE
            }

            boxInfoButtons.weightSum = if (fullWidthButton) 1f else 2f

            // Full-width mode hides the secondary button even when it has text. The check uses the
            // text for the current state, so an empty display text hides the button.
            val secondaryButtonDisplayText = if (isSuccess) secondaryButtonText else secondaryErrorButtonText
            val hasSecondaryButton = !noButton && secondaryButtonDisplayText.isNotEmpty() && !fullWidthButton

            btnInfoViewEvent.apply {
                text = secondaryButtonDisplayText
                setOnClickListener { finishWithResult() }
                // On failure the secondary button also needs showSecondaryErrorButton. For
                // example, isSuccess false, error text "Retry" and the flag false together give
                // GONE.
                visibility = if (hasSecondaryButton && (isSuccess || showSecondaryErrorButton)) View.VISIBLE else View.GONE
            }

            val primaryButtonDisplayText = if (isSuccess) primaryButtonText else primaryErrorButtonText
            btnInfoDone.apply {
                text = primaryButtonDisplayText
                setOnClickListener { finishWithResult() }
                // noButton hides the primary button regardless of its text, and an empty primary
                // text still leaves the button shown.
                visibility = if (!noButton) View.VISIBLE else View.GONE
            }

            // When there are no buttons the timer is forced on, so the screen can still close by
            // itself.
            if (noButton && !timerEnabled) {
                timerEnabled = true
            }

            // Removing any pending dismiss first keeps a repeated setupViews from stacking a
            // second timer, so the screen closes 3000 ms after the most recent call.
            if (timerEnabled) {
                mHandler.removeCallbacks(dismissRunnable)
                mHandler.postDelayed(dismissRunnable, 3000)
            }
        }
    }

    /**
     * Wraps extraBundle under "ext_data" in a new intent when it is present, sets that intent with
     * RESULT_CANCELED, then closes the screen. Without extraBundle the result carries a null
     * intent.
     */
    private fun finishWithResult() {
        val resultIntent = extraBundle?.let { bundle ->
            Intent().putExtra("ext_data", bundle)
        }
        setResult(RESULT_CANCELED, resultIntent)
        finish()
    }
}
