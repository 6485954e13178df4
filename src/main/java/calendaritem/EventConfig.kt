package calendaritem

/** What an event block of the WeekView shows besides its title. */
data class EventConfig(
    val showTypeName: Boolean,
    val showTimeStart: Boolean,
    val showTimeEnd: Boolean,
    val showSubtitle: Boolean,
    val showDuration: Boolean,
    val useShortNames: Boolean
)
