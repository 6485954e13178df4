/*
 * Injection entry point the room fragment base calls once during attach.
 */
package io.solrerio.conferencingbooking.presentation.space.room;

public interface SpaceRoomFragmentComponent {
    void inject(SpaceRoomFragment fragment);
}
