package io.solrerio.conferencingbooking.legacy.ui.views.space

import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.core.extensions.SolrerioLogger
import kotlinx.coroutines.flow.FlowCollector

/**
 * Mirrors the colleague lookup state into the find-colleague view.
 */
class FindColleaguesCollector(private val fragment: SpaceFloorPlanFragment) :
    FlowCollector<Resource<List<ColleagueInfo>?>> {
    override suspend fun emit(value: Resource<List<ColleagueInfo>?>) {
        when (value) {
            is Resource.Success -> {
                val data = value.data
                // A null success payload leaves the current list as it is.
                if (data != null) {
                    val binding = fragment.vBinding
                    binding.findColleagueView.setColleagues(data)
                    binding.findColleagueView.refresh()
                }
            }
            is Resource.Loading -> {
                // Cleared while loading so colleagues from an earlier lookup never linger.
                val binding = fragment.vBinding
                binding.findColleagueView.setColleagues(emptyList())
                binding.findColleagueView.refresh()
            }
            is Resource.Failure -> {
                // Failures are only logged; the view keeps what it shows.
                value.error?.let {
                    SolrerioLogger.error(it.message)
                }
            }
        }
    }

}
