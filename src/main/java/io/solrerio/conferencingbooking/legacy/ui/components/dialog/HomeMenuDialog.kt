/*
 * Custom layout that inflates a card menu of three action buttons and passes each press to a
 * single listener as a MenuItem value. The init block inflates the layout into this view, looks up
 * the views and wires every button's callback to read the listener field at press time. Because of
 * that, a listener set later through onSetMenuListener still applies to the next press. Callers
 * can show or hide each button and slide the card into place with animateIn.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.card.MaterialCardView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.components.button.ButtonFabMenuItem
import io.solrerio.conferencingbooking.utils.hide
import io.solrerio.conferencingbooking.utils.show

class HomeMenuDialog @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null)
    : ConstraintLayout(context, attributeSet) {

    internal var initialized = false

    internal lateinit var mContext: Context
    internal lateinit var homeMenuLayout: ConstraintLayout
    internal lateinit var viewContainer: MaterialCardView
    private lateinit var btnBookARoom: ButtonFabMenuItem
    private lateinit var btnBookADesk: ButtonFabMenuItem
    private lateinit var btnServiceRequest: ButtonFabMenuItem


    enum class MenuItem {
        BOOK_A_ROOM,
        BOOK_A_DESK,
        SERVICE_REQUEST
    }
    /**
     * Null until onSetMenuListener runs, so earlier presses do nothing; a new block replaces the
     * previous one.
     */
    private var menuItemListener: ((MenuItem) -> Unit)? = null
    fun onSetMenuListener(block: (MenuItem) -> Unit) {
        menuItemListener = block
    }

    init {
        mContext = context
        // Attaches the inflated layout to this view, so the findViewById calls below search inside
        // it.
        LayoutInflater.from(context).inflate(R.layout.component_dialog_home_menu, this, true)

        // Views
        homeMenuLayout = findViewById(R.id.cl_home_menu_dialog)
        viewContainer = findViewById(R.id.cv_home_menu_dialog)
        btnBookARoom = findViewById(R.id.btn_home_menu_dialog_book_a_room)
        btnBookADesk = findViewById(R.id.btn_home_menu_dialog_book_a_desk)
        btnServiceRequest = findViewById(R.id.btn_home_menu_dialog_service_request)

        // Callbacks
        btnBookARoom.onClickCallback = { menuItemListener?.invoke(MenuItem.BOOK_A_ROOM) }
        btnBookADesk.onClickCallback = { menuItemListener?.invoke(MenuItem.BOOK_A_DESK) }
        btnServiceRequest.onClickCallback = { menuItemListener?.invoke(MenuItem.SERVICE_REQUEST) }
    }

    fun animateIn(endAction: (Boolean) -> Unit) {
        with(viewContainer) {
            // Since 0 * density is zero, the card always ends at translationY 0.5 px whatever the
            // screen density.
            animate()
                .translationY(0.5F + 0 * mContext.resources.displayMetrics.density)
                .setDuration(300)
                .withEndAction {
                    // Always reports true; the end action runs only when the animation finishes,
                    // not when it is cancelled.
                    endAction.invoke(true)
                }
                .start()
        }
    }

    fun setDeskBookingEnable(enabled: Boolean) {
        if (enabled) btnBookADesk.show() else btnBookADesk.hide()
    }

    fun setRoomBookingEnable(enabled: Boolean) {
        if (enabled) btnBookARoom.show() else btnBookARoom.hide()
    }

    fun setServiceRequestEnabled(enabled: Boolean) {
        if (enabled) btnServiceRequest.show() else btnServiceRequest.hide()
    }
}
