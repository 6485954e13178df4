/*
 * Holds the typed views of one desk-reservation sheet item, passed in already found. The root is
 * typed as a plain View, so a caller that needs a specific layout type must cast it.
 */
package app.binding

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.imageview.ShapeableImageView

/** Views of bottom_sheet_desk_reservation_item, found by DeskReservationBottomSheetBinding and handed in as they are. */
class DeskReservationBinding(
    private val rootView: View,
    val btnClose: AppCompatButton,
    val btnSpaceDeskBook: AppCompatButton,
    val ivAvatar: ShapeableImageView,
    val rvSpaceDeskAmenity: RecyclerView,
    val tvSpaceDeskDescription: AppCompatTextView,
    val tvSpaceDeskDimension: AppCompatTextView,
    val tvSpaceDeskName: AppCompatTextView,
    val tvSpaceDeskStatus: AppCompatTextView,
) : ViewBinding {
    /**
     * Implements the ViewBinding accessor by returning the constructor's rootView unchanged.
     */
    override fun getRoot(): View = rootView
}
