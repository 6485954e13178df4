/*
 * Shows the outcome screen for a request, driven entirely by an "ext_data" bundle in the launching
 * intent. onCreate sets the content view, which builds the lazy binding, and then copies each
 * bundle key into a public field. setupViews reads those fields to pick the message text, the
 * success or failure icon and which done-style control is shown. The fields must be filled before
 * setupViews runs, or it renders their defaults. Every done control and the optional timer end in
 * doneWithRequest, which closes the screen. The view-event button opens EventDetailActivity for
 * the passed reservation.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.generalinfo

import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import databinding.ActivityGeneralInfoBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import io.solrerio.conferencingbooking.legacy.ui.BaseActivity
import io.solrerio.conferencingbooking.legacy.ui.views.event.EventDetailActivity
import io.solrerio.conferencingbooking.utils.Const
import io.solrerio.core.extensions.AppLogger

/**
 * Shows the result of a request: a message, a status icon and the follow-up buttons.
 */
class GeneralInfoActivity : BaseActivity() {

    /**
     * Built on first access, which is setContentView in onCreate. Each required child is looked up
     * in a fixed order, and missingId always holds the ID just tried. If any lookup returns null,
     * the chain falls through and the exception names the first absent view. The inflated root
     * must be a ConstraintLayout for the cast to succeed.
     */
    private val binding: ActivityGeneralInfoBinding by lazy {
        val view = layoutInflater.inflate(R.layout.activity_general_info, null, false)
        var missingId = R.id.btn_general_info_done
        val btnGeneralInfoDone = ViewBindings.findChildViewById<MaterialButton>(view, missingId)
        if (btnGeneralInfoDone != null) {
            missingId = R.id.btn_general_info_view_event
            val btnGeneralInfoViewEvent = ViewBindings.findChildViewById<MaterialButton>(view, missingId)
            if (btnGeneralInfoViewEvent != null) {
                missingId = R.id.iv_general_info_inside
                val ivGeneralInfoInside = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                if (ivGeneralInfoInside != null) {
                    missingId = R.id.iv_general_info_outside
                    val ivGeneralInfoOutside = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                    if (ivGeneralInfoOutside != null) {
                        missingId = R.id.ll_done_service_req_info
                        val llDoneServiceReqInfo = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                        if (llDoneServiceReqInfo != null) {
                            missingId = R.id.tv_done_back_service_req_info
                            val tvDoneBackServiceReqInfo = ViewBindings.findChildViewById<TextView>(view, missingId)
                            if (tvDoneBackServiceReqInfo != null) {
                                missingId = R.id.tv_general_info_desc_message
                                val tvGeneralInfoDescMessage = ViewBindings.findChildViewById<TextView>(view, missingId)
                                if (tvGeneralInfoDescMessage != null) {
                                    missingId = R.id.tv_general_info_message
                                    val tvGeneralInfoMessage = ViewBindings.findChildViewById<TextView>(view, missingId)
                                    if (tvGeneralInfoMessage != null) {
                                        return@lazy ActivityGeneralInfoBinding(
                                            view as ConstraintLayout,
                                            btnGeneralInfoDone,
                                            btnGeneralInfoViewEvent,
                                            ivGeneralInfoInside,
                                            ivGeneralInfoOutside,
                                            llDoneServiceReqInfo,
                                            tvDoneBackServiceReqInfo,
                                            tvGeneralInfoDescMessage,
                                            tvGeneralInfoMessage
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Here missingId is the first required ID whose view was not found.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Each of these fields mirrors one key of the "ext_data" bundle and keeps the default shown
     * here when the bundle or the key is absent.
     */
    var success = false
    var roomReservation = false
    var buttonHidden = false
    var timerEnabled = false
    /**
     * A drawable resource ID for the failure icon; 0 or any negative value falls back to
     * ic_failed.
     */
    var failedIconId = 0
    /**
     * Only a value equal to the WIDE type selects the wide done row; any other value, including
     * unknown ones, takes the narrow button path.
     */
    var buttonDoneType = Const.ButtonDoneType.NARROW.type
    var message = ""
    var messageDesc = ""
    var serviceId = ""
    internal var reservation: Reservation? = null

    override fun setupViews() {
        try {
            // A non-empty serviceId replaces message entirely, giving the two service request
            // strings on separate lines in normal weight. Only the plain message is made bold.
            if (serviceId.isNotEmpty())
                binding.tvGeneralInfoMessage.text =
                    getString(R.string.service_request_info_des_1, serviceId) + "\n" + getText(R.string.service_request_info_des_2)
            else {
                binding.tvGeneralInfoMessage.setTypeface(null, Typeface.BOLD)
                binding.tvGeneralInfoMessage.text = message
            }
        } catch (e: Exception) {
            AppLogger.error("Error on parsing ServiceID")
        }

        // An empty description is set to GONE, so it takes no space in the layout.
        if (messageDesc.isNotEmpty()) {
            binding.tvGeneralInfoDescMessage.visibility = View.VISIBLE
            binding.tvGeneralInfoDescMessage.text = messageDesc
        } else {
            binding.tvGeneralInfoDescMessage.visibility = View.GONE
        }


        AppLogger.debug("failedIconID: $failedIconId")

        // On success, only the inner icon changes and the outer image stays as laid out. On
        // failure, the outer image is hidden and the inner icon becomes failedIconId or the
        // default. For example, 0 gives ic_failed.
        if (success) {
            binding.ivGeneralInfoInside.setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.icon_mark)
            )
        } else {
            binding.ivGeneralInfoOutside.visibility = View.GONE

            val iconResId = if (failedIconId > ZERO) failedIconId else R.drawable.ic_failed
            AppLogger.debug("iconResId: $iconResId")

            binding.ivGeneralInfoInside.setImageDrawable(
                ContextCompat.getDrawable(this, iconResId)
            )
            // Gives the wide done row its failure label even when buttonHidden later skips the
            // label logic below.
            binding.tvDoneBackServiceReqInfo.text = resources.getString(R.string.back)
        }

        try {
            when {
                // Hides both buttons, but leaves the wide done row at its layout visibility.
                buttonHidden -> {
                    binding.btnGeneralInfoDone.visibility = View.GONE
                    binding.btnGeneralInfoViewEvent.visibility = View.GONE
                }

                else -> {
                    // Only room reservations get the view-event button. Its click does nothing if
                    // no reservation came in the bundle.
                    if (roomReservation) {
                        binding.btnGeneralInfoViewEvent.visibility = View.VISIBLE
                        binding.btnGeneralInfoViewEvent.setOnClickListener { goReservationInfo() }
                    } else {
                        binding.btnGeneralInfoViewEvent.visibility = View.GONE
                    }
                    if (buttonDoneType == Const.ButtonDoneType.WIDE.type) {
                        binding.llDoneServiceReqInfo.visibility = View.VISIBLE
                        // The wide row reads done on success and back on failure, whatever
                        // roomReservation is.
                        binding.tvDoneBackServiceReqInfo.text = resources.getText(if (success) R.string.done else R.string.back)
                        binding.llDoneServiceReqInfo.setOnClickListener { doneWithRequest() }
                    } else {
                        binding.llDoneServiceReqInfo.visibility = View.GONE
                        binding.btnGeneralInfoDone.visibility = View.VISIBLE
                        binding.btnGeneralInfoDone.text =
                            resources.getText(if (!roomReservation && success) R.string.done else R.string.back)
                        binding.btnGeneralInfoDone.setOnClickListener { doneWithRequest() }
                    }
                }
            }
        } catch (e: Exception) {
            AppLogger.error("Error on Button show hide")
        }

        // Closes the screen 3000 ms later on the main thread, whatever controls are shown.
        if (timerEnabled)
            Handler(Looper.getMainLooper()).postDelayed({ doneWithRequest() }, 3000L)
    }

    /**
     * Shared by both done controls and the timer.
     */
    private fun doneWithRequest() {
        finish()
    }

    /**
     * Sends the reservation's id as "ext_id" inside a nested "ext_data" bundle. Without a
     * reservation, no screen is opened.
     */
    private fun goReservationInfo() {
        reservation?.let {
            startActivity(Intent(this, EventDetailActivity::class.java).putExtra("ext_data", bundleOf("ext_id" to it.id)))
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(binding.root)

        // Without an "ext_data" bundle, every field keeps its default, giving a failure screen
        // with an empty bold message and the narrow back button.
        intent?.getBundleExtra("ext_data")?.let {
            buttonDoneType = it.getInt("button_done_type", Const.ButtonDoneType.NARROW.type)
            success = it.getBoolean("is_success", false)
            roomReservation = it.getBoolean("is_room_reservation", false)
            message = it.getString("message", "")
            messageDesc = it.getString("message_desc", "")
            serviceId = it.getString("service_id", "")
            buttonHidden = it.getBoolean("is_button_hidden", false)
            timerEnabled = it.getBoolean("is_timer_enabled", false)
            failedIconId = it.getInt("failed_icon_id", ZERO)

            // From API 33 the typed lookup is used, and older versions use the untyped one. Either
            // way, a missing key leaves reservation null.
            reservation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("ext_reservation", Reservation::class.java)
            } else {
                it.getParcelable<Reservation>("ext_reservation")
            }
        }
    }

    companion object {
        /**
         * Serves as the default failure icon ID and as the threshold below which the default icon
         * is used.
         */
        const val ZERO = 0
    }
}
