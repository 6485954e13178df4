package io.solrerio.conferencingbooking.legacy.domain.usecase.reservation

import network.api.ReservationApi

// File: ReservationRepositoryHolder.kt
class ReservationRepositoryHolder(val repository: ReservationApi)
