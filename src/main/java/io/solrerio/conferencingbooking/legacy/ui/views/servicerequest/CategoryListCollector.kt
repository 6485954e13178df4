/*
 * Turns the category-loading flow into UI effects for ServiceRequestFragment. Loading states show
 * or hide the fragment's loading dialog. A successful load becomes a list of
 * CategoryServiceRequest items that is handed to the shared WorkflowViewModel. The collector holds
 * only the fragment and reads its public loadingDialog and workflowViewModel, so it must be
 * collected while that fragment is attached. ServiceRequestFragment builds it in onViewReady for
 * the getCategories flow, and the view model's categoryList then feeds the grid adapter.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.servicerequest

import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.data.remote.response.WorkflowCategoriesResponse
import io.solrerio.conferencingbooking.legacy.domain.model.CategoryServiceRequest
import io.solrerio.conferencingbooking.utils.Const.WorkflowCategories
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the loaded workflow categories into the category list of the view model.
 */
class CategoryListCollector<T>(
    private val fragment: ServiceRequestFragment
) : FlowCollector<T> {

    /**
     * Each emitted value is cast to Resource, whatever T is. Success, Failure and Empty are
     * handled; any other state leaves the dialog and the list as they are.
     */
    override suspend fun emit(value: T) {
        val result = value as Resource<*>
        when (result) {
            is Resource.Success -> {
                // The dialog closes before the payload is checked, so a Success with null data
                // closes it without replacing the category list.
                fragment.loadingDialog.dismiss()
                (result.data as List<WorkflowCategoriesResponse>?)?.let { categories ->
                    fragment.workflowViewModel.setListCategory(
                        arrayListOf<CategoryServiceRequest>().apply {
                            // An empty response still reaches setListCategory as an empty list,
                            // which replaces any earlier categories.
                            if (categories.isNotEmpty()) {
                                // Inactive entries are dropped and order is kept, so three
                                // categories with one inactive yield two items.
                                categories
                                    .filter { it.active }
                                    .forEach { category ->
                                        val categoryServiceRequest = CategoryServiceRequest()
                                        // The name picks the title, icon and form-title resources.
                                        // A name that matches none of the cases is still added
                                        // below with its id and sub-categories, but those three
                                        // fields stay as the constructor left them.
                                        when (category.name) {
                                            WorkflowCategories.REPORT_AN_ISSUE.category -> {
                                                categoryServiceRequest.apply {
                                                    titleID = R.string.report_an_issue
                                                    iconID = R.drawable.ic_report_an_issue
                                                    submitFormTitle = R.string.report_an_issue_2
                                                }
                                            }
                                            WorkflowCategories.HOUSE_KEEPING.category -> {
                                                categoryServiceRequest.apply {
                                                    titleID = R.string.house_keeping
                                                    iconID = R.drawable.ic_house_keeping
                                                    submitFormTitle = R.string.house_keeping_2
                                                }
                                            }
                                            WorkflowCategories.TECHNICAL_SUPPORT.category -> {
                                                categoryServiceRequest.apply {
                                                    titleID = R.string.technical_support
                                                    iconID = R.drawable.ic_tech_support
                                                    submitFormTitle = R.string.technical_support_2
                                                }
                                            }
                                            // In this case and the two below, the list title
                                            // string is also used as the submit form title. The
                                            // first three cases use a separate _2 string instead.
                                            WorkflowCategories.ADJUSTMENT.category -> {
                                                categoryServiceRequest.apply {
                                                    titleID = R.string.adjustment
                                                    iconID = R.drawable.ic_workplace_adjust
                                                    submitFormTitle = R.string.adjustment
                                                }
                                            }
                                            WorkflowCategories.FURNITURE.category -> {
                                                categoryServiceRequest.apply {
                                                    titleID = R.string.furniture
                                                    iconID = R.drawable.ic_furniture
                                                    submitFormTitle = R.string.furniture
                                                }
                                            }
                                            WorkflowCategories.OTHERS.category -> {
                                                categoryServiceRequest.apply {
                                                    titleID = R.string.others
                                                    iconID = R.drawable.ic_others
                                                    submitFormTitle = R.string.others
                                                }
                                            }
                                        }
                                        // These are set for every active category, matched or not.
                                        // isSelected starts false so no tile is highlighted after
                                        // a reload, and a null subCat becomes an empty list.
                                        categoryServiceRequest.categoryID = category.id
                                        categoryServiceRequest.isSelected = false
                                        categoryServiceRequest.subCategory = category.subCat.orEmpty()
                                        add(categoryServiceRequest)
                                    }
                            }
                        }
                    )
                }
            }
            is Resource.Failure -> {
                // A failed load only closes the dialog; the previous list stays and no message is
                // shown.
                fragment.loadingDialog.dismiss()
            }
            is Resource.Empty -> {
                // Empty is treated as the loading state and is the only place this collector opens
                // the dialog.
                fragment.loadingDialog.show()
            }
            else -> {}
        }
    }
}
