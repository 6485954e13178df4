/*
 * Wraps an inflated layout holding one image view and shows an amenity drawable in it, with start
 * and end padding chosen by amenID. Assigning icon pushes both the drawable and the padding into
 * the image view, so amenID must be set first; changing amenID later has no effect until icon is
 * assigned again.
 */
package amenity.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Padding

class AmenityIconView(context: Context) : LinearLayoutCompat(context, null) {
    private lateinit var ivIcon: ImageView
    var amenID: String = ""
    var icon: Drawable? = null
        set(value) {
            field = value
            // A null icon is stored but leaves the previous image and padding on screen.
            if (value != null) {
                ivIcon.setImageDrawable(value)
                val padding = getPaddingByAmenID()
                ivIcon.setPadding(padding.start, padding.top, padding.end, padding.bottom)
                postInvalidate()
            }
        }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.component_profile_amenity_icon, this, true)
        // Done in init so ivIcon exists before any icon assignment; attaching to this makes the
        // view the layout's parent.
        ivIcon = findViewById(R.id.iv_component_filter_profile_amenity)
    }
    private fun getPaddingByAmenID() : Padding {
        val padding = Padding()
        if (amenID == "MOUSE") {
            // Converts dp to pixels, rounding to nearest: at density 2.0, 8 * 2 + 0.5 = 16.5,
            // truncated to 16.
            padding.start = (8 * context.resources.displayMetrics.density + 0.5f).toInt()
            padding.end = (8 * context.resources.displayMetrics.density + 0.5f).toInt()
        } else {
            padding.start = (5 * context.resources.displayMetrics.density + 0.5f).toInt()
            padding.end = (5 * context.resources.displayMetrics.density + 0.5f).toInt()
        }
        return padding
    }
}
