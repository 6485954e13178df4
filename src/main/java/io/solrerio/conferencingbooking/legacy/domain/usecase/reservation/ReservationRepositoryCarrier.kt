package io.solrerio.conferencingbooking.legacy.domain.usecase.reservation

import network.api.ReservationApi

// File: ReservationRepositoryCarrier.kt
class ReservationRepositoryCarrier(val repository: ReservationApi)
