// Stand-in for Google's reCAPTCHA Enterprise client library (com.google.android.recaptcha), which isn't served
// here and whose service can't be reached: Recaptcha.getClient(application, siteKey) answers a client for
// the site key, made locally (legacy/ui/BaseActivity.initializeRecaptchaClient).
package com.google.android.recaptcha

import android.app.Application

object Recaptcha {
    suspend fun getClient(application: Application, siteKey: String): Result<RecaptchaClient> =
        if (siteKey.isBlank()) Result.failure(IllegalArgumentException("reCAPTCHA site key is blank"))
        else Result.success(RecaptchaClient(application.packageName, siteKey))
}
