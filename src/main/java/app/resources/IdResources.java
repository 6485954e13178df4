/*
 * Holds named int values for view ids as public static int fields on a final class with a private
 * constructor; values rise strictly down the list, so each name has its own value.
 */
package app.resources;

public final class IdResources {
  private IdResources() {
  }

  public static int btn1F = 2131296485;
  public static int btn2F = 2131296486;
  public static int btn3F = 2131296487;
  public static int btnBack = 2131296492;
  public static int btnCancel = 2131296497;
  public static int btnClose = 2131296500;
  public static int btnConfirm = 2131296501;
  public static int btnNo = 2131296511;
  public static int btnOk = 2131296512;
  public static int btnRateLater = 2131296516;
  public static int btnRateNow = 2131296517;
  public static int btnSave = 2131296522;
  public static int btnYes = 2131296533;
  public static int calendarView = 2131296692;
  public static int cl_content_toolbar = 2131296728;
  public static int etReason = 2131296889;
  public static int etValue = 2131296897;
  /**
   * hour (2131296975) and hours (2131296976) are distinct values one apart; swapping the two names
   * compiles and silently refers to the other id.
   */
  public static int hour = 2131296975;
  public static int hours = 2131296976;
  public static int iv_confirm_icon = 2131297065;
  public static int minute = 2131297264;
  public static int none = 2131297319;
  /**
   * one, three and two sort by text, so two at 2131298164 is the largest of the three and far
   * above three at 2131297662.
   */
  public static int one = 2131297331;
  public static int root = 2131297436;
  public static int starsLayout = 2131297602;
  public static int subTitle = 2131297615;
  public static int tabLayout = 2131297624;
  public static int three = 2131297662;
  public static int title = 2131297673;
  public static int tvAdditionalInfo = 2131297702;
  public static int tvCurrentMonth = 2131297739;
  public static int tvLabel = 2131297782;
  public static int tvMessage = 2131297787;
  public static int tvNextMonth = 2131297791;
  public static int tvPreviousMonth = 2131297808;
  public static int tvTitle = 2131297878;
  public static int tvToolbarTitle = 2131297880;
  public static int tvToolbarTitleNewline = 2131297881;
  public static int two = 2131298164;
  public static int vRootEditText = 2131298207;
}
