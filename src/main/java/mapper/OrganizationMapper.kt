/*
 * Copies the id and name from an organization response into an Organization unchanged.
 */
package mapper

import app.api.response.OrganizationResponse
import app.resources.Converter
import io.solrerio.domain.model.Organization

class OrganizationMapper : Converter<OrganizationResponse, Organization> {
    override fun to(source: OrganizationResponse): Organization {
        return Organization(
            id = source.id,
            name = source.name
        )
    }
}
