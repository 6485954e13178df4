/*
 * Turns the organizations found for a login email into AuthOrganization entries, one per response
 * and in the same order; an empty list maps to an empty list.
 */
package app.mapper

import io.solrerio.conferencingbooking.legacy.data.base.Mapper
import io.solrerio.conferencingbooking.legacy.data.remote.response.login.EmailOrganizationResponse
import io.solrerio.conferencingbooking.utils.extension.orFalse
import io.solrerio.domain.model.AuthOrganization

class EmailOrganizationMapper : Mapper<List<EmailOrganizationResponse>, List<AuthOrganization>> {
    override fun to(value: List<EmailOrganizationResponse>): List<AuthOrganization> {
        return value.map {
            // Each SSO option shows only when both its integrated and enabled flags are true after
            // orFalse; for example googleSsoIntegrated true with googleSsoEnabled false hides
            // Google.
            AuthOrganization(
                id = it.id,
                showOfficeSso = it.config?.officeSsoIntegrated.orFalse()
                    && it.config?.officeSsoEnabled.orFalse(),
                showGoogleSso = it.config?.googleSsoIntegrated.orFalse()
                    && it.config?.googleSsoEnabled.orFalse(),
                logoUrl = it.logoUrl,
                organizationName = it.name,
                premiumSubscriber = it.premiumSubscriber
            )
        }
    }
}
