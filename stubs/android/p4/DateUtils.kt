// Stand-in for FishBun's Glide image adapter under the name ImagePickerDelegateImpl imports (p4.DateUtils):
// the same adapter as imageloader.PickerImageAdapter.
package p4

typealias DateUtils = imageloader.PickerImageAdapter
