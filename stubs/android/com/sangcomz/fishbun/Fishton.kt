// Stand-in for FishBun's Fishton, the album picker's settings, which isn't served here. The app sets its
// fields directly under these names (ServiceRequestFragment.launchGallery) or through FishBunCreator; what
// each one is follows from the builder call that sets it (ImagePickerDelegateImpl.openGallery).
package com.sangcomz.fishbun

import android.graphics.Color
import android.graphics.drawable.Drawable
import com.sangcomz.fishbun.adapter.image.ImageAdapter

object Fishton {
    @JvmField var imageAdapter: ImageAdapter? = null
    /** Most images that can be picked. */
    @JvmField var d = 1
    /** Types left out of the album. */
    @JvmField var f: List<MimeType> = emptyList()
    /** Columns of the picker grid. */
    @JvmField var i = 4
    /** Whether the picker grid starts with a camera tile (no camera here: no tile either way). */
    @JvmField var l = false
    /** Action bar colour, its title colour, status bar colour, and whether the status bar is light. */
    @JvmField var m = Color.BLACK
    @JvmField var n = Color.WHITE
    @JvmField var o = Color.BLACK
    @JvmField var p = false
    /** Whether the album opens on all images at once. */
    @JvmField var q = false
    /** Messages: nothing picked; too many picked. */
    @JvmField var s: String? = null
    @JvmField var t: String? = null
    /** Titles: of the all-images view; of the action bar. */
    @JvmField var u: String? = null
    @JvmField var v: String? = null
    /** The action bar's up indicator. */
    @JvmField var w: Drawable? = null
    /** Whether a tapped image opens the detail view. */
    @JvmField var y = false
    /** Colour of the ring around a picked image. */
    @JvmField var A = Color.BLACK
    /** Set by ServiceRequestFragment; nothing in this stand-in reads it. */
    @JvmField var B = false
}
