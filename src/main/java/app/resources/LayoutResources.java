/*
 * Holds named int values for layouts as public static int fields on an uninstantiable final class,
 * listed in ascending value order rather than by name.
 */
package app.resources;

public final class LayoutResources {
  private LayoutResources() {
  }

  public static int dialog_solrerio_alert = 2131493010;
  public static int dialog_solrerio_calendar = 2131493011;
  public static int dialog_rating_feedback = 2131493014;
  public static int dialog_reject_approval = 2131493015;
  public static int dialog_safe_progress = 2131493017;
  public static int dialog_two_button = 2131493021;
  public static int solrerio_calendar_view = 2131493202;
  public static int solrerio_edit_text = 2131493203;
  public static int solrerio_toolbar = 2131493204;
  public static int sliding_view = 2131493208;
}
