package app.binding

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import io.solrerio.conferencingbooking.databinding.ToolbarBinding

/** Views of activity_feedback, found by FeedbackActivity and handed in as they are. */
class FeedbackBinding(
    val root: ConstraintLayout,
    val toolbar: ToolbarBinding,
    val btnBack: Button,
    val btnNoThanks: AppCompatButton,
    val btnSubmit: AppCompatButton,
    val inputComment: EditText,
    val ivRateBad: ImageView,
    val ivRateGood: ImageView,
    val ivRateGreat: ImageView,
    val ivRateOkay: ImageView,
    val ivRateTerrible: ImageView,
    val layoutBtnBack: LinearLayout,
    val layoutForm: LinearLayout,
)
