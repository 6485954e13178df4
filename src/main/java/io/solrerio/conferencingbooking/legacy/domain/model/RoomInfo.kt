/*
 * Holds a smaller parcelable room summary than Room, with the same id, floor, digitisation and
 * capacity fields.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Only id is required; unlike in Room, name may be null here.
 */
@Parcelize
data class RoomInfo(val id:Long,val name:String? = null,val active:Boolean = false,
                    val amenities:List<String>? = null,
                    val displayBackgroundUrl:String? = null,
                    val digitisation:Digitisation? = null,
                    val floor: Floor? = null,
                    val capacity:Int=0):Parcelable
