/*
 * Routes radio-group checked changes to one of three receivers, chosen by kind. Kind 0 forwards
 * the id to a CustomBookingTimeView. Kind 1 writes a LanguageEnum into a shared ObjectRef. Any
 * other kind asks a BookingApprovalProcessedFragment's view model to load approved or rejected
 * items. target is cast to the type its kind expects, so a mismatched pair throws
 * ClassCastException on the first change.
 */
package io.solrerio.conferencingbooking.customview

import android.widget.RadioGroup
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.presentation.me.bookingapproval.BookingApprovalProcessedFragment
import io.solrerio.domain.enumType.LanguageEnum
import kotlin.jvm.internal.Ref.ObjectRef

class CheckedChangeDispatcher(
    private val target: Any,
    private val kind: Int
) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (kind) {
            0 -> {
                (target as CustomBookingTimeView).onRadioChecked(checkedId)
            }
            1 -> {
                // Holds the language picked in the preferred language dialog
                @Suppress("UNCHECKED_CAST")
                val selectedLanguage = target as ObjectRef<LanguageEnum>
                // Ids other than these three leave element at its previous value.
                when (checkedId) {
                    R.id.rbEnglish -> selectedLanguage.element = LanguageEnum.ENGLISH
                    R.id.rbJapanese -> selectedLanguage.element = LanguageEnum.JAPANESE
                    R.id.rbKorean -> selectedLanguage.element = LanguageEnum.KOREAN
                }
            }
            else -> {
                val fragment = target as BookingApprovalProcessedFragment
                // Any other checked id triggers no load, so the current list stays as it is.
                when (checkedId) {
                    R.id.radioButtonApproved -> fragment.viewModel.loadApproved()
                    R.id.radioButtonRejected -> fragment.viewModel.loadRejected()
                }
            }
        }
    }

}
