/*
 * Re-exports attribute arrays and their index fields from
 * io.solrerio.conferencingbooking.R.styleable so callers can reach them through app.resources.
 * Unlike the other resource holders, no value here is a literal: every field is assigned, in
 * textual order, when StyleableResources is first initialized, by reading the matching R.styleable
 * field. Each int[] field holds a reference to the same array object, not a copy, so writing an
 * element through either name changes what both see. An index field is meaningful only against the
 * array whose name it starts with.
 */
package app.resources;

/**
 * Each int[] is paired with int fields named ArrayName_entry, and each int field is an index into
 * its array. The index equals the entry's position in the array. Both are the linked R.styleable's:
 * the build gives attributes other ids, and another order, than the numbers these fields once held.
 */
public final class StyleableResources {
  private StyleableResources() {
  }

  /**
   * CustomBookingTimeView is paired with two index fields, disableShiftType and profileSaving;
   * read them only against this array.
   */
  public static int[] CustomBookingTimeView = io.solrerio.conferencingbooking.R.styleable.CustomBookingTimeView;
  public static int CustomBookingTimeView_disableShiftType = io.solrerio.conferencingbooking.R.styleable.CustomBookingTimeView_disableShiftType;
  public static int CustomBookingTimeView_profileSaving = io.solrerio.conferencingbooking.R.styleable.CustomBookingTimeView_profileSaving;
  /**
   * LinearImageThumbnail has one listed index, imageCount; using it against another array would
   * read that array's slot at the same position, or go past its end.
   */
  public static int[] LinearImageThumbnail = io.solrerio.conferencingbooking.R.styleable.LinearImageThumbnail;
  public static int LinearImageThumbnail_imageCount = io.solrerio.conferencingbooking.R.styleable.LinearImageThumbnail_imageCount;
  /**
   * Six index fields follow, enable through title; each position is whatever R.styleable gives, so
   * code should use the field, never where it appears in this list.
   */
  public static int[] SolrerioButtonBookSquare = io.solrerio.conferencingbooking.R.styleable.SolrerioButtonBookSquare;
  public static int SolrerioButtonBookSquare_enable = io.solrerio.conferencingbooking.R.styleable.SolrerioButtonBookSquare_enable;
  public static int SolrerioButtonBookSquare_iconMode = io.solrerio.conferencingbooking.R.styleable.SolrerioButtonBookSquare_iconMode;
  public static int SolrerioButtonBookSquare_iconSrc = io.solrerio.conferencingbooking.R.styleable.SolrerioButtonBookSquare_iconSrc;
  public static int SolrerioButtonBookSquare_showBadge = io.solrerio.conferencingbooking.R.styleable.SolrerioButtonBookSquare_showBadge;
  public static int SolrerioButtonBookSquare_subtitle = io.solrerio.conferencingbooking.R.styleable.SolrerioButtonBookSquare_subtitle;
  public static int SolrerioButtonBookSquare_title = io.solrerio.conferencingbooking.R.styleable.SolrerioButtonBookSquare_title;
  public static int[] SolrerioButtonQuickBook = io.solrerio.conferencingbooking.R.styleable.SolrerioButtonQuickBook;
  public static int SolrerioButtonQuickBook_interval = io.solrerio.conferencingbooking.R.styleable.SolrerioButtonQuickBook_interval;
  public static int SolrerioButtonQuickBook_unitType = io.solrerio.conferencingbooking.R.styleable.SolrerioButtonQuickBook_unitType;
  /**
   * SolrerioComponentTheme has the most index fields, ten, including three whose names carry
   * android_; all ten index into this one array and are read the same way.
   */
  public static int[] SolrerioComponentTheme = io.solrerio.conferencingbooking.R.styleable.SolrerioComponentTheme;
  public static int SolrerioComponentTheme_active = io.solrerio.conferencingbooking.R.styleable.SolrerioComponentTheme_active;
  public static int SolrerioComponentTheme_android_enabled = io.solrerio.conferencingbooking.R.styleable.SolrerioComponentTheme_android_enabled;
  public static int SolrerioComponentTheme_android_text = io.solrerio.conferencingbooking.R.styleable.SolrerioComponentTheme_android_text;
  public static int SolrerioComponentTheme_android_textAllCaps = io.solrerio.conferencingbooking.R.styleable.SolrerioComponentTheme_android_textAllCaps;
  public static int SolrerioComponentTheme_buttonIcon = io.solrerio.conferencingbooking.R.styleable.SolrerioComponentTheme_buttonIcon;
  public static int SolrerioComponentTheme_buttonIconActive = io.solrerio.conferencingbooking.R.styleable.SolrerioComponentTheme_buttonIconActive;
  public static int SolrerioComponentTheme_buttonText = io.solrerio.conferencingbooking.R.styleable.SolrerioComponentTheme_buttonText;
  public static int SolrerioComponentTheme_icon = io.solrerio.conferencingbooking.R.styleable.SolrerioComponentTheme_icon;
  public static int SolrerioComponentTheme_stateCurrent = io.solrerio.conferencingbooking.R.styleable.SolrerioComponentTheme_stateCurrent;
  public static int SolrerioComponentTheme_stateSelected = io.solrerio.conferencingbooking.R.styleable.SolrerioComponentTheme_stateSelected;
  /**
   * SolrerioEditText and SolrerioInputTextField are separate arrays with four and five index
   * fields; an index from one, such as SolrerioEditText_fieldTitle, does not address the same
   * attribute in the other.
   */
  public static int[] SolrerioEditText = io.solrerio.conferencingbooking.R.styleable.SolrerioEditText;
  public static int SolrerioEditText_fieldAdditionalInfo = io.solrerio.conferencingbooking.R.styleable.SolrerioEditText_fieldAdditionalInfo;
  public static int SolrerioEditText_fieldEnable = io.solrerio.conferencingbooking.R.styleable.SolrerioEditText_fieldEnable;
  public static int SolrerioEditText_fieldIconEnd = io.solrerio.conferencingbooking.R.styleable.SolrerioEditText_fieldIconEnd;
  public static int SolrerioEditText_fieldTitle = io.solrerio.conferencingbooking.R.styleable.SolrerioEditText_fieldTitle;
  public static int[] SolrerioInputTextField = io.solrerio.conferencingbooking.R.styleable.SolrerioInputTextField;
  public static int SolrerioInputTextField_android_hint = io.solrerio.conferencingbooking.R.styleable.SolrerioInputTextField_android_hint;
  public static int SolrerioInputTextField_android_imeOptions = io.solrerio.conferencingbooking.R.styleable.SolrerioInputTextField_android_imeOptions;
  public static int SolrerioInputTextField_android_inputType = io.solrerio.conferencingbooking.R.styleable.SolrerioInputTextField_android_inputType;
  public static int SolrerioInputTextField_endIconMode = io.solrerio.conferencingbooking.R.styleable.SolrerioInputTextField_endIconMode;
  public static int SolrerioInputTextField_startIconDrawable = io.solrerio.conferencingbooking.R.styleable.SolrerioInputTextField_startIconDrawable;
  /**
   * SolrerioToolbar's two index fields, toolbarNewline and toolbarTitle, belong with this array
   * only.
   */
  public static int[] SolrerioToolbar = io.solrerio.conferencingbooking.R.styleable.SolrerioToolbar;
  public static int SolrerioToolbar_toolbarNewline = io.solrerio.conferencingbooking.R.styleable.SolrerioToolbar_toolbarNewline;
  public static int SolrerioToolbar_toolbarTitle = io.solrerio.conferencingbooking.R.styleable.SolrerioToolbar_toolbarTitle;
  /**
   * WeekView is the last array, with three index fields; since every field in the class is
   * assigned in textual order, these are the last values read during initialization.
   */
  public static int[] WeekView = io.solrerio.conferencingbooking.R.styleable.WeekView;
  public static int WeekView_accent_color = io.solrerio.conferencingbooking.R.styleable.WeekView_accent_color;
  public static int WeekView_end_hour = io.solrerio.conferencingbooking.R.styleable.WeekView_end_hour;
  public static int WeekView_start_hour = io.solrerio.conferencingbooking.R.styleable.WeekView_start_hour;
}
