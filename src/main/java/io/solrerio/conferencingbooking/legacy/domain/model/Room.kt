/*
 * Describes a bookable room as a parcelable data value: only id and name are required, and every
 * other attribute has a default, so a Room can be built from partial data.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.graphics.RectF
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Equality, hashCode and copy cover every constructor property, including rect; rect is the only
 * var, so it can be changed after construction while the other fields stay fixed.
 */
@Parcelize
data class Room (val id:Long, val name:String,
                 val displayBackgroundUrl:String? = null,
                 val digitisation:Digitisation? = null,
                 val floor: Floor? = null,
                 val note:String? = null,
                 val active:Boolean = false,
                 val mapped:Boolean = false,
                 val capacity:Int=0,
                 val amenities:List<String>? = null,
                 val zone:String? = null,
                 val currentAvailability:String? = null,
                 val currentOrNextMeeting:List<Meeting>? = null,
                 val bookableStatus:String? = null,
                 val requiredApproval:Boolean = false,
                 //custom field
                 @Transient var rect: RectF? = null
):Parcelable
