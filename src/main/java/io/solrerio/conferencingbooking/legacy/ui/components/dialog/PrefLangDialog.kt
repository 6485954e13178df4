/*
 * Shows a dialog where the user picks one of four languages, with the language passed under
 * "arg_pref_lang" already selected. onCreate reads that argument and schedules the window sizing.
 * onCreateDialog removes the title bar. onCreateView inflates the layout and checks every required
 * child before building an ActionPanelBinding. onViewCreated then uses that binding to check the
 * matching radio button and attach two listeners, which share the same two string holders between
 * selecting and confirming.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.binding.ActionPanelBinding
import io.solrerio.conferencingbooking.R
import kotlin.jvm.internal.Ref
import androidx.viewbinding.ViewBindings

class PrefLangDialog : DialogFragment() {
    val TAG = "PrefLangDialog"

    companion object {
        const val DEFAULT_VALUE = 0
    }


    lateinit var binding: ActionPanelBinding
    /**
     * Set only in onCreate, and only when arguments exist; without arguments, onViewCreated throws
     * because the property was never initialized. A missing key yields an empty string.
     */
    lateinit var preferredLang:String

    var onLanguageChosen :((String, String) -> Unit)? = null
    var onLanguageConfirmed :((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            preferredLang = it.getString("arg_pref_lang", "") }

        // The window is set up in a coroutine because `dialog` is still null during onCreate; the
        // block runs once the lifecycle reaches STARTED and the dialog exists.
        lifecycleScope.launchWhenStarted {

            val displayMetrics = requireContext().resources.displayMetrics

            dialog?.apply {
                window?.apply {
                    // Size the dialog relative to the screen, height follows its content.
                    val width = displayMetrics.widthPixels * 90 / 100 //90% of the screen width
                    val height = WindowManager.LayoutParams.WRAP_CONTENT
                    // On a 1080-pixel-wide screen this gives 1080 * 90 / 100 = 972 pixels; integer
                    // division drops any fraction.
                    this.setLayout(width, height)
                }

                // Colour value 0 is fully transparent, so only the inflated card is visible
                // instead of the default dialog frame.
                window?.setBackgroundDrawable(ColorDrawable(DEFAULT_VALUE))
                setCancelable(true)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Window features must be requested before content is added, which is why this happens
        // here and not later in the view setup.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.layout_choose_language_settings, container, false)
        // Looks up every required child view; the id of the first missing one is reported
        var missingId = R.id.btn_ok
        val okButton = ViewBindings.findChildViewById<View>(view, R.id.btn_ok) as AppCompatButton?
        if (okButton != null) {
            missingId = R.id.chinese_pref_radio
            val chineseRadio = ViewBindings.findChildViewById<View>(view, R.id.chinese_pref_radio) as RadioButton?
            if (chineseRadio != null) {
                missingId = R.id.english_pref_radio
                val englishRadio = ViewBindings.findChildViewById<View>(view, R.id.english_pref_radio) as RadioButton?
                if (englishRadio != null) {
                    missingId = R.id.jap_pref_radio
                    val japaneseRadio = ViewBindings.findChildViewById<View>(view, R.id.jap_pref_radio) as RadioButton?
                    if (japaneseRadio != null) {
                        missingId = R.id.korean_pref_radio
                        val koreanRadio = ViewBindings.findChildViewById<View>(view, R.id.korean_pref_radio) as RadioButton?
                        if (koreanRadio != null) {
                            missingId = R.id.labelTitle
                            // labelTitle only has to exist; it is not passed into the binding.
                            if (ViewBindings.findChildViewById<View>(view, R.id.labelTitle) as TextView? != null) {
                                missingId = R.id.preflang_group
                                val prefLangGroup = ViewBindings.findChildViewById<View>(view, R.id.preflang_group) as RadioGroup?
                                if (prefLangGroup != null) {
                                    // The root is cast to CardView, so the layout's root element
                                    // must be a CardView or a ClassCastException is thrown.
                                    binding = ActionPanelBinding(
                                        view as CardView,
                                        okButton,
                                        chineseRadio,
                                        englishRadio,
                                        japaneseRadio,
                                        koreanRadio,
                                        prefLangGroup,
                                    )
                                    return view
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one lookup returned null; the resource name makes the error identify
        // the missing view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = binding
        // Both listeners receive these same holder objects, so a value one writes is visible to
        // the other; both start as empty strings.
        val updateLang = Ref.ObjectRef<String>()
        updateLang.element = ""
        val lang = Ref.ObjectRef<String>()
        lang.element = ""
        // Matching is exact and case-sensitive; any other value, including an empty string, leaves
        // every button unchecked.
        when {
            preferredLang =="Korean" -> {
                (binding.dividerView as RadioButton).isChecked = true
            }
            preferredLang =="Chinese" -> {
                (binding.contentView as RadioButton).isChecked = true
            }
            preferredLang=="Japanese" -> {
                (binding.secondButton as RadioButton).isChecked = true
            }
            preferredLang=="English" -> {
                (binding.firstButton as RadioButton).isChecked = true
            }
        }

        (binding.container as RadioGroup).setOnCheckedChangeListener(LanguageRadioListener(this, updateLang, lang))
        // Gets this dialog and the same two holders as the radio listener, but with lang and
        // updateLang in reversed argument order.
        binding.headerView.setOnClickListener(LanguageConfirmListener(this, lang, updateLang))
    }
}
