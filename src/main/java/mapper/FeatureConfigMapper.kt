/*
 * Copies the seven fields of a feature-config response into FeatureConfig unchanged, applying no
 * defaults. ModuleConfigBuildingMapper uses it for each module.
 */
package mapper

import app.api.response.FeatureConfigResponse
import app.resources.Converter
import io.solrerio.domain.model.FeatureConfig

class FeatureConfigMapper : Converter<FeatureConfigResponse, FeatureConfig> {
    override fun to(source: FeatureConfigResponse): FeatureConfig {
        val id = source.id
        val name = source.name
        val plan = source.plan
        val subscriptionStatus = source.subscriptionStatus
        val activationDate = source.activationDate
        val expirationDate = source.expirationDate
        val enabled = source.enabled
        // Positional arguments: this order must match FeatureConfig's constructor.
        return FeatureConfig(
            id,
            name,
            plan,
            subscriptionStatus,
            activationDate,
            expirationDate,
            enabled
        )
    }
}
