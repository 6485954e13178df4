/*
 * Bundles the single organization configuration use case into one data class value.
 */
package app.usecases

import io.solrerio.conferencingbooking.legacy.domain.usecase.organization.GetOrganizationConfigurationUseCase

data class OrganizationUseCases(
    val getOrganizationConfiguration: GetOrganizationConfigurationUseCase
)
