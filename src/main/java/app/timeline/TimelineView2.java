package app.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.fragments.PaintFactory;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import io.solrerio.conferencingbooking.legacy.ui.views.calendar.timeline.TimelineViewUser;

public abstract class TimelineView2 extends View implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  public ViewComponentManager componentManager;

  public boolean injected;

  /** The canvas of the running onDraw, which drawRect draws on. */
  public Canvas canvas;

  public TimelineView2(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Injects before the subclass's init block, which reads the sessions. The cast means only a
    // TimelineViewUser may extend this.
    if (!injected) {
      injected = true;
      ((TimelineItemInjector) generatedComponent()).inject((TimelineViewUser) this);
    }
  }

  /** Fills [rect] with fillColor and outlines it with borderColor, corners rounded. */
  public void drawRect(int fillColor, int borderColor, Rect rect) {
    RectF bounds = new RectF(rect);
    canvas.drawRoundRect(bounds, 10f, 10f, PaintFactory.createPaint(Paint.Style.FILL, fillColor));
    canvas.drawRoundRect(bounds, 10f, 10f, PaintFactory.createPaint(Paint.Style.STROKE, borderColor));
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      componentManager = new ViewComponentManager(this, false);
    }
    return componentManager.generatedComponent();
  }
}
