package app.binding

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView

/** Views of dialog_verification_code, found by VerificationCodeDialog and handed in as they are. */
class VerificationCodeDialogBinding(
    val root: MaterialCardView,
    val btnVerify: AppCompatButton,
    val etCode: AppCompatEditText,
    val ivClose: AppCompatImageView,
    val tvCountDown: MaterialTextView,
    val tvRequestCode: MaterialTextView,
)
