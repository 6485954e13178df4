/*
 * Holds named int values for drawables as public static int fields, ascending by value, on a final
 * class with a private constructor; it has no behaviour and nothing to call in order.
 */
package app.resources;

public final class DrawableResources {
  private DrawableResources() {
  }

  public static int bg_red_primary_solid_pill = 2131165347;
  public static int bg_rounded_border_black = 2131165350;
  public static int bg_rounded_border_orange = 2131165352;
  public static int bg_rounded_gray_outline_transparent_bg = 2131165357;
  public static int bg_rounded_gray_solid = 2131165359;
  public static int bg_rounded_green_solid = 2131165361;
  public static int bg_rounded_primary_orange_solid = 2131165366;
  public static int bg_rounded_red_solid = 2131165368;
  public static int bg_tab_reservation = 2131165376;
  public static int bg_transparent_rounded_green = 2131165378;
  public static int bg_transparent_rounded_red = 2131165379;
  public static int bg_transparent_rounded_yellow = 2131165380;
  public static int bg_white = 2131165381;
  public static int btn_primary_bg = 2131165391;
  public static int btn_secondary_bg_black = 2131165396;
  public static int btn_secondary_bg_gray = 2131165397;
  public static int calendar_tab_selector = 2131165399;
  public static int circle_primary_orange = 2131165414;
  public static int dashed_line = 2131165442;
  public static int dialog_rounded_background = 2131165448;
  public static int ic_arrow_back_grey = 2131165459;
  public static int ic_arrow_right_24 = 2131165464;
  public static int ic_back = 2131165468;
  public static int ic_change_building = 2131165486;
  public static int ic_close = 2131165499;
  /**
   * The three ic_star fields are separate values in name order (high 2131165668, low 2131165669,
   * mid 2131165670), so sorting them by value yields high, low, mid.
   */
  public static int ic_star_high = 2131165668;
  public static int ic_star_low = 2131165669;
  public static int ic_star_mid = 2131165670;
  public static int ic_successfull = 2131165672;
  public static int ic_warning = 2131165689;
  /**
   * Fields are not final; reassigning one changes what every later reader gets.
   */
  public static int selector_button_red_primary_solid_rounded = 2131165867;
  public static int selector_orange_primary_with_white = 2131165880;
  public static int tab_transition_background = 2131165945;
}
