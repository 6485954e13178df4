/*
 * Bundles ten user operations into one data class, and also holds a PasswordPatterns value under
 * the name logic.
 */
package app.usecases

import io.solrerio.conferencingbooking.legacy.domain.usecase.user.DisablePassExpRemainderUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.user.GetUserListUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.user.PasswordPatterns
import io.solrerio.conferencingbooking.legacy.domain.usecase.user.PatchUserUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.user.ResendVerifyCodeUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.user.ResetPassUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.user.UpdateLinkEmailUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.user.UserUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.user.VerifyUpdateLinkEmailUseCase

/**
 * getUser and user share the UserUseCase type, so they may hold the same instance or different
 * ones; equals and hashCode compare both. Destructuring follows declaration order, with logic as
 * component10.
 */
data class UserUseCases(
    val getUser: UserUseCase,
    val getUserList: GetUserListUseCase,
    val disablePassExpRemainder: DisablePassExpRemainderUseCase,
    val patchUser: PatchUserUseCase,
    val resendVerifyCode: ResendVerifyCodeUseCase,
    val resetPass: ResetPassUseCase,
    val updateLinkEmail: UpdateLinkEmailUseCase,
    val user: UserUseCase,
    val verifyUpdateLinkEmail: VerifyUpdateLinkEmailUseCase,
    val logic: PasswordPatterns
)
