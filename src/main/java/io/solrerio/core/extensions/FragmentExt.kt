package io.solrerio.core.extensions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import io.solrerio.conferencingbooking.legacy.ui.base.delegate.viewBinding as bindingDelegate
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData

fun <T : ViewBinding> Fragment.viewBinding(viewBindingFactory: (View) -> T) = bindingDelegate(viewBindingFactory)

/** Collects [data] on the view's lifecycle while at least STARTED, as the activity version does. */
fun <T> Fragment.observeFlow(data: Flow<T>, onChanged: (T) -> Unit) {
    viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            data.collect { onChanged(it) }
        }
    }
}

/**
 * Request key of the fragment result that asks the schedule to reload after a booking changed.
 */
const val REFRESH_SCHEDULE_RESULT = "refreshSchedule"

/**
 * Observes for as long as the fragment's view lives.
 */
fun <T> Fragment.observeData(data: LiveData<T>, onChanged: (T) -> Unit) {
    data.observe(viewLifecycleOwner) { onChanged(it) }
}

/**
 * Opens this app's store listing, in the browser when no store app is there.
 */
fun Fragment.openPlayStore() {
    val packageName = requireContext().packageName
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    } catch (e: ActivityNotFoundException) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
    }
}

fun Fragment.setFlagToRefreshSchedule() {
    requireActivity().supportFragmentManager
        .setFragmentResult(REFRESH_SCHEDULE_RESULT, bundleOf("shouldRefresh" to true))
}

/** Waits delayMillis, then runs action once the view is at least STARTED, as the activity version does. */
fun Fragment.delayed(delayMillis: Long = 200, action: () -> Unit) {
    viewLifecycleOwner.lifecycleScope.launch {
        delay(delayMillis)
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            action()
            this@launch.cancel()
        }
    }
}
