/*
 * Gathers the app's fixed choice sets as enums nested in one holder class, such as booking states,
 * scan kinds, shift kinds, amenities and workflow categories. Some enums are plain names, while
 * others carry a string or integer that can differ from the constant name, so code that stores or
 * sends them must use either the name or the carried value, not mix the two.
 */
package io.solrerio.core

class Const {

    enum class BookState {
        NONE, AVAILABLE, START_SOON, STARTING_SOON, END_SOON, ENDING_SOON, IN_USE, OCUPPIED, LOCATE, UNBOOKABLE
    }

    enum class ButtonDoneType(val type : Int) {
        NARROW(1), WIDE(2)
    }

    enum class SSOSource {
        GOOGLE, OUTLOOK
    }

    enum class ReservationSource(val value: String) {
        NONE(""), QR("QR");
    }

    enum class ScanType {
        DEKS_CHECK_IN, ROOM_CHECK_IN, RESERVATION, ROOM_WAYFINDER
    }

    /**
     * FULLDAY carries "FULL_DAY", so its name and value differ, while the other three carry their
     * own names.
     */
    enum class ShiftType(val value: String) {
        AM("AM"), PM("PM"), FULLDAY("FULL_DAY"), CUSTOM("CUSTOM")
    }

    /**
     * SPEAKER carries "speakerphone", so lookups by id must match the carried string, not the
     * constant name.
     */
    enum class SpaceAmen(val id: String) {
        WHITEBOARD("whiteboard"), SPEAKER("speakerphone"), PROJECTOR("projector"), TV("TV"), TELEPRESENCE("telepresence"), WEBCAM("webcam"), LOGITECH_SCRIBE("logitech_scribe"), VIDEO_CONFERENCE(
            "video_conference"
        ),
        CAMERA("camera")
    }

    enum class DeskAmenID {
        NORMAL, STANDING, KEYBOARD,
        MOUSE, KEYBOARD_MOUSE, ETHERNET,
        ELECTRIC_SOCKET, WEBCAM, HEADPHONE, PHONE
    }

    enum class GreTokenType(val value: String) {
        ANDROID("ANDROID"), ANDROID_DEV("ANDROID_DEV"), ANDROID_TEST_HIGH("ANDROID_TEST_HIGH"), ANDROID_TEST_LOW(
            "ANDROID_TEST_LOW"
        )
    }

    enum class EventStatus{
        ENDED
    }

    enum class RoomBookableStatus{
        BOOKABLE, RESTRICTED
    }

    enum class WorkflowCategories(val category: String){
        REPORT_AN_ISSUE("Report an Issue"),HOUSE_KEEPING("House Keeping"), TECHNICAL_SUPPORT(
            "Technical Support"
        ),ADJUSTMENT("Adjustment"), FURNITURE("Furniture"),OTHERS("Others")
    }
}
