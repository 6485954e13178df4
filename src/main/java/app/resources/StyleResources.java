/*
 * Holds named int values for styles and themes as public static int fields on a final class whose
 * private constructor blocks instances. Values ascend strictly down the list, so each name maps to
 * one value. The fields are not final, so a read fetches the current value rather than a copy
 * folded into the caller at compile time.
 */
package app.resources;

public final class StyleResources {
  private StyleResources() {
  }

  /**
   * The first two fields sit at 2132017166 and 2132017167, then the list jumps to 2132017453 for
   * ButtonPrimary, a gap of 286.
   */
  public static int ApprovedReservationTransparent = 2132017166;
  public static int AvailableReservation = 2132017167;
  /**
   * The ButtonPrimary and ButtonSecondary variants are seven consecutive values, 2132017453 to
   * 2132017459; a wrong suffix gives a neighbour's value with no error.
   */
  public static int ButtonPrimary = 2132017453;
  public static int ButtonPrimaryOrange = 2132017454;
  public static int ButtonPrimaryYellow = 2132017455;
  public static int ButtonSecondaryBlack = 2132017456;
  public static int ButtonSecondaryBlackOutline = 2132017457;
  public static int ButtonSecondaryGray = 2132017458;
  public static int ButtonSecondaryOrangeOutline = 2132017459;
  public static int CustomChipStyle = 2132017464;
  public static int FullScreenDialogTheme = 2132017468;
  public static int InterBoldBigTextView = 2132017469;
  public static int InterBoldDefaultTextView = 2132017470;
  public static int InterBoldHugeTextView = 2132017471;
  public static int InterBoldMediumTextView = 2132017472;
  public static int InterBoldSmallTextView = 2132017473;
  public static int InterRegularBigMediumTextView = 2132017474;
  public static int InterRegularDefaultTextView = 2132017475;
  public static int InterRegularMediumTextView = 2132017476;
  public static int InterRegularSmallTextView = 2132017477;
  public static int InterSemiBoldBigTextView = 2132017478;
  public static int InterSemiBoldDefaultTextView = 2132017479;
  public static int InterSemiBoldHugeTextView = 2132017480;
  public static int InterSemiBoldMediumTextView = 2132017481;
  public static int InterSemiBoldSmallTextView = 2132017482;
  public static int InterSemiBoldXSmallTextView = 2132017483;
  public static int InterXSmallTextView = 2132017484;
  public static int MYBottomSheetStyle = 2132017485;
  public static int MyCardView = 2132017506;
  public static int MyTransparentBottomSheetDialogTheme = 2132017507;
  public static int OccupiedReservation = 2132017508;
  public static int PendingReservationTransparent = 2132017509;
  /**
   * The numbers in names like PoppinsRegular14sp are part of the name only; nothing here relates
   * the value to a text size.
   */
  public static int PoppinsMedium28sp = 2132017524;
  public static int PoppinsRegular14sp = 2132017525;
  public static int PoppinsRegular16sp = 2132017526;
  public static int PoppinsRegular18sp = 2132017527;
  public static int RejectedReservationTransparent = 2132017530;
  public static int RobotoMedium13sp = 2132017531;
  public static int RobotoMedium14sp = 2132017532;
  public static int RobotoRegular14sp = 2132017533;
  public static int RoundedImageView = 2132017534;
  public static int SegoeRegular10sp = 2132017552;
  public static int SegoeRegular11sp = 2132017553;
  public static int SegoeRegular12sp = 2132017554;
  public static int SegoeRegular14sp = 2132017555;
  public static int SegoeRegular18sp = 2132017556;
  public static int TabLayout_TextAppearance = 2132017619;
  public static int TextAppearance_BottomNavigation = 2132017668;
  public static int TextLabelEventCreator = 2132017749;
  public static int TextLabelField = 2132017750;
  public static int TextLabelInfo = 2132017751;
  public static int TextLabelInfoLarge = 2132017752;
  public static int TextLabelInfoXLarge = 2132017753;
  public static int TextLabelSpaceInfo = 2132017754;
  public static int TextTitleLarge = 2132017755;
  public static int TextTitleXLarge = 2132017756;
  public static int TextTitleXXLarge = 2132017757;
  /**
   * Theme_Solrerio and its variants share a prefix yet are separate fields; no value is computed
   * from the base theme's 2132017864.
   */
  public static int Theme_Solrerio = 2132017864;
  public static int Theme_Solrerio_AppBarOverlay = 2132017865;
  /**
   * Theme_Solrerio_Button is 2132017866 and Theme_Solrerio_ButtonFlat is 2132017868; no field here
   * holds 2132017867. Values are not dense, even between neighbours.
   */
  public static int Theme_Solrerio_Button = 2132017866;
  public static int Theme_Solrerio_ButtonFlat = 2132017868;
  public static int Theme_Solrerio_Chip = 2132017875;
  public static int Theme_Solrerio_FullScreen = 2132017876;
  public static int Theme_Solrerio_HintTextAppearance = 2132017877;
  public static int Theme_Solrerio_Label_Large = 2132017878;
  public static int Theme_Solrerio_NoActionBar = 2132017879;
  public static int Theme_Solrerio_PopupOverlay = 2132017880;
  public static int Theme_Solrerio_Switch = 2132017881;
  public static int Theme_Solrerio_TabLayout = 2132017882;
  /**
   * After Theme_Solrerio_TabLayout at 2132017882 the next field is 2132017884, another skipped
   * number like the one noted above.
   */
  public static int Theme_Solrerio_Title_Extra_Large = 2132017884;
  public static int Theme_Solrerio_Title_Large = 2132017885;
  public static int Theme_Solrerio_Toolbar = 2132017886;
  public static int Theme_Solrerio_Tooltip = 2132017887;
  /**
   * The last three fields jump to 2132018004, 2132018389 and 2132018391, so most of the range
   * between them has no name here.
   */
  public static int TooltipLayout = 2132018004;
  public static int Widget_Solrerio_Switch = 2132018389;
  public static int WrapContentDialog = 2132018391;
}
