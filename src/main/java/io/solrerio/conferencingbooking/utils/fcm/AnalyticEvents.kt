/*
 * Fixed catalogue of analytics event keys, each constant holding in value the lowercase snake_case
 * string that is logged. Constants are grouped by screen or popup, and apart from screen_view each
 * string starts with that screen or popup name and mostly ends with the control type, such as
 * _button, _panel or _toggle.
 */
package io.solrerio.conferencingbooking.utils.fcm

enum class AnalyticEvents(val value: String) {

    //common
    EVENT_SCREEN_VIEW("screen_view"),

    //login
    EVENT_LOGIN_EMAIL("login_email_page_cont_button"),
    /**
     * Login strings carry one of three page prefixes: login_email_page, login_alias_page and
     * login_organization_page.
     */
    EVENT_LOGIN_ALIAS_CONTINUE("login_alias_page_cont_button"),
    EVENT_LOGIN_ALIAS_BACK("login_alias_page_back_button"),
    EVENT_LOGIN_ORG_PANEL("login_organization_page_org_panel"),
    EVENT_LOGIN_ORG_PANEL_BACK("login_organization_page_back_button"),

    //forgot password
    EVENT_FORGOT_PASSWORD_BACK("forgot_password_page_back_button"),
    EVENT_FORGOT_PASSWORD_SEND("forgot_password_page_send_button"),

    //home page
    EVENT_HOME_PLUS_BUTTON("home_page_plus_button"),
    /**
     * The quickbook strings share the quickbook_popup_ prefix and differ only in the middle
     * segment: 30m, 1h, 2h, others or close.
     */
    EVENT_QUICKBOOK_30M_BUTTON("quickbook_popup_30m_button"),
    EVENT_QUICKBOOK_1H_BUTTON("quickbook_popup_1h_button"),
    EVENT_QUICKBOOK_2H_BUTTON("quickbook_popup_2h_button"),
    EVENT_QUICKBOOK_OTHER_BUTTON("quickbook_popup_others_button"),
    EVENT_QUICKBOOK_CLOSE_BUTTON("quickbook_popup_close_button"),

    //space selection page
    EVENT_SPACE_SELECTION_MEETING_BUTTON("space_selection_page_sort_meeting_button"),
    /**
     * The four sort strings share the prefix space_selection_page_sort_ and all end in _button.
     */
    EVENT_SPACE_SELECTION_CALL_BUTTON("space_selection_page_sort_call_button"),
    EVENT_SPACE_SELECTION_1ON1_BUTTON("space_selection_page_sort_1on1_button"),
    EVENT_SPACE_SELECTION_FOCUS_BUTTON("space_selection_page_sort_focus_button"),
    EVENT_SPACE_SELECTION_ITEM("space_selection_page_space_selection_panel"),
    EVENT_SPACE_SELECTION_FLOORPLAN("space_selection_page_space_selection_floorplan_button"),
    EVENT_SPACE_SELECTION_FILTER_BUTTON("space_selection_page_filter_button"),
    EVENT_SPACE_SELECTION_TIME_BUTTON("space_selection_page_suggested_time_button"),
    EVENT_SPACE_SELECTION_BACK_BUTTON("space_selection_page_back_button"),

    //space other page
    EVENT_SPACE_OTHER_FIND_BUTTON("space_other_page_find_button"),
    EVENT_SPACE_OTHER_BACK_BUTTON("space_other_page_back_button"),

    //space booking page
    EVENT_SPACE_BOOKING_FLOORPLAN_IMAGE("space_booking_page_floorplan_panel"),
    /**
     * Logged as book_now, so anything matching on the string must use that text rather than the
     * constant's QUICKBOOK wording.
     */
    EVENT_SPACE_BOOKING_QUICKBOOK_BUTTON("space_booking_page_book_now_button"),
    EVENT_SPACE_BOOKING_BACK_BUTTON("space_booking_page_back_button"),

    //desk booking page
    EVENT_DESK_BOOKING_CALENDAR("desk_booking_page_calendar_panel"),
    EVENT_DESK_BOOKING_MULTIDAY_TOGGLE("desk_booking_page_multiday_toggle"),
    EVENT_DESK_BOOKING_PROFILE_SETUP_BUTTON("desk_booking_page_profile_setup_button"),
    EVENT_DESK_BOOKING_PROFILE_SELECTION("desk_booking_page_profile_selection"),
    EVENT_DESK_BOOKING_CUSTOM_BUTTON("desk_booking_page_custom_button"),
    EVENT_DESK_BOOKING_CANCEL_BUTTON("desk_booking_page_cancel_button"),

    //desk quickprofile page
    EVENT_DESK_QUICKPROFILE_SAVE_BUTTON("desk_quickprofile_page_save_button"),
    EVENT_DESK_QUICKPROFILE_CANCEL_BUTTON("desk_quickprofile_page_cancel_button"),

    //desk custom page
    EVENT_DESK_CUSTOM_CONFIRM_BUTTON("desk_custom_page_confirm_button"),

    //desk zone page
    EVENT_DESK_ZONE_FILTER_CONFIRM_BUTTON("desk_zone_page_filter_confirm_button"),
    /**
     * zone_search is also the AnalyticParams key of PARAM_ZONE_SEARCH, so the same word is both an
     * event suffix and a parameter name.
     */
    EVENT_DESK_ZONE_SEARCH_BUTTON("desk_zone_page_zone_search"),
    EVENT_DESK_ZONE_SELECTION("desk_zone_page_zone_selection"),
    /**
     * Logged as desk_zone_page_cancel_page, not a back_button form, so anything matching on the
     * string must use this exact text.
     */
    EVENT_DESK_ZONE_BACK_BUTTON("desk_zone_page_cancel_page")
}
