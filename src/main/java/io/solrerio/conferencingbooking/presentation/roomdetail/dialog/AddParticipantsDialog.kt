/*
 * Lets the user build a meeting participant list inside a dialog and hands the finished list back
 * through a callback. newInstance stores the current participants and the suggestions in the
 * arguments, onCreate reads them back, and onViewCreated wires the views. As the email field
 * changes, the suggestions are filtered, and if none match, a valid typed address can be added as
 * an outsider. Both ways of adding edit the same selectedParticipants list and give a fresh copy
 * to the chip list. Save passes a copy of that list to onParticipantsSelected, which the caller
 * must set before saving.
 */
package io.solrerio.conferencingbooking.presentation.roomdetail.dialog

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.DialogAddParticipantsBinding
import io.solrerio.conferencingbooking.presentation.roomdetail.GuestListAdapter
import io.solrerio.conferencingbooking.presentation.roomreservation.adapter.ParticipantAdapter
import io.solrerio.conferencingbooking.utils.extension.afterTextChanged
import io.solrerio.conferencingbooking.utils.extension.gone
import io.solrerio.conferencingbooking.utils.extension.isEmailValid
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.core.delegation.DialogBinder
import io.solrerio.core.delegation.DialogDelegate
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.model.Participant

/**
 * Dialog sizing is not done here; the DialogBinder methods pass it to a DialogDelegate.
 */
class AddParticipantsDialog : DialogFragment(R.layout.dialog_add_participants), DialogBinder {

    private val dialogDelegate: DialogDelegate = DialogDelegate()

    private val binding by viewBinding(DialogAddParticipantsBinding::bind)

    /**
     * When this is null, Save only dismisses the dialog and the selection is lost.
     */
    var onParticipantsSelected: ((List<Participant>) -> Unit)? = null

    /**
     * onCreate replaces this list from the arguments, then both add paths change it in place.
     */
    private var selectedParticipants: ArrayList<Participant> = arrayListOf()

    private var suggestedParticipants: ArrayList<Participant> = arrayListOf()

    private val participantAdapter by lazy {
        GuestListAdapter(true)
    }

    /**
     * Built lazily so that the click handler can use the binding. A tapped suggestion is added
     * only when no selected participant has the same email, and the search state is reset either
     * way.
     */
    private val suggestedParticipantAdapter by lazy {
        ParticipantAdapter(onItemClickListener = { clickedParticipant ->
            if (!selectedParticipants.any { it.email == clickedParticipant.email }) {
                selectedParticipants.add(clickedParticipant)
                // A copy is submitted because the list itself keeps being changed in place.
                participantAdapter.submitList(selectedParticipants.toList())

            }
            binding.etEmail.setText("")
            binding.etEmail.clearFocus()
            binding.rvSuggestions.gone()
            binding.outsiderLayout.root.gone()
            binding.rvParticipants.post {
                // Force a layout pass
                binding.rvParticipants.requestLayout()
            }
        })
    }

    /**
     * Both binder methods forward to the delegate, and only bindDialog is called here, from
     * onStart.
     */
    override fun bindDialog(dialog: Dialog?) {
        dialogDelegate.bindDialog(dialog)
    }

