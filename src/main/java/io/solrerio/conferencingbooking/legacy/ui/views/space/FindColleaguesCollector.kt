/*
 * Turns each colleague lookup result into updates of the fragment's find-colleague view: loading
 * clears the list, success fills it, and failure only logs the error message.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space

import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.legacy.domain.model.Colleague
import io.solrerio.core.extensions.AppLogger as SolrerioLogger
import kotlinx.coroutines.flow.FlowCollector

class FindColleaguesCollector(private val fragment: SpaceFloorPlanFragment) :
    FlowCollector<Resource<List<Colleague>>> {
    override suspend fun emit(value: Resource<List<Colleague>>) {
        when (value) {
            is Resource.Success -> {
                val data = value.data
                // A success that carries null data leaves the previous list on screen.
                if (data != null) {
                    val binding = fragment.vBinding
                    binding.findColleagueView.setColleagues(data)
                    binding.findColleagueView.updateVisibility()
                }
            }
            is Resource.Loading -> {
                val binding = fragment.vBinding
                // Clearing the list while loading keeps old colleagues from showing during a new
                // lookup.
                binding.findColleagueView.setColleagues(emptyList())
                binding.findColleagueView.updateVisibility()
            }
            is Resource.Failure -> {
                // A failure with no error object is dropped without logging.
                value.error?.let {
                    SolrerioLogger.error(it.message)
                }
            }
            is Resource.Empty -> {}
        }
    }

}
