package io.solrerio.conferencingbooking.legacy.domain.usecase.auth

import network.api.AuthApi

/**
 * Like the reservation and desk holders, this exposes the AuthApi as a public property.
 */
class AuthRepositoryHolder(val repository: AuthApi)
