/*
 * Groups a room drawing canvas, a custom toolbar and a zoom layout for a room map screen; the
 * constructor only stores the views, and no root is kept or returned.
 */
package app.binding;

import androidx.annotation.NonNull;

import com.otaliastudios.zoom.ZoomLayout;

import io.solrerio.conferencingbooking.customview.RoomCanvas;
import io.solrerio.core.customview.SolrerioToolbar;
import androidx.viewbinding.ViewBinding;

public final class RoomMapBinding {
	@NonNull
	public final RoomCanvas roomCanvas;
	@NonNull
	public final SolrerioToolbar toolbar;
	@NonNull
	public final ZoomLayout zoomLayout;

	public RoomMapBinding(@NonNull RoomCanvas roomCanvas,
			@NonNull SolrerioToolbar toolbar,
			@NonNull ZoomLayout zoomLayout) {
		this.roomCanvas = roomCanvas;
		this.toolbar = toolbar;
		this.zoomLayout = zoomLayout;
	}

}
