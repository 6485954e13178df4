/*
 * Parcelable, mutable category entry holding Int IDs, a selection flag and subcategory names.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Equality and hashCode include isSelected, so toggling it changes both.
 */
@Parcelize
data class CategoryServiceRequest(
    var titleID: Int = 0,
    var iconID: Int = 0,
    var categoryID: Int = 0,
    var submitFormTitle: Int = 0,
    var isSelected: Boolean = false,
    var subCategory: List<String> = emptyList(),
) : Parcelable
