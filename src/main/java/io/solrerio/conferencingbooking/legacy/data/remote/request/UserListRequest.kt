/*
 * Holds a comma-separated field list, in which timeLimitGroup is narrowed to its name, and a limit
 * that defaults to 1000.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.request

data class UserListRequest(
    val path: String = "id,name,email,isAdmin,isActive," +
            "avatarUrl,remainingTimeLimit,timeLimitExtra,preferredBuilding," +
            "timeLimitGroup(name)",
    val limit: Int = 1000
)
