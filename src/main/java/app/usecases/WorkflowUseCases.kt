/*
 * Bundles the category lookup and issue submission use cases with an ImagePreviewHelper held as
 * logic.
 */
package app.usecases

import io.solrerio.conferencingbooking.legacy.domain.usecase.workflow.GetCategoriesUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.workflow.ImagePreviewHelper
import io.solrerio.conferencingbooking.legacy.domain.usecase.workflow.SubmitIssueUseCase

/**
 * Equality covers all three properties, logic included.
 */
data class WorkflowUseCases(
    val getCategories: GetCategoriesUseCase,
    val submitIssue: SubmitIssueUseCase,
    val logic: ImagePreviewHelper
)
