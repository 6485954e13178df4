/*
 * Carries a single OkHttp multipart body part as its only value.
 */
package app.param

import okhttp3.MultipartBody

data class UpdateProfilePictureParam(
    val file: MultipartBody.Part
)
