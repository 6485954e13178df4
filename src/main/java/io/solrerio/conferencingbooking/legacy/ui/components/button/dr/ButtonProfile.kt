/*
 * A card-style button that shows a desk reservation profile (name, building, floor, group and time
 * range), or an empty placeholder when no profile is set. Assigning deskReservationProfile and
 * changing the enabled state both end in setProfile, which fills the texts and picks active or
 * default colours from isActive. setEnabled is overridden, so every enable change restyles the
 * card, including the one updateAvailability makes from a reservation list. Tapping the root
 * reports the button and its profile to onProfileSelected, and does nothing while no profile is
 * set.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.button.dr

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.resources.StyleableResources
import com.google.android.material.card.MaterialCardView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.DeskReservationProfile
import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import io.solrerio.conferencingbooking.utils.hide
import io.solrerio.conferencingbooking.utils.show
import app.resources.DateUtils
import java.util.Calendar
import java.util.TimeZone

class ButtonProfile @JvmOverloads constructor(context: Context, attrs: AttributeSet)
    : LinearLayout(context, attrs) {

    private lateinit var vRoot: ConstraintLayout
    private lateinit var cardProfile: MaterialCardView
    private lateinit var content: LinearLayout

    private lateinit var boxEmpty: LinearLayout
    private lateinit var boxProfile: ConstraintLayout
    private lateinit var tvBuilding: AppCompatTextView
    private lateinit var tvFloor: AppCompatTextView
    private lateinit var tvGroup: AppCompatTextView
    private lateinit var tvTime: AppCompatTextView
    private lateinit var boxName: LinearLayout
    private lateinit var tvName: AppCompatTextView

    /**
     * tvName is shared with the profile name, so whichever of this setter and setProfile runs last
     * decides what is shown.
     */
    var buttonText = null as String?
        set(value) {
            field = value
            tvName.text = field ?: ""
            postInvalidate()
        }

    var deskReservationProfile = null as DeskReservationProfile?
        set(value) {
            field = value
            setProfile(field)
        }

    var onProfileSelected: ((button: ButtonProfile, deskReservationProfile: DeskReservationProfile) -> Unit)? = null

    /**
     * These two are read only in updateTimeText, so changing them does not redraw the time until
     * that method or the profile setter runs again.
     */
    var timeZoneId = "UTC"
    var language = "en"
    /**
     * Assigning this directly does not restyle the card; setEnabled does.
     */
    var isActive = true

    init {
        LayoutInflater.from(context).inflate(R.layout.view_button_dr_profile, this, true)

        vRoot = findViewById<ConstraintLayout>(R.id.root_view_button_dr_profile)
        vRoot.setOnClickListener {
            deskReservationProfile?.also { onProfileSelected?.invoke(this, it) }
        }

        cardProfile = findViewById<MaterialCardView>(R.id.cv_btn_dr_profile)

        content = findViewById<LinearLayout>(R.id.content_btn_dr_profile)

        boxEmpty = findViewById<LinearLayout>(R.id.box_btn_dr_profile_empty)
        boxProfile = findViewById<ConstraintLayout>(R.id.box_btn_dr_profile)
        tvBuilding = findViewById<AppCompatTextView>(R.id.tv_btn_dr_profile_building)
        tvFloor = findViewById<AppCompatTextView>(R.id.tv_btn_dr_profile_floor)
        tvGroup = findViewById<AppCompatTextView>(R.id.tv_btn_dr_profile_group)
        tvTime = findViewById<AppCompatTextView>(R.id.tv_btn_dr_profile_time)
        boxName = findViewById<LinearLayout>(R.id.box_btn_dr_profile_name)
        tvName = findViewById<AppCompatTextView>(R.id.tv_btn_dr_profile_name)

        val a = context.theme.obtainStyledAttributes(attrs, StyleableResources.SolrerioComponentTheme, 0, 0)

        try {
            buttonText = a.getString(StyleableResources.SolrerioComponentTheme_buttonText)
            // Defaults to true when android:enabled is absent, and records isActive before
            // setProfile applies the colours.
            setButtonClickable(a.getBoolean(StyleableResources.SolrerioComponentTheme_android_enabled, true))
            setProfile(deskReservationProfile)
        } finally {
            a.recycle()
        }
    }

    private fun setButtonClickable(isActive: Boolean) {
        this.isActive = isActive

        vRoot.setOnClickListener {
            deskReservationProfile?.also { onProfileSelected?.invoke(this, it) }
        }

        // Re-runs the styling so the new isActive value shows at once.
        setProfile(deskReservationProfile)
    }

    private fun setProfile(profile: DeskReservationProfile?) {
        // When profile is null the texts are left as they are and the placeholder branch below
        // takes over; group names are shown in upper case.
        profile?.also { dr ->
            tvName.text = dr.name ?: ""
            tvBuilding.text = dr.buildingName ?: ""
            tvFloor.text = dr.floorName ?: ""
            tvGroup.text = dr.deskGroupName?.uppercase() ?: ""
            updateTimeText()
        }

        if (profile == null) {
            boxProfile.hide()
            boxEmpty.show()
            boxName.background = ContextCompat.getDrawable(context, R.drawable.bg_btn_dr_profile_default_name)
            content.setBackgroundColor(ContextCompat.getColor(context, R.color.color_dr_profile_default_fill))
            cardProfile.setStrokeColor(ContextCompat.getColor(context, R.color.color_dr_profile_default_stroke))
        } else {
            boxEmpty.hide()
            boxProfile.show()
            // Active and inactive profiles differ only in name background, fill and stroke, and an
            // inactive profile uses the same colours as the empty placeholder.
            boxName.background = if (isActive) {
                ContextCompat.getDrawable(context, R.drawable.bg_btn_dr_profile_active_name)
            } else {
                ContextCompat.getDrawable(context, R.drawable.bg_btn_dr_profile_default_name)
            }
            content.setBackgroundColor(if (isActive) {
                ContextCompat.getColor(context, R.color.color_dr_profile_active_fill)
            } else {
                ContextCompat.getColor(context, R.color.color_dr_profile_default_fill)
            })
            cardProfile.setStrokeColor(if (isActive) {
                ContextCompat.getColor(context,R.color.color_dr_profile_active_stroke)
            } else {
                ContextCompat.getColor(context,R.color.color_dr_profile_default_stroke)
            })
        }

        postInvalidate()
    }

    fun updateTimeText() {
        // Expects customStartTime and customEndTime to be non-null, like "09:30". The date comes
        // from today in timeZoneId; only the hours and minutes are replaced.
        deskReservationProfile?.also { dr ->
            val cal = Calendar.getInstance()
            cal.timeZone = TimeZone.getTimeZone(timeZoneId)
            cal.timeInMillis = System.currentTimeMillis()

            // Hours are read from characters 0-1 and minutes from characters 3-4 of the time strings
            cal.set(Calendar.HOUR_OF_DAY, dr.customStartTime?.substring(0, 2)?.toInt()!!)
            cal.set(Calendar.MINUTE, dr.customStartTime?.substring(3, 5)?.toInt()!!)
            // The clone keeps the start time fixed before cal is reused for the end, so from and
            // to are separate instances. For 08:00 and 17:30 the label joins both formatted times
            // with a dash.
            val from = cal.clone() as Calendar
            cal.set(Calendar.HOUR_OF_DAY, dr.customEndTime?.substring(0, 2)?.toInt()!!)
            cal.set(Calendar.MINUTE, dr.customEndTime?.substring(3, 5)?.toInt()!!)
            val to = cal.clone() as Calendar

            tvTime.text = "${DateUtils.formatTime24(from.timeInMillis, language, timeZoneId)} - ${DateUtils.formatTime24(to.timeInMillis, language, timeZoneId)}"
        }
    }

    // Disables the button when a reservation already exists in the profile's building.
    fun updateAvailability(reservationList: List<Reservation>) {
        deskReservationProfile?.also { dr ->
            var locked = false

            if (reservationList.isNotEmpty())
                for (r in reservationList) {
                    // The button is locked when any reservation's desk is in a building whose id
                    // equals the profile's buildingId. For example, reservations in buildings 3
                    // and 7 lock a profile in building 7, and the loop stops at the first match.
                    if (r.desk?.floor?.building?.id == dr.buildingId) {
                        locked = true
                        break
                    }
                }

            // This goes through the overridden setEnabled, so a locked profile is also restyled
            // with default colours.
            isEnabled = !locked
        } ?: run {
            // With no profile nothing can be locked, so the button is enabled.
            isEnabled = true
        }
    }

    override fun setEnabled(enabled: Boolean) {
        // The platform's enabled state is updated first, and setButtonClickable then restyles from
        // the new value.
        super.setEnabled(enabled)
        setButtonClickable(enabled)
    }
}
