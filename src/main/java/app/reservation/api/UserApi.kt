/*
 * Declares suspending user-account calls: reading and updating the profile and its picture,
 * fetching desk reservation profiles, and the rating prompt flow of checking, submitting or
 * postponing it.
 */
package app.reservation.api

import app.param.UpdateProfilePictureParam
import app.param.UpdateUserProfileParam
import app.resources.Result2
import io.solrerio.domain.model.DeskReservationProfile
import io.solrerio.domain.model.RatingFeedback
import io.solrerio.domain.model.User

interface UserApi {
    suspend fun getUserProfile(): Result2<User>

    suspend fun updateProfilePicture(param: UpdateProfilePictureParam): Result2<Unit>

    suspend fun updateUser(updateUserProfileParam: UpdateUserProfileParam): Result2<Unit>

    /**
     * Returns a list of profiles even though it takes a single desk reservation id.
     */
    suspend fun getDeskReservationProfile(deskReservationId: Long): Result2<List<DeskReservationProfile>>

    suspend fun submitRatingFeedback(): Result2<Unit>

    suspend fun getIsRemindRating(): Result2<RatingFeedback>

    suspend fun remindRatingLater(): Result2<Unit>
}
