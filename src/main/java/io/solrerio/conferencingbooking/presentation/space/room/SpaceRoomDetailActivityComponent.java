/*
 * Injection entry point the room detail activity's listener calls once.
 */
package io.solrerio.conferencingbooking.presentation.space.room;

public interface SpaceRoomDetailActivityComponent {
    void inject(SpaceRoomDetailActivity activity);
}
