/*
 * Packs a from/to string pair, a BookState and a Room into one Parcelable for passing between
 * screens.
 */
package io.solrerio.conferencingbooking.legacy.ui.navigation.contract

import android.os.Parcelable
import io.solrerio.conferencingbooking.legacy.domain.model.Room
import io.solrerio.conferencingbooking.utils.Const.BookState
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel code, so every property type must be one it supports.
 */
@Parcelize
data class FindSpaceDetailContractOptions(
    val from: String,
    val to: String,
    val bookState: BookState,
    val room: Room
) : Parcelable

/**
 * No-op configuration block for [FindSpaceDetailContractOptions].
 */
val options: FindSpaceDetailContractOptions.() -> Unit = {}
