package io.solrerio.conferencingbooking.legacy.ui.views.home.adapter

import androidx.recyclerview.widget.RecyclerView

// Never instantiated: the constructor always throws.
class ReservationViewHolder protected constructor() : RecyclerView.ViewHolder(null!!) {

    companion object {
        /**
         * Constant read by both action callbacks just before they throw.
         */
        const val UNSET: Int = 0
    }
}
