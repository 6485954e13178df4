/*
 * Maps a User to a Guest by copying its id, name and email, nothing more.
 */
package app.mapper

import io.solrerio.conferencingbooking.legacy.data.base.Mapper
import io.solrerio.conferencingbooking.legacy.domain.model.Guest
import io.solrerio.domain.model.User

class GuestMapper : Mapper<User, Guest> {
    override fun to(value: User): Guest = Guest(id = value.id, name = value.name, email = value.email)
}
