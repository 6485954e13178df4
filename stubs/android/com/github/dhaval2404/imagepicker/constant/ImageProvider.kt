// Stand-in for dhaval2404 image picker's ImageProvider (where the image comes from), which isn't served here.
// Used by ServiceRequestFragment and app/imagepicker/dialog/{Camera,Gallery}OptionListener.
package com.github.dhaval2404.imagepicker.constant

enum class ImageProvider { CAMERA, GALLERY }
