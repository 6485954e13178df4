/*
 * Groups the status bar, action bar, title and selection-circle stroke colors with a flag for a
 * light status bar.
 */
package image.gallery

import androidx.annotation.ColorInt

data class DetailImageViewData(
    @param:ColorInt val colorStatusBar: Int,
    val isStatusBarLight: Boolean,
    @param:ColorInt val colorActionBar: Int,
    @param:ColorInt val colorActionBarTitle: Int,
    @param:ColorInt val colorSelectCircleStroke: Int
)
