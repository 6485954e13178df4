// Stand-in for FishBun's MimeType (the image types an album can leave out), which isn't served here.
// Used by ImagePickerDelegateImpl and ServiceRequestFragment (exceptMimeType / Fishton.f).
package com.sangcomz.fishbun

enum class MimeType(val type: String) {
    GIF("image/gif")
}
