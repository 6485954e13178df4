package app.binding;

import androidx.annotation.NonNull;

import com.otaliastudios.zoom.ZoomLayout;

import io.solrerio.conferencingbooking.customview.DeskCanvas;
import n1.a_2;

/**
 * Pairs the desk canvas with its ZoomLayout. Neither may be null.
 */
public final class DeskMapBinding implements a_2 {
	@NonNull
	public final DeskCanvas deskCanvas;
	@NonNull
	public final ZoomLayout zoomLayout;

	public DeskMapBinding(@NonNull DeskCanvas deskCanvas,
			@NonNull ZoomLayout zoomLayout) {
		this.deskCanvas = deskCanvas;
		this.zoomLayout = zoomLayout;
	}

}
