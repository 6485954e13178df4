package io.solrerio.conferencingbooking.host

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.shadows.ShadowDialog

/** [v] and every view under it. */
fun allViews(v: View): List<View> =
    listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { allViews(g.getChildAt(it)) } } ?: emptyList())

/** The texts shown under [v]. */
fun texts(v: View): List<String> = allViews(v).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

/** The shown view with [id] in the dialog shown last that has one, once there is one. */
fun <V : View> AppHost.dialogView(id: Int): V = await {
    ShadowDialog.getShownDialogs().filter { it.isShowing }.reversed()
        .firstNotNullOfOrNull { d -> d.findViewById<V>(id)?.takeIf { it.isShown } }
}

/** Clicks the shown view with [id] in the dialog shown last that has one. */
fun AppHost.clickInDialog(id: Int) {
    dialogView<View>(id).performClick()
    settle()
}

/** Taps the list row, or the view itself, that shows [text]: in the dialog shown last, else in the screen. */
fun AppHost.tap(text: String) {
    var v = await {
        (ShadowDialog.getShownDialogs().filter { it.isShowing }.reversed().map { it.window!!.decorView } + current.window.decorView)
            .firstNotNullOfOrNull { root -> allViews(root).firstOrNull { it is TextView && it.text.toString() == text && it.isShown } }
    }
    while (!v.isClickable && v.parent !is RecyclerView && v.parent is View) v = v.parent as View
    v.performClick()
    settle()
}
