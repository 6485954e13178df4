package io.solrerio.domain.usecase

import io.solrerio.domain.model.preferences.SharedPreferencesStore

class DeskBookingUseCase(private val sessions: SharedPreferencesStore)
