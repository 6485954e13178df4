/*
 * Lists desk profiles as checkable rows, each with the profile's name and a strip of amenity
 * icons. The backing list is a public mutable ArrayList rather than a diffed list, so callers edit
 * deskProfiles or a profile's checked flag directly and then call refresh() to rebind everything.
 * Each bind stores the row's position and profile on its holder, whose click listeners are created
 * once in its init block.
 */
package io.solrerio.conferencingbooking.presentation.space.adapter

import amenity.view.AmenityIconView
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import io.solrerio.conferencingbooking.databinding.VhFilterProfileAmenityBinding as FilterAmenityItemBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.customview.ViewClickDispatcher
import io.solrerio.conferencingbooking.presentation.login.DispatchingClickListener
import io.solrerio.conferencingbooking.utils.getAmenityList
import io.solrerio.conferencingbooking.utils.setClickableItemBackground
import io.solrerio.domain.model.DeskProfile

@SuppressLint("NotifyDataSetChanged")
class DeskProfileAdapter : RecyclerView.Adapter<DeskProfileAdapter.DeskProfileViewHolder>() {

    val deskProfiles = ArrayList<DeskProfile>()
    var selectionEnabled = false

    override fun getItemCount(): Int = deskProfiles.size

    /**
     * Rebinds every row; needed after any outside change to deskProfiles or to a profile's fields,
     * since the adapter does not observe them.
     */
    fun refresh() = notifyDataSetChanged()

    override fun onBindViewHolder(holder: DeskProfileViewHolder, position: Int) {
        val deskProfile = deskProfiles[position]
        // Holders are recycled across rows, so these fields are rewritten on every bind to match
        // the row now shown; 0 and null only hold before the first bind.
        holder.boundPosition = position
        holder.deskProfile = deskProfile

        with(holder.binding) {
            val ctx = root.context

            chkVhFilterProfileAmenity.checkedState = when {
                deskProfile.checked -> 1  //MaterialCheckBox.STATE_CHECKED
                else ->   0 //MaterialCheckBox.STATE_UNCHECKED
            }

            tvVhFilterProfileAmenity.text = deskProfile.name

            with(boxVhFilterProfileAmenity) {
                // Cleared first because a recycled holder still carries the previous profile's
                // icons, which would otherwise pile up.
                removeAllViews()
                val amenityList = getAmenityList(ctx, deskProfile)
                if (amenityList.isNotEmpty()) {
                    for (am in amenityList) {
                        val amenView = AmenityIconView(ctx).apply {
                            amenID = am.id
                            icon = ContextCompat.getDrawable(ctx, am.imageResId)
                        }
                        // Inserting at childCount appends, so icons keep the order getAmenityList
                        // returned them in.
                        addView(amenView, childCount)
                    }
                }
            }

            when {
                // Checked rows get a flat color background; unchecked rows get the clickable-item
                // background.
                deskProfile.checked -> rootVhFilterProfileAmenity.setBackgroundResource(R.color.tm_eventBySelf)

                else -> rootVhFilterProfileAmenity.setClickableItemBackground(ctx)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeskProfileViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = FilterAmenityItemBinding.inflate(layoutInflater, parent, false)
        return DeskProfileViewHolder(binding)
    }

    inner class DeskProfileViewHolder(val binding: FilterAmenityItemBinding) : RecyclerView.ViewHolder(binding.root) {
        var boundPosition: Int = 0
        var deskProfile: DeskProfile? = null

        /**
         * Listeners are set once here rather than per bind and receive the holder itself, which
         * carries the boundPosition and deskProfile of whichever row it currently shows.
         */
        init {
            binding.boxVhFilterProfileAmenity.setOnClickListener(DispatchingClickListener(this, 9))
            binding.chkVhFilterProfileAmenity.setOnClickListener(ViewClickDispatcher(9, this, this@DeskProfileAdapter))
        }
    }
}
