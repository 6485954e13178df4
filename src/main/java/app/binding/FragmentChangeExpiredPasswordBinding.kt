package app.binding

import androidx.appcompat.widget.AppCompatButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/** Views of fragment_change_expired_password, found by ChangeExpiredPasswordFragment and handed in as they are. */
class FragmentChangeExpiredPasswordBinding(
    val root: ConstraintLayout,
    val clPasswordStillSame: ConstraintLayout,
    val tietConfirmPassword: TextInputEditText,
    val tietPassword: TextInputEditText,
    val tilConfirmNewPassword: TextInputLayout,
    val tilPassword: TextInputLayout,
    val tvConfirmPassTitle: TextView,
    val tvNewPassTitle: TextView,
    val tvSubmit: AppCompatButton,
)
