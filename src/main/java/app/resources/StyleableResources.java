package app.resources;

/**
 * Each int[] is paired with int fields named ArrayName_entry, and each int field is an index into
 * its array. The index equals the entry's position in the array.
 */
public final class StyleableResources {
  /**
   * The private constructor blocks instances.
   */
  private StyleableResources() {
  }

  /**
   * Fields without an initializer default to 0 by Java rules, so
   * CustomBookingTimeView_disableShiftType is index 0, which picks 2130903450.
   */
  public static int[] CustomBookingTimeView = {2130903450, 2130904049};
  public static int CustomBookingTimeView_disableShiftType;
  public static int CustomBookingTimeView_profileSaving = 1;
  public static int[] LinearImageThumbnail = {2130903656};
  public static int LinearImageThumbnail_imageCount;
  /**
   * Six elements give indices 0 to 5, and SolrerioButtonBookSquare_title = 5 picks the last one,
   * 2130904330. Any added element must keep every index below the array length.
   */
  public static int[] SolrerioButtonBookSquare = {2130903492, 2130903643, 2130903646, 2130904114, 2130904188,
      2130904330};
  public static int SolrerioButtonBookSquare_enable;
  public static int SolrerioButtonBookSquare_iconMode = 1;
  public static int SolrerioButtonBookSquare_iconSrc = 2;
  public static int SolrerioButtonBookSquare_showBadge = 3;
  public static int SolrerioButtonBookSquare_subtitle = 4;
  public static int SolrerioButtonBookSquare_title = 5;
  public static int[] SolrerioButtonQuickBook = io.solrerio.conferencingbooking.R.styleable.SolrerioButtonQuickBook;
  public static int SolrerioButtonQuickBook_interval;
  public static int SolrerioButtonQuickBook_unitType = 1;
  /**
   * Ten elements match indices 0 to 9. The three 1684xxxx values sit first, so the android_
   * entries take indices 0, 1 and 2.
   */
  public static int[] SolrerioComponentTheme = {16842766, 16843087, 16843660, 2130903080, 2130903206, 2130903207,
      2130903215, 2130903640, 2130904166, 2130904167};
  public static int SolrerioComponentTheme_active = 3;
  public static int SolrerioComponentTheme_android_enabled;
  public static int SolrerioComponentTheme_android_text = 1;
  public static int SolrerioComponentTheme_android_textAllCaps = 2;
  public static int SolrerioComponentTheme_buttonIcon = 4;
  public static int SolrerioComponentTheme_buttonIconActive = 5;
  public static int SolrerioComponentTheme_buttonText = 6;
  public static int SolrerioComponentTheme_icon = 7;
  public static int SolrerioComponentTheme_stateCurrent = 8;
  public static int SolrerioComponentTheme_stateSelected = 9;
  public static int[] SolrerioEditText = {2130903551, 2130903552, 2130903553, 2130903554};
  public static int SolrerioEditText_fieldAdditionalInfo;
  public static int SolrerioEditText_fieldEnable = 1;
  public static int SolrerioEditText_fieldIconEnd = 2;
  public static int SolrerioEditText_fieldTitle = 3;
  /**
   * Index order follows array position, not name order: android_inputType is 1 and
   * android_imeOptions is 2.
   */
  public static int[] SolrerioInputTextField = {16843088, 16843296, 16843364, 2130903498, 2130904160};
  public static int SolrerioInputTextField_android_hint;
  public static int SolrerioInputTextField_android_imeOptions = 2;
  public static int SolrerioInputTextField_android_inputType = 1;
  public static int SolrerioInputTextField_endIconMode = 3;
  public static int SolrerioInputTextField_startIconDrawable = 4;
  public static int[] SolrerioToolbar = {2130904348, 2130904351};
  public static int SolrerioToolbar_toolbarNewline;
  public static int SolrerioToolbar_toolbarTitle = 1;
  /**
   * The arrays are public and mutable. Reordering elements at run time would shift which value
   * every paired index selects.
   */
  public static int[] WeekView = {2130903042, 2130903502, 2130904165};
  public static int WeekView_accent_color;
  public static int WeekView_end_hour = 1;
  public static int WeekView_start_hour = 2;
}
