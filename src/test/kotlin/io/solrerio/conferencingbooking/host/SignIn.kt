package io.solrerio.conferencingbooking.host

import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.presentation.MainActivity
import io.solrerio.conferencingbooking.presentation.login.MultiOrgLoginActivity

/** The seeded accounts' password (stubs/server/seed.json). */
const val PASSWORD = "Passw0rd!"

/**
 * From the launcher to the main screen the way a user signs in: the organisation found by e-mail,
 * then the password (reCAPTCHA answered by its stand-in).
 */
fun AppHost.signIn(email: String = "emma@acme.test", password: String = PASSWORD): MainActivity {
    launch()
    awaitStarted(MultiOrgLoginActivity::class.java)
    type(R.id.etLoginEmail, email)
    click(R.id.btnLoginContinue)
    type(R.id.etLoginPassword, password)
    click(R.id.btnLogin)
    return awaitStarted(MainActivity::class.java)
}
