/*
 * Groups app-wide enum constants; several pair each entry with a string or number, so code can
 * branch on the enum and still use that value.
 */
package io.solrerio.conferencingbooking.utils

object Const {
    /**
     * category holds a readable label with spaces, which differs from the entry name.
     */
    enum class WorkflowCategories(val category: String) {
        REPORT_AN_ISSUE("Report an Issue"),
        HOUSE_KEEPING("House Keeping"),
        TECHNICAL_SUPPORT("Technical Support"),
        ADJUSTMENT("Adjustment"),
        FURNITURE("Furniture"),
        OTHERS("Others")
    }

    /**
     * These entries carry no value, so only their name or ordinal identifies them.
     */
    enum class DeskAmenID {
        NORMAL,
        STANDING,
        KEYBOARD,
        MOUSE,
        KEYBOARD_MOUSE,
        ETHERNET,
        ELECTRIC_SOCKET,
        WEBCAM,
        HEADPHONE,
        PHONE
    }

    enum class BookState {
        NONE,
        AVAILABLE,
        START_SOON,
        STARTING_SOON,
        END_SOON,
        ENDING_SOON,
        IN_USE,
        OCUPPIED,
        LOCATE,
        UNBOOKABLE
    }

    /**
     * type maps each width to a fixed number: NARROW is 1, WIDE is 2.
     */
    enum class ButtonDoneType(val type: Int) {
        NARROW(1), WIDE(2)
    }

    enum class ShiftType(val value: String) {
        AM("AM"),
        PM("PM"),
        /**
         * The entry name FULLDAY differs from its value FULL_DAY, so name and value cannot be
         * swapped.
         */
        FULLDAY("FULL_DAY"),
        CUSTOM("CUSTOM")
    }

    enum class SpaceAmen(val id: String) {
        WHITEBOARD("whiteboard"),
        SPEAKER("speakerphone"),
        PROJECTOR("projector"),
        /**
         * Only this id is upper case; the other ids are lower case.
         */
        TV("TV"),
        TELEPRESENCE("telepresence"),
        WEBCAM("webcam"),
        LOGITECH_SCRIBE("logitech_scribe"),
        VIDEO_CONFERENCE("video_conference"),
        CAMERA("camera"),
    }

    enum class SpaceBookableStatus {
        BOOKABLE,
        RESTRICTED
    }

    enum class GreTokenType(val  value: String) {
        ANDROID("ANDROID"),
        ANDROID_DEV("ANDROID_DEV"),
        ANDROID_TEST_HIGH("ANDROID_TEST_HIGH"),
        ANDROID_TEST_LOW("ANDROID_TEST_LOW")
    }


    enum class ScanType {
        DESK_CHECK_IN,
        ROOM_CHECK_IN,
        RESERVATION,
        ROOM_WAYFINDER
    }

    enum class EventStatus {
        ENDED
    }
}
