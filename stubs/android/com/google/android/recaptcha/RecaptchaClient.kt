// Stand-in for Google's reCAPTCHA Enterprise client (com.google.android.recaptcha), which isn't served here:
// a client for one app and site key, as Recaptcha.getClient answers it. The app keeps it
// (BaseActivity.recaptchaClient) and calls no member of it.
package com.google.android.recaptcha

class RecaptchaClient(val packageName: String, val siteKey: String)
