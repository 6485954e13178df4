package io.solrerio.conferencingbooking.legacy.domain.model

/** The legacy screens' desk reservation profile is the domain model's, with the same fields. */
typealias DeskReservationProfile = io.solrerio.domain.model.DeskReservationProfile
