package app.binding

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** Views of activity_splash, found by SplashActivity and handed in as they are. */
class ActivitySplashBinding(
    val root: ConstraintLayout,
    val tvError: TextView,
    val tvSplashTitle: TextView,
)
