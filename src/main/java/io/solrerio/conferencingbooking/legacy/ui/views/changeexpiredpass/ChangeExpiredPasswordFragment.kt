/*
 * Runs the screen where a user replaces an expired password, using two input fields, a submit
 * button and a hidden view that is revealed when the host reports the password is unchanged. Both
 * show methods treat an Int from the activity-scoped UserViewModel as either 0 for no error or a
 * string resource id. Focus changes validate one field each, while submit validates both and only
 * then passes the new password to the host's PasswordResetHandler. The binding is built by hand in
 * onCreateView and used by every other method, so they rely on that having run first.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.changeexpiredpass

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.BaseFragment
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.UserViewModel
import app.binding.FragmentChangeExpiredPasswordBinding
import handlers.PasswordResetHandler
import kotlin.math.roundToInt

class ChangeExpiredPasswordFragment : BaseFragment() {
    /**
     * Scoped to the host activity, so this fragment shares the same UserViewModel instance with
     * the activity and any sibling fragments that request it the same way.
     */
    internal val viewModel: UserViewModel by activityViewModels()

    /**
     * Built lazily on the first qualifying keystroke and then kept, so later shows reuse the same
     * popup instead of rebuilding it.
     */
    private var balloon: Balloon? = null

    /**
     * Stays null when the host context does not implement PasswordResetHandler, in which case a
     * fully valid submit does nothing further.
     */
    private var listener: PasswordResetHandler? = null

    /**
     * Assigned only inside onCreateView; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var binding: FragmentChangeExpiredPasswordBinding

    /**
     * A nonzero errorId is resolved with getString, so it must be a valid string resource id; 0
     * (DEFAULT_STATE) restores the black title and turns the layout's error off, which also
     * removes its error text.
     */
    fun showPasswordError(errorId: Int) {
        if (errorId != 0) {
            binding.tvNewPassTitle.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.primary_error_red)
            )
            binding.tilPassword.error = resources.getString(errorId)
        } else {
            binding.tvNewPassTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
            binding.tilPassword.isErrorEnabled = false
        }
    }

    /**
     * Same contract as showPasswordError, applied to the confirm-password title and layout.
     */
    fun showConfirmPasswordError(errorId: Int) {
        if (errorId != 0) {
            binding.tvConfirmPassTitle.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.primary_error_red)
            )
            binding.tilConfirmNewPassword.error = resources.getString(errorId)
        } else {
            binding.tvConfirmPassTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
            binding.tilConfirmNewPassword.isErrorEnabled = false
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PasswordResetHandler)
            listener = context
    }

    /**
     * Wires the tooltip, focus validation and submit handling; every listener reads binding, so it
     * must already be assigned.
     */
    override fun onViewReady(savedInstanceState: Bundle?) {
        binding.tietPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Show the password requirements once the user starts typing
                if (s.length == 1) {
                    if (balloon == null) {
                        val context = requireContext()
                        val builder = Balloon.Builder(context)
                        // Sizes below are given in dp and converted to pixels
                        val wrapSize = Int.MIN_VALUE.toFloat()
                        // Every size here uses Resources.getSystem() metrics, i.e. the system
                        // density rather than the fragment context's.
                        builder.width = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, wrapSize, Resources.getSystem().displayMetrics
                        ).roundToInt()
                        builder.height = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, wrapSize, Resources.getSystem().displayMetrics
                        ).roundToInt()
                        // In dp; at density 3.0 each side margin becomes 42 px.
                        val margin = 14f
                        builder.marginRight = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, margin, Resources.getSystem().displayMetrics
                        ).roundToInt()
                        builder.marginLeft = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, margin, Resources.getSystem().displayMetrics
                        ).roundToInt()
                        builder.layoutRes = R.layout.layout_password_req_balloon
                        builder.textGravity = Gravity.START
                        builder.textColor = ContextCompat.getColor(context, R.color.black)
                        builder.textSize = 12F
                        builder.arrowPositionRules = ArrowPositionRules.ALIGN_ANCHOR
                        builder.arrowSize = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics
                        ).roundToInt()
                        builder.arrowPosition = 0f
                        // 12 dp on all four sides; at density 2.0 that is 24 px each.
                        val padding = 12f
                        builder.paddingLeft = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, padding, Resources.getSystem().displayMetrics
                        ).roundToInt()
                        builder.paddingTop = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, padding, Resources.getSystem().displayMetrics
                        ).roundToInt()
                        builder.paddingRight = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, padding, Resources.getSystem().displayMetrics
                        ).roundToInt()
                        builder.paddingBottom = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, padding, Resources.getSystem().displayMetrics
                        ).roundToInt()
                        // Unlike the other sizes, the corner radius stays a float and is not
                        // rounded.
                        builder.cornerRadius = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics
                        )
                        builder.backgroundColor = ContextCompat.getColor(context, R.color.tm_eventByOther)
                        val animation = BalloonAnimation.OVERSHOOT
                        builder.balloonAnimation = animation
                        if (animation == BalloonAnimation.CIRCULAR) {
                            builder.isFocusable = false
                        }
                        // In milliseconds, so the popup hides itself four seconds after being
                        // shown.
                        builder.autoDismissDuration = 4000L
                        builder.isVisibleOverlay = false
                        builder.isFocusable = false
                        balloon = builder.build()
                    }
                    // Runs on every qualifying keystroke, not only right after the build, anchored
                    // under the password layout with no extra offset.
                    balloon?.showAlignBottom(binding.tilPassword, 0, 0)
                }
            }
        })
        // Gaining focus clears the error so the user edits without a stale message; losing focus
        // checks the new password alone, with an empty confirm value and the flag true.
        binding.tietPassword.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                showPasswordError(DEFAULT_STATE)
            } else {
                showPasswordError(
                    viewModel.validatePasswordInput(
                        binding.tietPassword.text.toString(),
                        "",
                        true
                    )
                )
            }
        }
        // The confirm check passes both texts with the flag false, so editing the first field
        // after this check does not refresh the confirm error until this field loses focus again
        // or submit is pressed.
        binding.tietConfirmPassword.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                showConfirmPasswordError(DEFAULT_STATE)
            } else {
                showConfirmPasswordError(
                    viewModel.validatePasswordInput(
                        binding.tietPassword.text.toString(),
                        binding.tietConfirmPassword.text.toString(),
                        false
                    )
                )
            }
        }
        binding.tvSubmit.setOnClickListener {
            // Both validations run and both results are shown before the gate below, so errors in
            // each field appear together instead of one at a time.
            val newPasswordErrorStatus =
                viewModel.validatePasswordInput(binding.tietPassword.text.toString(), "", true)
            val confirmNewPasswordErrorStatus = viewModel.validatePasswordInput(
                binding.tietPassword.text.toString(),
                binding.tietConfirmPassword.text.toString(),
                false
            )
            showPasswordError(newPasswordErrorStatus)
            showConfirmPasswordError(confirmNewPasswordErrorStatus)

            // Only when both checks return 0 does the password reach the host; otherwise the shown
            // errors are the only outcome.
            if (newPasswordErrorStatus == 0 && confirmNewPasswordErrorStatus == 0) {
                listener?.resetPassword(binding.tietPassword.text.toString()) {
                    // The callback's Boolean drives visibility: true shows the unchanged-password
                    // view, false sets it to GONE.
                    binding.clPasswordStillSame.isVisible = it
                }
            }
        }
    }

    /**
     * Builds the binding by hand with findChildViewById, failing loudly if any required view is
     * absent from the layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(
            R.layout.fragment_change_expired_password,
            container,
            false
        )
        // Id of the view being looked up, reported when a required view is missing
        var missingId = R.id.cl_password_still_same
        // Any failed lookup jumps out of run to the throw below; if every lookup succeeds, the
        // return inside exits onCreateView directly.
        run {
            val clPasswordStillSame =
                ViewBindings.findChildViewById<ConstraintLayout>(root, missingId) ?: return@run
            missingId = R.id.iv_error
            // This view and the two error text views are checked for presence but not stored;
            // their absence still aborts view creation.
            ViewBindings.findChildViewById<ImageView>(root, missingId) ?: return@run
            missingId = R.id.tiet_confirm_password
            val tietConfirmPassword =
                ViewBindings.findChildViewById<TextInputEditText>(root, missingId) ?: return@run
            missingId = R.id.tiet_password
            val tietPassword =
                ViewBindings.findChildViewById<TextInputEditText>(root, missingId) ?: return@run
            missingId = R.id.til_confirm_new_password
            val tilConfirmNewPassword =
                ViewBindings.findChildViewById<TextInputLayout>(root, missingId) ?: return@run
            missingId = R.id.til_password
            val tilPassword =
                ViewBindings.findChildViewById<TextInputLayout>(root, missingId) ?: return@run
            missingId = R.id.tv_confirm_pass_title
            val tvConfirmPassTitle =
                ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@run
            missingId = R.id.tv_error
            ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@run
            missingId = R.id.tv_error_desc
            ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@run
            missingId = R.id.tv_new_pass_title
            val tvNewPassTitle =
                ViewBindings.findChildViewById<TextView>(root, missingId) ?: return@run
            missingId = R.id.tv_submit
            val tvSubmit =
                ViewBindings.findChildViewById<AppCompatButton>(root, missingId) ?: return@run
            // The root is cast to ConstraintLayout; a layout with a different root type throws
            // ClassCastException here.
            binding = FragmentChangeExpiredPasswordBinding(
                root as ConstraintLayout,
                clPasswordStillSame,
                tietConfirmPassword,
                tietPassword,
                tilConfirmNewPassword,
                tilPassword,
                tvConfirmPassTitle,
                tvNewPassTitle,
                tvSubmit
            )
            return binding.root
        }
        // getResourceName yields the fully qualified "package:type/entry" form, which makes the
        // message name the missing view.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    companion object {
        /**
         * The "no error" value: showPasswordError and showConfirmPasswordError reset their field
         * when given it, and the submit gate compares against the same 0.
         */
        const val DEFAULT_STATE = 0
    }
}