    override fun bindDialogFullScreen(dialog: Dialog?) {
        dialogDelegate.bindDialogFullScreen(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // On API 33 and later the typed getter is used, and older versions use the deprecated
            // one. A missing key gives an empty list.
            selectedParticipants = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableArrayList(SELECTED_PARTICIPANTS, Participant::class.java)
                    ?: arrayListOf()
            } else {
                @Suppress("DEPRECATION")
                it.getParcelableArrayList<Participant>(SELECTED_PARTICIPANTS)
                    ?: arrayListOf()
            }
            suggestedParticipants = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableArrayList(SUGGESTED_PARTICIPANTS, Participant::class.java)
                    ?: arrayListOf()
            } else {
                @Suppress("DEPRECATION")
                it.getParcelableArrayList<Participant>(SUGGESTED_PARTICIPANTS)
                    ?: arrayListOf()
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // By onStart the dialog exists, so requireDialog does not throw at this point.
        bindDialog(requireDialog())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnSave.setOnClickListener {
            // The caller receives a snapshot, so later changes to selectedParticipants do not
            // reach it.
            onParticipantsSelected?.invoke(selectedParticipants.toList())
            dismiss()
        }

        // 2. Close add participants dialog on click
        binding.ivClose.setOnClickListener { dismiss() }

        // 3. Add guests manually on click of the singleton item
        binding.outsiderLayout.root.setOnClickListener {
            val email = binding.etEmail.text.toString()
            val alias = email.substringBefore("@")
            // The duplicate check compares emails exactly, so a difference in letter case counts
            // as a new participant.
            if (selectedParticipants.none { it.email == email }) {
                selectedParticipants.add(Participant(email = email, name = alias))
                participantAdapter.submitList(selectedParticipants.toList())
            }
            binding.rvParticipants.post {
                // Force a layout pass
                binding.rvParticipants.requestLayout()
            }
            binding.rvSuggestions.gone()
            // Clearing the text also fires afterTextChanged with an empty query, which hides the
            // same views again.
            binding.etEmail.text = null
            binding.etEmail.clearFocus()
            binding.outsiderLayout.root.gone()
        }

        // 3.2 Set the adapter for the added participants to the final RecyclerView
        binding.rvParticipants.apply {
            // Chips run left to right and wrap to a new row when the width is full.
            val flexboxLayoutManager = FlexboxLayoutManager(context).apply {
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
                justifyContent = JustifyContent.FLEX_START
            }
            layoutManager = flexboxLayoutManager

            // Set the adapter for the RecyclerView
            adapter = participantAdapter
            // Nested scrolling is turned off here.
            isNestedScrollingEnabled = false
        }
        // Shows the participants passed in before the user types anything.
        participantAdapter.submitList(selectedParticipants.toList())

        // 4. Setup suggestions with the search input
        binding.rvSuggestions.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = suggestedParticipantAdapter
        }
        // Every edit rebuilds the matches from the full suggestion list, so no earlier filter
        // state carries over.
        binding.etEmail.afterTextChanged { queryTyped ->
            // 1. Keep the RecyclerView Suggestions hidden if no query is typed
            if (queryTyped.isNullOrEmpty()) {
                binding.rvSuggestions.gone()
                binding.outsiderLayout.root.gone()
                return@afterTextChanged
            }

            // 2. Check suggestions first
            val matchingParticipants = arrayListOf<Participant>()
            // A participant matches when its name or email contains the query, ignoring case. A
            // null name or email counts as no match.
            suggestedParticipants.forEach {
                // - filter by name OR email
                if (it.name?.contains(queryTyped, ignoreCase = true) == true ||
                    it.email?.contains(queryTyped, ignoreCase = true) == true
                ) {

                    // - add the matching suggestion to the list
                    matchingParticipants.add(it)
                }
            }

            // 3. If matching suggestions found, show them in RV
            if (!matchingParticipants.isNullOrEmpty()) {
                // When any suggestion matches, the outsider option stays hidden, even if the query
                // is itself a valid email.
                binding.rvSuggestions.visible()
                binding.outsiderLayout.root.gone()
                suggestedParticipantAdapter.submitList(matchingParticipants.toList())
            } else {
                // If no matching suggestions found, hide the RV and check if the email is valid
                binding.rvSuggestions.gone()
                // If the email is valid, show an option as outsider to be added
                binding.outsiderLayout.root.visibility = if (queryTyped.isEmailValid()) View.VISIBLE else View.GONE
            }
        }
    }

    companion object {

        /**
         * These are the argument keys shared by newInstance and onCreate.
         */
        private const val SELECTED_PARTICIPANTS = "SELECTED_PARTICIPANTS"
        private const val SUGGESTED_PARTICIPANTS = "SUGGESTED_PARTICIPANTS"

        /**
         * The lists are copied into ArrayLists because putParcelableArrayList takes that type. The
         * callback is not part of the arguments and must be assigned on the returned instance.
         */
        fun newInstance(participants: List<Participant>, suggestions: List<Participant>): AddParticipantsDialog {
            val args = Bundle()
            args.putParcelableArrayList(SELECTED_PARTICIPANTS, ArrayList(participants))
            args.putParcelableArrayList(SUGGESTED_PARTICIPANTS, ArrayList(suggestions))

            val fragment = AddParticipantsDialog()
            fragment.arguments = args
            return fragment
        }
    }

}
