/*
 * Groups a desk drawing canvas with a zoom layout so both can be passed around together; the
 * constructor only stores the two views.
 */
package app.binding;

import androidx.annotation.NonNull;

import com.otaliastudios.zoom.ZoomLayout;

import io.solrerio.conferencingbooking.customview.DeskCanvas;
import androidx.viewbinding.ViewBinding;

public final class DeskMapBinding {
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
