/*
 * Fixed set of screen identifiers for analytics; each constant holds in value the exact lowercase
 * string that is logged, and most of those strings end in _page.
 */
package io.solrerio.conferencingbooking.utils.fcm

enum class AnalyticScreenName(val value: String) {
    LOGIN_PAGE("login_page"),
    CAPTCHA_PAGE("captcha_page"),
    ONBOARDING_PAGE("onboarding_page"),
    FORGOT_PASSWORD("forgot_password_page"),
    SSO_GOOGLE_PAGE("sso_google_window_page"),
    SSO_OFFICE_PAGE("sso_o365_window_page"),
    SETTING_PREFERED_LOCATION("set_prefloc_page"),
    EMAIL_VERIFICATION_PAGE("email_verification_page"),
    HOME_PAGE("home_page"),
    BOOK_SPACE_PAGE("book_space_page"),
    BOOK_DESK_PAGE("book_desk_page"),
    SUBMIT_WORKFLOW_PAGE("submit_workflow_page"),
    ACCOUNT_PAGE("account_page"),
    /**
     * These two log names ending in _dialog although the constants end in PAGE, while
     * SIGN_OUT_DIALOG below logs logout_page.
     */
    EDIT_PREF_LOCATION_PAGE("edit_prefloc_dialog"),
    EDIT_PREF_LANGUAGE_PAGE("edit_preflang_dialog"),
    SIGN_OUT_DIALOG("logout_page"),
    NEWS_FEED_PAGE("newsfeed_page"),
    INBOX_PAGE("inbox_page"),
    /**
     * Logged as user_calendar_page, which keeps it distinct from room_calendar_page further down.
     */
    CALENDAR_PAGE("user_calendar_page"),
    QR_SCAN_PAGE("qr_scan_page"),
    SPACE_PAGE("space_page"),
    SPACE_ROOM_PAGE("space_room_page"),
    SPACE_DESK_PAGE("space_desk_page"),
    CHECK_IN_PAGE("check_in_page"),
    ROOM_CALENDAR_PAGE("room_calendar_page"),
    FLOORPLAN_DESK_PAGE("floorplan_desk_page")
}
