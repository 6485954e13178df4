package io.solrerio.conferencingbooking.legacy.domain.usecase.reservation

import network.api.ReservationApi

// File: ReservationRepositoryBinder.kt
class ReservationRepositoryBinder(val repository: ReservationApi)
