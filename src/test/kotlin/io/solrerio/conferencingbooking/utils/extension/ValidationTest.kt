/*
 * Checks the string extensions that validate login input: `isEmailValid` must accept a whole
 * address only, and `isPasswordValid` must reject only the empty string.
 */
package io.solrerio.conferencingbooking.utils.extension

import android.app.Application
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ValidationTest {
    @Test
    fun emailMustBeWholeAddress() {
        assertTrue("employee@example.com".isEmailValid())
        assertFalse("".isEmailValid())
        assertFalse(" employee@example.com".isEmailValid())
        assertFalse("employee@".isEmailValid())
    }

    @Test
    fun passwordOnlyRejectsEmpty() {
        assertFalse("".isPasswordValid())
        assertTrue(" ".isPasswordValid())
    }
}
