package app.binding

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** Views of activity_update_preferred_loc, found by UpdatePreferredLocActivity and handed in as they are. */
class ActivityUpdatePreferredLocBinding(
    val root: ConstraintLayout,
    val btnBack: Button,
    val img: ImageView,
    val tvUpdatePrefLocMessage: TextView,
)
