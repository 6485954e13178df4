package app.binding

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

/**
 * One holder for several small layouts; each constructor takes the views of one of them, and the
 * names below read the same slots under the names each user gives them.
 */
class AmenityItemBinding private constructor(
    private val rootView: ViewGroup,
    private val views: List<View>,
    val type: Int,
) {
    /** Capacity row (type 1: root, root, text) or space-canvas dialog (type 0: zoom layout, canvas). */
    constructor(root: ViewGroup, first: View, second: View, type: Int) : this(root, listOf(first, second), type)

    /** Desk-profile row: desk name, floor name, time range. */
    constructor(root: ViewGroup, first: View, second: View, third: View, type: Int) :
        this(root, listOf(first, second, third), type)

    /** Room amenity row: icon and name. */
    constructor(root: ViewGroup, icon: ImageView, name: TextView) : this(root, listOf(icon, name), 2)

    val root: ViewGroup get() = rootView
    val rootLayout: ViewGroup get() = rootView

    val rootItemFloor: View get() = views[0]
    val tvCapacity: View get() = views[1]
    val zoomLayout: View get() = views[0]
    val roomCanvas: View get() = views[1]
    val tvDeskName: TextView get() = views[0] as TextView
    val tvFloorName: TextView get() = views[1] as TextView
    val tvTimeRange: TextView get() = views[2] as TextView
    val icon: ImageView get() = views[0] as ImageView
    val name: TextView get() = views[1] as TextView
}
