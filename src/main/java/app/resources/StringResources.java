/*
 * Holds named int values for strings as public static int fields on an uninstantiable final class;
 * values ascend and are distinct.
 */
package app.resources;

public final class StringResources {
  private StringResources() {
  }

  public static int cancel = 2131951770;
  public static int close = 2131951795;
  public static int confirm_rejection = 2131951819;
  public static int minutes = 2131952111;
  public static int multiple_day = 2131952189;
  /**
   * no (2131952202) and yes (2131952564) are unrelated values far apart; nothing here ties a pair
   * of answers together.
   */
  public static int no = 2131952202;
  public static int provide_reject_reason = 2131952275;
  public static int rate_now = 2131952289;
  public static int reject_request_confirmation = 2131952294;
  public static int remind_me_later = 2131952300;
  public static int reservation_open_at = 2131952314;
  public static int save = 2131952322;
  public static int single_day = 2131952389;
  public static int subtitle_rating_feedback = 2131952448;
  public static int title_rating_feedback = 2131952484;
  public static int yes = 2131952564;
}
