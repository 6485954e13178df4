/*
 * Wraps each UserApi call in networkHandling and returns a Result2. Each method passes one lambda
 * that makes the request and a second that turns the response into the domain value, using
 * userMapper or ratingFeedbackMapper where a model is returned. Methods that return Unit pass an
 * empty mapping lambda instead. Only getIsRemindRating touches shared state, by writing to the
 * SharedPreferencesStore.
 */
package io.solrerio.data.repository

import app.api.UserApi
import io.solrerio.core.extensions.mapTo
import io.solrerio.data.networkHandling
import io.solrerio.domain.model.DeskReservationProfile
import io.solrerio.domain.model.RatingFeedback
import io.solrerio.domain.model.User
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import mapper.RatingFeedbackMapper
import mapper.UserMapper
import app.param.UpdateProfilePictureParam
import app.param.UpdateUserProfileParam
import app.reservation.api.UserApi as UserRepository
import app.resources.Result2

class UserRepositoryImpl(
        private val session: SharedPreferencesStore,
        private val userService: UserApi,
        private val userMapper: UserMapper,
        private val ratingFeedbackMapper: RatingFeedbackMapper
) : UserRepository {
    override suspend fun getDeskReservationProfile(userId: Long): Result2<List<DeskReservationProfile>> {
        return networkHandling({ userService.getDeskReservationProfile(userId) }, {
            val deskReservationProfiles = it.mapTo(userMapper).deskReservationProfiles
            // A null profile list on the mapped user becomes an empty list, so this lambda never
            // yields null.
            deskReservationProfiles ?: emptyList()
        })
    }

    override suspend fun getIsRemindRating(): Result2<RatingFeedback> {
        return networkHandling({ userService.getIsRemindRating() }, {
            it.mapTo(ratingFeedbackMapper)
        }, {
            // The third lambda stores its argument in session.ratingFeedback, where other readers
            // of the session can see it.
            session.ratingFeedback = it
        })
    }

    override suspend fun getUserProfile(): Result2<User> {
        return networkHandling({ userService.getUserProfile() }, {
            it.mapTo(userMapper)
        })
    }

    override suspend fun remindRatingLater(): Result2<Unit> {
        return networkHandling({ userService.remindRatingLater() }, {})
    }

    override suspend fun submitRatingFeedback(): Result2<Unit> {
        return networkHandling({ userService.submitRatingFeedback() }, {})
    }

    override suspend fun updateProfilePicture(param: UpdateProfilePictureParam): Result2<Unit> {
        // Only param.file is handed to the service.
        return networkHandling({ userService.updateProfilePicture(param.file) }, {})
    }

    override suspend fun updateUser(updateUserParam: UpdateUserProfileParam): Result2<Unit> {
        return networkHandling({ userService.updateUser(updateUserParam) }, {}, {})
    }

}
