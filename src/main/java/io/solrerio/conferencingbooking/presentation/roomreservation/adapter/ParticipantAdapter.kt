/*
 * Shows a list of participants as cards, each with a name, an email and an avatar, and reports
 * taps on a card back to the caller. Rows are inflated and checked in onCreateViewHolder, filled
 * in onBindViewHolder, and ParticipantDiffCallback lets ListAdapter work out which rows changed
 * when a new list is submitted. The constructor's click callback is handed to every view holder,
 * so a tap on any row reaches that one function.
 */
package io.solrerio.conferencingbooking.presentation.roomreservation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.binding.ItemCardBinding
import com.google.android.material.imageview.ShapeableImageView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.utils.extension.loadImageCenterCrop
import io.solrerio.core.extensions.AppLogger
import io.solrerio.domain.model.Participant
import androidx.viewbinding.ViewBindings as ChildViewFinder

class ParticipantAdapter(private val onItemClickListener: (Participant) -> Unit) :
    ListAdapter<Participant, ParticipantAdapter.ParticipantViewHolder>(ParticipantDiffCallback) {

    /**
     * Holds the generated binding and the click callback; itemView is the binding's root cast to
     * ConstraintLayout, so a layout with any other root type fails here with a ClassCastException.
     */
    class ParticipantViewHolder(val onItemClickListener: (Participant) -> Unit, val binding: ItemCardBinding) :
        RecyclerView.ViewHolder(binding.rootLayout as ConstraintLayout) {
        companion object {
            const val ITEM_TYPE = 0
        }
    }

    override fun onBindViewHolder(holder: ParticipantViewHolder, position: Int) {
        val currentItem = getItem(position)

        with(holder.binding) {
            (rootLayout as ConstraintLayout).setOnClickListener {
                holder.onItemClickListener(currentItem)
            }

            subtitleText.text = currentItem.name
            (titleText as AppCompatTextView).text = currentItem.email

            AppLogger.debug("avatar: ${currentItem.avatarUrl}")

            val avatarUrl = currentItem.avatarUrl
            // A null avatarUrl takes the else branch, where clearing Glide cancels any load still
            // pending for this recycled view, so an earlier participant's avatar cannot arrive
            // later and cover the placeholder.
            if (avatarUrl != null) {
                (imageView as ShapeableImageView).loadImageCenterCrop(avatarUrl)
            } else {
                (imageView as ShapeableImageView).let {
                    Glide.with(it).clear(it)
                    it.setImageResource(R.drawable.pl_placeholder)
                }
            }
        }

        // holder.itemView is the same root view as rootLayout, so this replaces the listener set
        // above; both call the same callback with currentItem.
        holder.itemView.setOnClickListener {
            onItemClickListener(currentItem)
        }
    }

    object ParticipantDiffCallback : DiffUtil.ItemCallback<Participant>() {

        /**
         * Email is the identity key: two entries with the same email count as one row even if
         * their names differ, and a changed email shows as a removal plus an insertion.
         */
        override fun areItemsTheSame(oldItem: Participant, newItem: Participant): Boolean {
            return oldItem.email == newItem.email
        }

        /**
         * Only called for pairs that already matched by email; any difference reported by equals
         * makes ListAdapter rebind that row.
         */
        override fun areContentsTheSame(oldItem: Participant, newItem: Participant): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_participant, parent, false)
        // Looks up each required child view; the last ID tried names the missing one
        var missingId = R.id.btnAdd
        // btnAdd and vHorizontalLine are only checked for presence; the binding itself receives
        // the root, ivUserIcon, tvEmail and tvName.
        if (ChildViewFinder.findChildViewById(view, R.id.btnAdd) as AppCompatImageView? != null) {
            missingId = R.id.ivUserIcon
            val ivUserIcon = ChildViewFinder.findChildViewById(view, R.id.ivUserIcon) as ShapeableImageView?
            if (ivUserIcon != null) {
                missingId = R.id.tvEmail
                val tvEmail = ChildViewFinder.findChildViewById(view, R.id.tvEmail) as AppCompatTextView?
                if (tvEmail != null) {
                    missingId = R.id.tvName
                    val tvName = ChildViewFinder.findChildViewById(view, R.id.tvName) as TextView?
                    if (tvName != null) {
                        missingId = R.id.vHorizontalLine
                        if (ChildViewFinder.findChildViewById<android.view.View>(view, R.id.vHorizontalLine) != null) {
                            return ParticipantViewHolder(
                                onItemClickListener,
                                ItemCardBinding(view as ConstraintLayout, ivUserIcon, tvEmail, tvName)
                            )
                        }
                    }
                }
            }
        }
        // For example, if tvName is absent, missingId still holds R.id.tvName, and the message
        // carries its full resource name in package:id/tvName form.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
