/*
 * Holds the typed views of a profile editor. Building, floor and zone each get a RecyclerView, a
 * ProgressBar, an arrow image and a selected-value text. There is also an overall loading bar and
 * a CustomBookingTimeView, all handed in already found.
 */
package app.binding

import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.textview.MaterialTextView
import io.solrerio.conferencingbooking.customview.CustomBookingTimeView

/**
 * Views of a favourite desk profile editor (fragment_profile_a), as BindingFactory.bind finds them.
 */
class EditProfileBinding(
    private val root: NestedScrollView,
    val ivBuildingArrow: AppCompatImageView,
    val ivFloorArrow: AppCompatImageView,
    val ivZoneArrow: AppCompatImageView,
    val loading: ProgressBar,
    val pbBuilding: ProgressBar,
    val pbFloor: ProgressBar,
    val pbZone: ProgressBar,
    val rvBuilding: RecyclerView,
    val rvFloor: RecyclerView,
    val rvZone: RecyclerView,
    val tvSelectedBuilding: AppCompatTextView,
    val tvSelectedFloor: MaterialTextView,
    val tvSelectedZone: MaterialTextView,
    val vBookingTime: CustomBookingTimeView,
) : ViewBinding {
    /**
     * Returns the NestedScrollView root. Kotlin infers that type as the return type, narrowing
     * ViewBinding's View.
     */
    override fun getRoot() = root
}
