/*
 * Parcelable room record with no defaults; Parcelize must be able to write its User and Floor
 * fields.
 */
package io.solrerio.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RequestRoom(
    val approvers: List<User>,
    val displayBackgroundUrl: String,
    val floor: Floor,
    val id: Int,
    val name: String
) : Parcelable
