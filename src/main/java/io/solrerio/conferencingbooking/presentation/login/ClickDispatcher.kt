/*
 * Routes clicks from many screens through one View.OnClickListener: each screen passes itself and
 * a kind number, and the dispatcher calls back into that screen's own members. Depending on the
 * branch, it starts Google sign-in, shows a bottom sheet, starts NewsFeedActivity, sets a flag on
 * the screen's view model, calls a rate-dialog listener, dismisses a dialog or navigates back. The
 * dispatcher holds no state of its own, so every effect lands on the cast screen or its view
 * model.
 */
package io.solrerio.conferencingbooking.presentation.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.views.newsfeed.NewsFeedActivity
import io.solrerio.conferencingbooking.presentation.me.MeFragment
import io.solrerio.conferencingbooking.presentation.me.myreservation.room.bottomsheet.ExtendReservationBottomSheetFragment
import io.solrerio.conferencingbooking.presentation.roomreservation.CreateRoomReservationFragment
import io.solrerio.conferencingbooking.presentation.roomreservation.dialog.InformationBottomSheet
import io.solrerio.conferencingbooking.presentation.scan.DeskAvailabilityFragment
import io.solrerio.conferencingbooking.presentation.schedule.ScheduleFragment
import io.solrerio.conferencingbooking.presentation.space.desk.SpaceDeskFragment
import io.solrerio.conferencingbooking.presentation.space.room.SpaceFragment
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomDetailActivity
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomFragment
import io.solrerio.core.customview.RateDialog
import io.solrerio.conferencingbooking.utils.extension.navigateBack
import io.solrerio.core.customview.calendar.SolrerioCalendarDialog
import io.solrerio.domain.enumType.ExtendDeskDurationEnum
import io.solrerio.domain.enumType.ExtendRoomDurationEnum

/**
 * One click listener shared by many screens. kind picks the branch, and listener must be the type
 * cast in that branch or a ClassCastException is thrown. Any kind outside 0 to 10 is treated as a
 * SolrerioCalendarDialog.
 */
class ClickDispatcher(
    val listener: View.OnCreateContextMenuListener,
    val kind: Int
): View.OnClickListener {
    /**
     * The cast happens inside onClick, so a listener that does not match its kind only fails when
     * the view is clicked, not when the dispatcher is built.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val fragment = listener as MainLoginFragment
                val token = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com"
                // Configure Google Sign In
                val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(token)
                    .requestServerAuthCode(token)
                    .requestScopes(Scope("https://www.googleapis.com/auth/plus.me"))
                    .requestEmail()
                    .build()
                // A new sign-in client is built from the fragment's context on every click, and
                // the result goes to whatever callback the fragment registered with
                // googleSignInLauncher.
                val mGoogleSignInClient = GoogleSignIn.getClient(fragment.requireContext(), gso)
                val signInIntent = mGoogleSignInClient.signInIntent
                fragment.googleSignInLauncher.launch(signInIntent)
            }
            1 -> {
                val fragment = listener as MeFragment
                fragment.showSignOutConfirmationDialog()
            }
            2 -> {
                val fragment = listener as ExtendReservationBottomSheetFragment
                // Only one callback fires per click: room reservations get FORTYFIVE_MIN and desk
                // reservations get FOUR_HOUR. A null callback is skipped by ?.invoke, but the
                // sheet is still dismissed afterwards.
                if (fragment.isRoomReservation) {
                    fragment.onRoomDurationSelected?.invoke(ExtendRoomDurationEnum.FORTYFIVE_MIN)
                } else {
                    fragment.onDeskDurationSelected?.invoke(ExtendDeskDurationEnum.FOUR_HOUR)
                }
                fragment.dismiss()
            }
            3 -> {
                val fragment = listener as CreateRoomReservationFragment
                fragment.run {
                    // run makes getString and childFragmentManager resolve against the fragment,
                    // so the sheet is shown as a child of that fragment.
                    InformationBottomSheet.newInstance(
                        getString(R.string.hide_event_title_from_public),
                        getString(R.string.hide_event_title_description)
                    ).also { dialogBottom ->
                        dialogBottom.show(childFragmentManager, dialogBottom.tag)
                    }
                }

            }
            4 -> {
                val fragment = listener as DeskAvailabilityFragment
                fragment.navigateBack()
            }
            5 -> {
                val fragment = listener as ScheduleFragment
                val context = fragment.requireContext()
                // A null Bundle is put under ext_data, so the key is present in the extras but has
                // no value.
                context.startActivity(Intent(context, NewsFeedActivity::class.java).apply {
                    putExtra("ext_data", null as Bundle?)
                }) }
            6 -> {
                val fragment = listener as SpaceDeskFragment
                // Only writes true into isFloorLoading; nothing in this branch sets it back to
                // false.
                fragment.viewModel.isFloorLoading.value = true

            }
            7 -> {
                val fragment = listener as SpaceFragment
                val context = fragment.requireContext()
                // Starts the same launch as kind 5, here from a SpaceFragment.
                context.startActivity(Intent(context, NewsFeedActivity::class.java).apply {
                    putExtra("ext_data", null as Bundle?)
                }) }
            // The cast is still evaluated, so a listener of any other type throws here even though
            // nothing else happens.
            8 -> {
                // This view has no click action
                listener as SpaceRoomDetailActivity
            }
            9 -> {
                val fragment = listener as SpaceRoomFragment
                // Writes true on every click, so repeated clicks store the same value again.
                fragment.viewModel.buildingEnabled.value = true

            }
            10 -> {
                val fragment = listener as RateDialog
                // One dispatcher can serve several buttons: only a view with id btnRateNow
                // triggers the rate listener, and every other view id goes to the later listener.
                if (view.id == R.id.btnRateNow) fragment.callRateListener() else fragment.callLaterListener()
            }
            else -> {
                val fragment = listener as SolrerioCalendarDialog
                // Closes the calendar dialog without passing any value back.
                fragment.dismiss()
            }
        }
    }
}
