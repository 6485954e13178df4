/*
 * Holds a flat table of named int values for colors, one public static int per name, read directly
 * by other code as ColorResources.name. There are no methods, no shared state beyond the fields
 * and no required call order. The fields are not final, so Java does not fold them into callers as
 * compile-time constants: each read fetches the field's current value at run time.
 */
package app.resources;

public final class ColorResources {
  /**
   * Private, and the class is final, so no instance or subclass can be made from outside; none is
   * needed since every member is static.
   */
  private ColorResources() {
  }

  /**
   * Fields run in strictly ascending order of value, from 2131034141 here to 2131035062 for white,
   * so no two share a value and any value maps back to at most one name.
   */
  public static int available_background = 2131034141;
  public static int back_button_color = 2131034142;
  public static int background_default = 2131034143;
  /**
   * Values are not consecutive: background_default is 2131034143 and black is 2131034149, a gap of
   * 6 with no field between, so an id can't be reached by adding an offset to a neighbour's.
   */
  public static int black = 2131034149;
  public static int black_36 = 2131034150;
  public static int black_70 = 2131034151;
  public static int black_overlay = 2131034152;
  public static int blue_dark = 2131034153;
  public static int bottomMenuColor = 2131034154;
  public static int colorHomeButtonTextTitle = 2131034174;
  public static int colorPrimary = 2131034175;
  public static int colorPrimaryDark = 2131034176;
  public static int colorPrimaryVariant = 2131034177;
  public static int colorSecondary = 2131034178;
  public static int colorSecondaryVariant = 2131034179;
  /**
   * Each name with a numeric suffix, such as color_approval_room_approved_20, is its own field
   * with its own value (2131034181 against 2131034180 for the plain name); nothing here derives
   * one from the other.
   */
  public static int color_approval_room_approved = 2131034180;
  public static int color_approval_room_approved_20 = 2131034181;
  public static int color_approval_room_pending = 2131034182;
  public static int color_approval_room_pending_20 = 2131034183;
  public static int color_approval_room_rejected = 2131034184;
  public static int color_approval_room_rejected_20 = 2131034185;
  public static int color_bg_extend_event_dialog = 2131034186;
  public static int color_blue = 2131034187;
  public static int color_book_btn_disable = 2131034188;
  public static int color_book_time_arrow = 2131034190;
  public static int color_button_dr_cancel = 2131034191;
  public static int color_button_extend = 2131034192;
  public static int color_dialog_notif_bg_note = 2131034195;
  public static int color_dialog_notif_note = 2131034196;
  public static int color_disabled = 2131034197;
  public static int color_dr_label = 2131034198;
  public static int color_dr_profile_active_fill = 2131034199;
  public static int color_dr_profile_active_stroke = 2131034200;
  public static int color_dr_profile_default_bg_text = 2131034201;
  public static int color_dr_profile_default_fill = 2131034202;
  public static int color_dr_profile_default_stroke = 2131034203;
  public static int color_menu_service_request_selector = 2131034205;
  public static int color_red = 2131034206;
  public static int color_room_locator = 2131034207;
  public static int color_search_event_creator = 2131034208;
  public static int color_space_label = 2131034209;
  public static int color_suggested_time_label = 2131034210;
  public static int divider_grey = 2131034279;
  public static int gray_100 = 2131034284;
  public static int gray_2 = 2131034285;
  public static int gray_200 = 2131034286;
  public static int gray_400 = 2131034287;
  public static int gray_500 = 2131034288;
  public static int gray_600 = 2131034289;
  public static int gray_700 = 2131034290;
  public static int gray_800 = 2131034291;
  public static int gray_border = 2131034292;
  public static int gray_button_second = 2131034293;
  public static int gray_dark = 2131034294;
  public static int gray_label_card = 2131034295;
  public static int gray_light = 2131034296;
  public static int gray_light_trans80 = 2131034297;
  public static int gray_newsfeeds = 2131034298;
  public static int gray_text = 2131034299;
  public static int grey_3 = 2131034300;
  public static int grey_text = 2131034301;
  public static int grey_trans = 2131034302;
  public static int grey_trans_25 = 2131034303;
  public static int indicator_available = 2131034307;
  public static int indicator_available_bg = 2131034308;
  public static int indicator_available_light = 2131034309;
  public static int indicator_booked = 2131034310;
  public static int indicator_booked_2 = 2131034311;
  public static int indicator_checkin = 2131034312;
  public static int indicator_start_end_time_bg = 2131034313;
  public static int indicator_unbookable = 2131034314;
  public static int light_blue = 2131034315;
  public static int light_green = 2131034316;
  public static int light_green_2 = 2131034317;
  /**
   * Declaration order follows value, not name: solrerio_color at 2131034989 comes before
   * purple_200 at 2131034992 even though it sorts after it by name.
   */
  public static int pink = 2131034978;
  public static int primaryOrange = 2131034979;
  public static int primary_error_red = 2131034982;
  /**
   * The three solrerio_color fields hold 2131034989, 2131034990 and 2131034991; picking the wrong
   * one gives a neighbouring value with no error, since all are plain ints.
   */
  public static int solrerio_color = 2131034989;
  public static int solrerio_color_10 = 2131034990;
  public static int solrerio_color_40 = 2131034991;
  public static int purple_200 = 2131034992;
  public static int purple_500 = 2131034993;
  public static int purple_700 = 2131034994;
  public static int red = 2131034995;
  public static int secondary_error_red = 2131034998;
  public static int service_req_menu_pressed = 2131035006;
  public static int shadow = 2131035007;
  public static int stroke_color_menu_service_request_selector = 2131035008;
  public static int teal_200 = 2131035016;
  public static int teal_700 = 2131035017;
  public static int text_default = 2131035018;
  public static int text_green = 2131035019;
  public static int tm_circleEditDrag = 2131035020;
  public static int tm_circleEditDragBorder = 2131035021;
  public static int tm_editRectangleBorderColor = 2131035022;
  public static int tm_editRectangleColor = 2131035023;
  public static int tm_editTitleColor = 2131035024;
  public static int tm_eventByOther = 2131035025;
  public static int tm_eventBySelf = 2131035026;
  public static int tm_eventTitleColor = 2131035027;
  public static int tm_labelHourColor = 2131035028;
  public static int tm_labelHourColor_50 = 2131035029;
  public static int tm_lineHourColor = 2131035030;
  public static int toolbarColor = 2131035031;
  /**
   * transparent and transparent_red differ by one (2131035034 and 2131035035); a slip between the
   * similar names compiles and runs, yielding the other value.
   */
  public static int transparent = 2131035034;
  public static int transparent_red = 2131035035;
  public static int unselected_day = 2131035061;
  public static int white = 2131035062;
}
