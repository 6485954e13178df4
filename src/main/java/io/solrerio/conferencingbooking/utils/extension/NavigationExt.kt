/*
 * Wraps Jetpack Navigation calls for fragments and activities so that an IllegalArgumentException
 * is logged under the caller's class name rather than thrown, for example one raised for a
 * destination or action the current graph doesn't know. Fragments use their own controller.
 * Activities look the controller up by view ID or, in one overload, take it from the first hosted
 * NavHostFragment. Backward moves keep the target destination on the stack rather than popping it
 * too.
 */
package io.solrerio.conferencingbooking.utils.extension

import android.os.Bundle
import android.util.Log
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController

/**
 * Navigates back from an AppCompatActivity using the specified NavController.
 *
 * @param navControllerId The resource ID of the NavController for this navigation
 * @param destinationId The destination ID to navigate back to
 */
fun AppCompatActivity.navigateBack(@IdRes navControllerId: Int, @IdRes destinationId: Int? = null) {
    // With a target, this pops back to that destination and leaves it on top. Without one, it pops
    // a single entry. A target that isn't on the stack makes popBackStack return false, and
    // nothing changes.
    try {
        if (destinationId != null) {
            findNavController(navControllerId).popBackStack(destinationId, false)
        } else {
            findNavController(navControllerId).popBackStack()
        }
    } catch (e: IllegalArgumentException) {
        Log.e(this.javaClass.simpleName, e.message.toString())
    }
}

fun Fragment.navigateTo(@IdRes destinationId: Int, bundle: Bundle) {
    try {
        findNavController().navigate(
            destinationId,
            bundle
        )
    } catch (e: IllegalArgumentException) {
        Log.e(this.javaClass.simpleName, e.message.toString())
    }
}

fun Fragment.navigateBack(@IdRes destinationId: Int? = null) {
    try {
        if (destinationId != null) {
            val destination = findNavController().currentDestination

            // When the target is elsewhere, the stack is popped down to it and the target is kept:
            // stack A>B>C with target A leaves A. When the current screen already is the target,
            // the code moves up one level instead, so C with target C leads to B. A target not on
            // the stack pops nothing.
            if (destination?.id != destinationId) {
                findNavController().popBackStack(destinationId, false)
            } else {
                findNavController().navigateUp()
            }
        } else {
            findNavController().navigateUp()
        }
    } catch (e: IllegalArgumentException) {
        Log.e(this.javaClass.simpleName, e.message.toString())
    }
}

fun Fragment.navigateTo(@IdRes destinationId: Int) {
    try {
        findNavController().navigate(destinationId)
    } catch (e: IllegalArgumentException) {
        Log.e(this.javaClass.simpleName, e.message.toString())
    }
}

fun Fragment.navigateTo(direction: NavDirections) {
    try {
        findNavController().navigate(direction)
    } catch (e: IllegalArgumentException) {
        Log.e(this.javaClass.simpleName, e.message.toString())
    }
}

fun AppCompatActivity.navigateTo(@IdRes destinationId: Int) {
    try {
        val navController = try {
            // The controller comes from the first NavHostFragment the activity hosts;
            // destinationId is only the navigation target.
            supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().first().navController
        } catch (e: Exception) {
            // Reached when the activity hosts no NavHostFragment and first() throws, which turns
            // the failure into the log message below.
            null
        }

        if (navController != null) {
            navController.navigate(destinationId)
        } else {
            Log.e(this.javaClass.simpleName, "NavController not found for the given resource ID: $destinationId")
        }
    } catch (e: IllegalArgumentException) {
        Log.e(this.javaClass.simpleName, e.message.toString())
    }
}

/**
 * Takes the bundle first, which keeps this signature apart from the two-Int overload below.
 */
fun AppCompatActivity.navigateTo(bundle: Bundle, @IdRes navControllerId: Int, @IdRes destinationId: Int) {
    try {
        findNavController(navControllerId).navigate(
            destinationId,
            bundle
        )
    } catch (e: IllegalArgumentException) {
        Log.e(this.javaClass.simpleName, e.message.toString())
    }
}

// For navigation within an AppCompatActivity to a specified navigation controller
fun AppCompatActivity.navigateTo(@IdRes navControllerId: Int, @IdRes destinationId: Int) {
    try {

        findNavController(navControllerId).navigate(destinationId)

    } catch (e: IllegalArgumentException) {
        Log.e(this.javaClass.simpleName, e.message.toString())
    }
}

// For navigation within an AppCompatActivity to a specified navigation controller using NavDirections
fun AppCompatActivity.navigateTo(@IdRes navControllerId: Int, direction: NavDirections) {

    try {
        findNavController(navControllerId).navigate(direction)

    } catch (e: IllegalArgumentException) {
        Log.e(this.javaClass.simpleName, e.message.toString())
    }
}
