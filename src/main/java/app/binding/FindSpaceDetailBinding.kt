/*
 * Inflates the space-detail layout and resolves every child by id while the object is being
 * constructed, so all fields are ready once inflate returns. Two fields are nested holders:
 * BookCounter looks up its two views inside the counter child, and spaceDetail is built by
 * SpaceDetailBinding.bind from another child.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.components.canvas.MiniSpaceCanvas

/** Views of activity_find_space_detail (FindSpaceDetailActivity); a missing one fails on inflation. */
class FindSpaceDetailBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * findViewById yields a platform type here. Assigning it to a non-null Kotlin property makes a
     * missing id fail during construction rather than at first use. A view of the wrong class
     * fails the same way, with a ClassCastException.
     */
    val btnBack: AppCompatButton = rootView.findViewById(R.id.btn_find_space_detail_back)
    val btnBookNow: AppCompatButton = rootView.findViewById(R.id.btn_find_space_detail_book_now)
    val container: LinearLayout = rootView.findViewById(R.id.ll_find_space_detail_container)
    val counterTitle: AppCompatTextView = rootView.findViewById(R.id.tv_find_space_detail_counter_title)
    /**
     * BookCounter receives the counter child itself, so its ids are searched only within that
     * subtree. The counter child is not kept as a field of its own.
     */
    val bookCounter = BookCounter(rootView.findViewById(R.id.view_find_space_detail_counter))
    val planImage: AppCompatImageView = rootView.findViewById(R.id.iv_find_space_detail)
    val nameText: AppCompatTextView = rootView.findViewById(R.id.tv_find_space_detail_name)
    val spaceDetail: SpaceDetailBinding = SpaceDetailBinding.bind(rootView.findViewById(R.id.view_find_space_detail_space))
    val amenitiesRecycler: RecyclerView = rootView.findViewById(R.id.rv_find_space_detail)
    val notesText: AppCompatTextView = rootView.findViewById(R.id.tv_find_space_detail_notes)
    val containerPlan: FrameLayout = rootView.findViewById(R.id.container_find_space_detail_plan)
    val canvas: MiniSpaceCanvas = rootView.findViewById(R.id.msc_find_space_detail_plan)

    override fun getRoot(): View = rootView

    /** The hold countdown (view_count_down_timer): seconds left and its bar. */
    class BookCounter(view: View) {
        val counterText: TextView = view.findViewById(R.id.tvCountDown)
        val progressBar: ProgressBar = view.findViewById(R.id.pbCounter)
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FindSpaceDetailBinding =
            FindSpaceDetailBinding(inflater.inflate(R.layout.activity_find_space_detail, null, false))
    }
}
