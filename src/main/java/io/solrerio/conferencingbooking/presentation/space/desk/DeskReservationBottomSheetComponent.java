/*
 * Lets the desk reservation sheet base inject a DeskReservationBottomSheet.
 */
package io.solrerio.conferencingbooking.presentation.space.desk;

public interface DeskReservationBottomSheetComponent {
    void inject(DeskReservationBottomSheet deskReservationBottomSheet);
}
