/*
 * Holds named int values for dimensions as public static int fields on a final class with a
 * private constructor, so it has no behaviour and no call order; values ascend strictly down the
 * list, so each is distinct.
 */
package app.resources;

public final class DimenResources {
  private DimenResources() {
  }

  public static int bottom_navigation_height = 2131099731;
  public static int expandable_dimens = 2131099796;
  public static int expandable_to_margin_dimens = 2131099797;
  /**
   * Names sort as text, not as numbers: space_120dp comes before space_12dp, and space_1dp
   * (2131100459) has a larger value than space_16dp (2131100458). The number in a name says
   * nothing about its field's value.
   */
  public static int space_120dp = 2131100456;
  public static int space_12dp = 2131100457;
  public static int space_16dp = 2131100458;
  public static int space_1dp = 2131100459;
  public static int space_20dp = 2131100460;
  public static int space_22dp = 2131100461;
  public static int space_24dp = 2131100462;
  public static int space_28dp = 2131100463;
  public static int space_2dp = 2131100464;
  public static int space_32dp = 2131100465;
  public static int space_36dp = 2131100466;
  public static int space_48dp = 2131100467;
  public static int space_4dp = 2131100468;
  public static int space_50dp = 2131100469;
  public static int space_70dp = 2131100470;
  public static int space_8dp = 2131100471;
  public static int space_90dp = 2131100472;
  /**
   * Value order tracks name order only: text_size_tiny is 2131100483 and text_size_huge is
   * 2131100478, so comparing these ints says nothing about which size is larger.
   */
  public static int text_size_big = 2131100477;
  public static int text_size_huge = 2131100478;
  public static int text_size_large = 2131100479;
  public static int text_size_primary = 2131100480;
  public static int text_size_small = 2131100481;
  public static int text_size_step = 2131100482;
  public static int text_size_tiny = 2131100483;
  public static int text_size_xbig = 2131100484;
  public static int text_size_xhuge = 2131100485;
  public static int text_size_xhugex = 2131100486;
  public static int text_size_xlarge = 2131100487;
  public static int text_size_xsmall = 2131100488;
  public static int text_size_xxsmall = 2131100489;
  public static int text_size_xxxxlarge = 2131100490;
  public static int tm_fontsize_editevent_desc = 2131100491;
  public static int tm_fontsize_editevent_duration = 2131100492;
  public static int tm_fontsize_editevent_title = 2131100493;
  public static int tm_fontsize_labelhour = 2131100494;
  public static int tm_paddingBottom = 2131100495;
  public static int tm_paddingLeft = 2131100496;
  public static int tm_paddingRight = 2131100497;
  public static int tm_paddingTop = 2131100498;
  public static int tm_pannelRightPaddingLeft = 2131100499;
  public static int tm_sizeDragCircle = 2131100500;
  public static int tm_sizeHeightOfRow = 2131100501;
  public static int tm_widthLeftSide = 2131100502;
  /**
   * The tooltip values skip numbers (2131100505 then 2131100507, 2131100512 then 2131100515), so
   * none can be computed from another.
   */
  public static int tooltip_button_width_small = 2131100503;
  public static int tooltip_circle_margin = 2131100504;
  public static int tooltip_circle_size = 2131100505;
  public static int tooltip_description_size = 2131100507;
  public static int tooltip_elevation = 2131100508;
  public static int tooltip_line_width = 2131100510;
  public static int tooltip_padding_12 = 2131100512;
  public static int tooltip_radius = 2131100515;
  public static int tooltip_spacing_normal = 2131100516;
  public static int tooltip_title_size = 2131100517;
}
