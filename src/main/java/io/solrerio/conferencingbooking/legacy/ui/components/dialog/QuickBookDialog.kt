/*
 * A custom view that inflates the quick-booking layout into itself and wires a close button plus
 * four duration buttons. Every tap first runs animateOut on the card container and acts only when
 * that animation ends. Close then calls only the dismiss listener. Each duration button calls the
 * dismiss listener and then onTypeSelected with its own ActionType. Both callbacks are read at tap
 * time, so setting them after construction still takes effect.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.components.button.ButtonBookSquare

class QuickBookDialog(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * One value per duration button below: MIN_30, HOUR_1 and HOUR_2 for the timed buttons, OTHER
     * for the "others" button.
     */
    enum class ActionType {
        MIN_30,
        HOUR_1,
        HOUR_2,
        OTHER
    }

    private var onDismissListener: (() -> Unit)? = null
    internal lateinit var rootLayout: ConstraintLayout
    internal lateinit var cardContainer: CardView
    var onTypeSelected: ((ActionType) -> Unit)? = null

    init {
        // attachToRoot is true, so the layout's views become children of this ConstraintLayout and
        // the findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.dialog_quick_book, this, true)

        rootLayout = findViewById(R.id.cl_quick_book_dialog)
        cardContainer = findViewById(R.id.cv_quick_book_dialog)

        val btnClose = findViewById<ImageButton>(R.id.btn_quick_book_dialog_close)
        // Close reports only the dismissal; no ActionType is sent.
        btnClose.setOnClickListener {
            animateOut {
                onDismissListener?.invoke()
            }
        }

        val btn30 = findViewById<ButtonBookSquare>(R.id.btn_quick_book_dialog_30_min)
        btn30.onClickCallback = {
            animateOut {
                // Dismiss runs before the selection callback, so a listener that tears down the
                // dialog has already run when onTypeSelected fires.
                onDismissListener?.invoke()
                onTypeSelected?.invoke(ActionType.MIN_30)
            }
        }

        val btn1 = findViewById<ButtonBookSquare>(R.id.btn_quick_book_dialog_1_hours)
        btn1.onClickCallback = {
            animateOut {
                onDismissListener?.invoke()
                onTypeSelected?.invoke(ActionType.HOUR_1)
            }
        }

        val btn2 = findViewById<ButtonBookSquare>(R.id.btn_quick_book_dialog_2_hours)
        btn2.onClickCallback = {
            animateOut {
                onDismissListener?.invoke()
                onTypeSelected?.invoke(ActionType.HOUR_2)
            }
        }

        val btnOthers = findViewById<ButtonBookSquare>(R.id.btn_quick_book_dialog_others)
        btnOthers.onClickCallback = {
            animateOut {
                onDismissListener?.invoke()
                onTypeSelected?.invoke(ActionType.OTHER)
            }
        }
    }

    private fun animateOut(onEnd: () -> Unit) {
        val density = context.resources.displayMetrics.density
        val targetYDp = 0

        // With targetYDp 0 the target is 0 * density + 0.5 = 0.5 px on any screen density, reached
        // over 300 ms.
        cardContainer.animate()
            .translationY(targetYDp * density + 0.5f)
            .setDuration(300)
            .withEndAction {
                // withEndAction runs only when the animation finishes normally, so a cancelled
                // animation skips the callbacks.
                onEnd()
            }
            .start()
    }

    /**
     * Single slot: a later call replaces the previous listener.
     */
    fun setOnDismissListener(listener: () -> Unit) {
        this.onDismissListener = listener
    }

    companion object {
        const val defaultValue = 0
    }

}
